// Stand-in for Google Play Billing: the result of a billing call.
package support;

public final class BillingResponse {
    public int code;
    public String debugMessage = "";
}
