// Stand-in for Google Play Billing: the results that billing calls report.
package playbilling;

import support.BillingResponse;

public final class BillingResponses {
    public static final BillingResponse OK = of(0, "");
    public static final BillingResponse SERVICE_DISCONNECTED = of(-1, "Billing service is disconnected.");
    public static final BillingResponse SERVICE_NOT_READY = of(-1, "Billing service is not ready.");
    public static final BillingResponse SERVICE_TIMEOUT = of(-3, "Billing service timed out.");
    public static final BillingResponse FEATURE_UNSUPPORTED = of(-2, "Feature is not supported.");
    public static final BillingResponse SUBSCRIPTIONS_NOT_SUPPORTED = of(3, "Client does not support subscriptions.");
    public static final BillingResponse EXTRA_PARAMS_NOT_SUPPORTED = of(-2, "Client does not support extra params.");
    public static final BillingResponse MULTI_ITEM_NOT_SUPPORTED = of(-2, "Client does not support multi-item purchases.");
    public static final BillingResponse PRODUCT_DETAILS_NOT_SUPPORTED = of(-2, "Client does not support product details.");
    public static final BillingResponse OFFER_TOKENS_NOT_SUPPORTED = of(-2, "Client does not support offer tokens.");
    public static final BillingResponse INVALID_TOKEN = of(5, "Invalid purchase token.");

    static BillingResponse of(int code, String debugMessage) {
        BillingResponse response = new BillingResponse();
        response.code = code;
        response.debugMessage = debugMessage;
        return response;
    }
}
