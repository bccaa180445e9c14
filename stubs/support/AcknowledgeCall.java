// Stand-in for Google Play Billing: asks the store to acknowledge a purchase.
package support;

import java.util.concurrent.Callable;

public final class AcknowledgeCall implements Callable<Void> {
    final AcknowledgeParams params;
    final AcknowledgeListener listener;

    public AcknowledgeCall(BillingClientImpl client, AcknowledgeParams params, AcknowledgeListener listener) {
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        listener.onAcknowledged(BillingStore.acknowledge(params.purchaseToken));
        return null;
    }
}
