// Stand-in for Google Play Billing: hears the outcome of acknowledging a purchase.
package support;

public interface AcknowledgeListener {
    void onAcknowledged(BillingResponse result);
}
