// Stand-in for the Google Mobile Ads SDK: hears how a full-screen ad load went.
package ads;

import adcore.LoadFailure;

public abstract class AdLoadListener {
    public abstract void onSuccess(Object ad);

    public abstract void onFailure(LoadFailure error);
}
