// Stand-in for the Google Mobile Ads SDK's full-screen content callback.
package androidx.activity.result;

public abstract class c_2 {
    /** The ad was dismissed. */
    public abstract void b();
}
