// Stand-in for the Google Mobile Ads SDK: a loaded interstitial ad.
package ads;

import interstitial.FullScreenAd;

public final class Interstitial extends FullScreenAd {
}
