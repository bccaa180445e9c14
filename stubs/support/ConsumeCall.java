// Stand-in for Google Play Billing: asks the store to consume a purchase.
package support;

import java.util.concurrent.Callable;

import playbilling.PurchaseCallback;

public final class ConsumeCall implements Callable<BillingResponse> {
    final ConsumeParams params;

    public ConsumeCall(BillingClientImpl client, ConsumeParams params, PurchaseCallback callback, int kind) {
        this.params = params;
    }

    @Override
    public BillingResponse call() {
        // Returns the result and never calls the callback; the library hands the result to the
        // consume listener.
        return BillingStore.consume(params.purchaseToken);
    }
}
