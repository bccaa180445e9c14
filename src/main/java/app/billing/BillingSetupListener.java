/*
 * Reacts to billing setup: when setup reports code 0, it starts a background query of subscription
 * purchases and then posts a UiRefreshTask to the UI thread. The query results reach
 * PurchaseAckHandler, which may set the activity's premium flag. The activity is the shared state:
 * it supplies the billing client and holds premium. The query starts only after a successful
 * setup, and the refresh is posted after the query has been submitted or answered with an empty
 * list.
 */
package app.billing;

import android.text.TextUtils;

import billingsupport.BillingLog;
import billingsupport.EmptyFrozenList;
import billingsupport.FrozenList;
import billingsupport.FrozenListCursor;

import com.talrabex.rilpredictions.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import playbilling.BillingResponses;
import playbilling.QueryPurchasesTask;
import playbilling.QueryTimeoutTask;

import support.BillingClientImpl;
import support.BillingResponse;
import support.BillingStateListener;

import tasks.UiRefreshTask;

public final class BillingSetupListener implements BillingStateListener {
    /**
     * Supplies the billing client for the query, the premium flag that PurchaseAckHandler sets,
     * and the UI thread for the refresh.
     */
    public final MainActivity activity;

    public BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSetupFinished(BillingResponse billingResult) {
        int responseCode = billingResult.code;

        // Any non-zero code leaves the purchase query unstarted, and nothing here retries it.
        if(responseCode == 0) {
            // A new single-thread executor is created for each successful setup, so the query runs
            // off the thread that delivered the setup result.
            ExecutorService service = Executors.newSingleThreadExecutor();
            service.execute(new PurchaseQueryRunnable(BillingSetupListener.this));
        }

    }

    /**
     * Disconnection is ignored: no reconnect and no state change happen here.
     */
    @Override
    public final void onDisconnected() {
    }

    // use a new thread to query async
    public static final class PurchaseQueryRunnable implements Runnable {
        public final BillingSetupListener setupListener;

        PurchaseQueryRunnable(BillingSetupListener setupListener) {
            this.setupListener = setupListener;
        }

        @Override
        public final void run() {
            try {
                // query subscriptions; when the query cannot run, an empty list is reported
                BillingClientImpl billingClient = setupListener.activity.billingClient;
                // The handler keeps a reference to this runnable so it can reach the activity and
                // set premium.
                PurchaseAckHandler ackHandler = new PurchaseAckHandler(this);

                // A null billingClient throws NullPointerException here; the catch below swallows
                // it, so the UI refresh still runs.
                billingClient.getClass();
                if(billingClient.isReady()) {
                    if(!TextUtils.isEmpty("subs")) {
                        // The query gets a 30000 ms limit, with QueryTimeoutTask run on the
                        // client's handler; a null Future from submit is handled the same way as a
                        // client that is not ready.
                        if(billingClient.submit(new QueryPurchasesTask(billingClient, "subs", ackHandler), 30000L, new QueryTimeoutTask(ackHandler), billingClient.handler()) == null) {
                            billingClient.currentResult();
                            FrozenListCursor emptyCursor = FrozenList.EMPTY_CURSOR;
                            ackHandler.checkAcknowledged(EmptyFrozenList.INSTANCE);
                        }
                    } else {
                        BillingLog.warn("BillingClient", "Please provide a valid product type.");
                        BillingResponse result = BillingResponses.OK;
                        FrozenListCursor emptyCursor = FrozenList.EMPTY_CURSOR;
                        ackHandler.checkAcknowledged(EmptyFrozenList.INSTANCE);
                    }
                } else {
                    BillingResponse result = BillingResponses.OK;
                    FrozenListCursor emptyCursor = FrozenList.EMPTY_CURSOR;
                    ackHandler.checkAcknowledged(EmptyFrozenList.INSTANCE);
                }
            } catch (Exception e) { }

            // Runs on every path, including after a swallowed exception, so the refresh is posted
            // whether or not any purchase was found.
            setupListener.activity.runOnUiThread(new UiRefreshTask(this));
        }
    }
}
