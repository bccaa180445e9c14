// Stand-in for Google Play Billing: lists the store's owned purchases of a type.
package playbilling;

import app.billing.PurchaseAckHandler;

import billingsupport.FrozenList;

import java.util.concurrent.Callable;

import support.BillingClientImpl;
import support.BillingStore;

public final class QueryPurchasesTask implements Callable<Void> {
    final String type;
    final PurchaseAckHandler handler;

    /**
     * Ignores client; reads the in-memory store, unlike the library's service query.
     */
    public QueryPurchasesTask(BillingClientImpl client, String type, PurchaseAckHandler handler) {
        this.type = type;
        this.handler = handler;
    }

    @Override
    public Void call() {
        handler.checkAcknowledged(FrozenList.copyOf(BillingStore.purchases(type)));
        return null;
    }
}
