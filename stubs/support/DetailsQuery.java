// Stand-in for Google Play Billing: asks the store for the queried products' details.
package support;

import app.billing.PurchaseFlowLauncher;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import playbilling.ProductInfo;

public final class DetailsQuery implements Callable<Void> {
    final BillingClientImpl client;
    final ProductQuery query;
    final PurchaseFlowLauncher launcher;

    public DetailsQuery(BillingClientImpl client, ProductQuery query, PurchaseFlowLauncher launcher) {
        this.client = client;
        this.query = query;
        this.launcher = launcher;
    }

    @Override
    public Void call() throws Exception {
        ArrayList<ProductInfo> details = new ArrayList<>();
        for (ProductQuery.Product product : query.products) {
            // Every queried id gets details here, so unknown products never drop out as they would
            // from the Play store.
            details.add(BillingStore.details(client.context, product.productId, product.productType));
        }
        launcher.launchBillingFlow(details);
        return null;
    }
}
