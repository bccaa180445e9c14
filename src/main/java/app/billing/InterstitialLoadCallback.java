/*
 * Receives the result of an interstitial ad load and stores it on the activity's interstitialAd
 * field. A successful load stores the ad there, and a failed load sets the field to null, so no
 * earlier ad stays behind.
 */
package app.billing;

import adcore.LoadFailure;

import ads.AdLoadListener;
import ads.Interstitial;

import com.talrabex.rilpredictions.MainActivity;

public final class InterstitialLoadCallback extends AdLoadListener {
    public InterstitialLoadCallback(MainActivity activity) {
        this.activity = activity;
    }

    public final MainActivity activity;

    @Override
    public final void onSuccess(Object o) {
        // The ad comes in as Object, so it is cast; anything that is not an Interstitial throws
        // ClassCastException here.
        Interstitial ad = (Interstitial) o;
        activity.interstitialAd = ad;
    }

    @Override
    public final void onFailure(LoadFailure error) {
        activity.interstitialAd = null;
    }
}
