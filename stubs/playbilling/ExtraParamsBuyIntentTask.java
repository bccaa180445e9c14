// Stand-in for Google Play Billing: asks the store for a buy intent with extra params; the store
// stand-in needs none of them.
package playbilling;

import android.os.Bundle;

import support.BillingClientImpl;

public final class ExtraParamsBuyIntentTask extends BuyIntentTask {
    public ExtraParamsBuyIntentTask(BillingClientImpl client, int apiVersion, String sku, String type,
            PurchaseFlowParams params, Bundle extraParams) {
        super(client, sku, type);
    }
}
