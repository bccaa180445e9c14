// Stand-in for Google Play Billing: asks the store for a product's buy intent.
package playbilling;

import android.os.Bundle;

import java.util.concurrent.Callable;

import support.BillingClientImpl;
import support.BillingStore;

public class BuyIntentTask implements Callable<Bundle> {
    final BillingClientImpl client;
    final String sku;
    final String type;

    public BuyIntentTask(BillingClientImpl client, String sku, String type) {
        this.client = client;
        this.sku = sku;
        this.type = type;
    }

    @Override
    public Bundle call() {
        return BillingStore.buyIntent(client.context, sku, type);
    }
}
