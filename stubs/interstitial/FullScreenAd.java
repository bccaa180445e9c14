// Stand-in for the Google Mobile Ads SDK's full-screen ad: a load always fills, a show is counted
// and then reported dismissed; no ad is drawn.
package interstitial;

import adrequest.AdParams;

import ads.AdLoadListener;
import ads.Interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class FullScreenAd {
    public int shows;
    FullScreenContentCallback contentCallback;

    public static void load(Context context, String unitId, AdParams request, AdLoadListener listener) {
        // Always succeeds on the main thread; the SDK fetches over the network and can report a
        // load failure.
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(new Interstitial()));
    }

    public void show(Activity activity) {
        shows++;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (contentCallback != null) {
                contentCallback.onAdDismissedFullScreenContent();
            }
        });
    }

    public void setContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }
}
