// Stand-in for Google Play Billing: what to consume.
package support;

public final class ConsumeParams {
    public String purchaseToken;
}
