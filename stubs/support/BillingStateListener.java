// Stand-in for Google Play Billing: hears how the connection to the store goes.
package support;

public interface BillingStateListener {
    void onSetupFinished(BillingResponse result);

    void onDisconnected();
}
