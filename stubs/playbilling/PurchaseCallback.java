// Stand-in for Google Play Billing: the callback handed to a consume call.
package playbilling;

/**
 * No methods here; ConsumeResponseListener declares onConsumeResponse.
 */
public interface PurchaseCallback {
}
