package app.billing;

import android.text.TextUtils;

import billingsupport.BillingLog;
import billingsupport.EmptyFrozenList;
import billingsupport.FrozenList;
import billingsupport.FrozenListCursor;

import com.talrabex.rilpredictions.MainActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import playbilling.BillingOutcome;
import playbilling.BillingResponses;
import playbilling.ConnectionListener;
import playbilling.PlayBillingClient;
import playbilling.QueryPurchasesTask;
import playbilling.QueryTimeoutTask;

import tasks.UiRefreshTask;

public final class BillingSetupListener implements ConnectionListener {
    public final MainActivity activity;

    public BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSetupFinished(BillingOutcome billingResult) {
        int responseCode = billingResult.responseCode;

        if(responseCode == 0) {
            ExecutorService service = Executors.newSingleThreadExecutor();
            service.execute(new PurchaseQueryRunnable(BillingSetupListener.this));
        }

    }

    @Override
    public final void onBillingServiceDisconnected() {
    }

    // use a new thread to query async
    static final class PurchaseQueryRunnable implements Runnable {
        final BillingSetupListener setupListener;

        PurchaseQueryRunnable(BillingSetupListener setupListener) {
            this.setupListener = setupListener;
        }

        @Override
        public final void run() {
            try {
                // query subscriptions; when the query cannot run, an empty list is reported
                PlayBillingClient billingClient = setupListener.activity.billingClient;
                PurchaseAckHandler ackHandler = new PurchaseAckHandler(this);

                billingClient.getClass();
                if(billingClient.isReady()) {
                    if(!TextUtils.isEmpty("subs")) {
                        if(billingClient.submitTask(new QueryPurchasesTask(billingClient, "subs", ackHandler), 30000L, new QueryTimeoutTask(ackHandler), billingClient.currentHandler()) == null) {
                            billingClient.connectionErrorResult();
                            FrozenListCursor emptyCursor = FrozenList.EMPTY_CURSOR;
                            ackHandler.checkAcknowledged(EmptyFrozenList.INSTANCE);
                        }
                    } else {
                        BillingLog.warn("BillingClient", "Please provide a valid product type.");
                        BillingOutcome result = BillingResponses.OK;
                        FrozenListCursor emptyCursor = FrozenList.EMPTY_CURSOR;
                        ackHandler.checkAcknowledged(EmptyFrozenList.INSTANCE);
                    }
                } else {
                    BillingOutcome result = BillingResponses.OK;
                    FrozenListCursor emptyCursor = FrozenList.EMPTY_CURSOR;
                    ackHandler.checkAcknowledged(EmptyFrozenList.INSTANCE);
                }
            } catch (Exception e) { }

            setupListener.activity.runOnUiThread(new UiRefreshTask(this));
        }
    }
}
