/*
 * Scans the purchases returned by the subscription query and sets the activity's premium flag when
 * a non-null purchase's JSON marks it acknowledged.
 */
package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

import org.json.JSONObject;

public final class PurchaseAckHandler {
    public final BillingSetupListener.PurchaseQueryRunnable queryTask;

    public PurchaseAckHandler(BillingSetupListener.PurchaseQueryRunnable task) {
        this.queryTask = task;
    }

    public final void checkAcknowledged(List list) {
        BillingSetupListener.PurchaseQueryRunnable task = queryTask;
        task.getClass();

        for(Purchase purchase : (List<Purchase>) list) {
            if(purchase != null) {
                JSONObject json = purchase.c;
                // optBoolean defaults to true, so a purchase whose JSON lacks the acknowledged
                // field also sets premium; nothing here ever resets premium to false.
                boolean unconsumed = json.optBoolean("acknowledged", true);

                if(unconsumed) {
                    task.setupListener.activity.premium = true;
                }
            }
        }
    }
}
