// Stand-in for the Google Mobile Ads SDK: hears that the SDK has initialised.
package adsinit;

public interface InitCompleteListener {
    /**
     * Takes no argument here, unlike the SDK's listener, which receives the initialisation status.
     */
    void onInitialized();
}
