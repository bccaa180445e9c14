// Stand-in for Google Play Billing: what to acknowledge.
package support;

public final class AcknowledgeParams {
    public String purchaseToken;
}
