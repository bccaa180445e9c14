// Stand-in for Google Play Billing: hands a purchase flow's result to the client's PurchasesListener.
package playbilling;

import support.BillingClientImpl;
import support.BillingResponse;

public final class ResultDeliveryTask implements Runnable {
    final BillingClientImpl client;
    final BillingResponse result;

    public ResultDeliveryTask(BillingClientImpl client, int kind, BillingResponse result) {
        this.client = client;
        this.result = result;
    }

    @Override
    public void run() {
        client.broadcastManager.deliver(result);
    }
}
