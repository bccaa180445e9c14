// Stand-in for Google Play Billing: a purchase query that timed out reports no purchases.
package playbilling;

import app.billing.PurchaseAckHandler;

import billingsupport.EmptyFrozenList;

public final class QueryTimeoutTask implements Runnable {
    final PurchaseAckHandler handler;

    public QueryTimeoutTask(PurchaseAckHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.checkAcknowledged(EmptyFrozenList.INSTANCE);
    }
}
