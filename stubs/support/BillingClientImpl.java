// Stand-in for Google Play Billing's client: connects to the in-process store stand-in (BillingStore)
// and runs each call at once on the calling thread, so every flow is deterministic.
package support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import playbilling.BillingResponses;

public final class BillingClientImpl {
    public final Context context;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final PurchaseRelay broadcastManager;
    public final String libraryVersion = "stand-in";
    public BillingServiceConnection connection;
    /** No Android service is bound: the store stand-in runs in process. */
    public Object service;
    public ExecutorService executor;
    /** 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int state;

    public boolean supportsAcknowledge = true;
    public boolean supportsProductDetails = true;
    public boolean subscriptionsSupported = true;
    public boolean extraParamsSupported = true;
    public boolean multiItemSupported = true;
    public boolean apiVersion9Supported = true;
    public boolean apiVersion15Supported = true;
    public boolean offerTokensSupported = true;
    public boolean pendingPurchasesEnabled;
    public boolean alternativeBillingEnabled;

    public BillingClientImpl(boolean enablePendingPurchases, Context context, PurchasesListener listener) {
        this.context = context;
        pendingPurchasesEnabled = enablePendingPurchases;
        broadcastManager = new PurchaseRelay(context, listener);
    }

    public BillingClientImpl(boolean enablePendingPurchases, Context context) {
        this(enablePendingPurchases, context, null);
    }

    /** Reports the connection's result to the listener: later when it connects, at once when already connected. */
    public void startConnection(BillingStateListener listener) {
        if (isReady()) {
            listener.onSetupFinished(BillingResponses.OK);
            return;
        }
        // Connecting or closed, a new connection starts here; the library instead reports a
        // developer error while connecting and a disconnect once closed.
        state = 1;
        BillingServiceConnection connection = this.connection = new BillingServiceConnection(this, listener);
        uiHandler.post(() -> connection.onServiceConnected(null, null));
    }

    public boolean isReady() {
        return state == 2;
    }

    /** Runs the task at once; null when the client is not connected. */
    public <T> Future<T> submit(Callable<T> task, long timeoutMillis, Runnable onTimeout, Handler handler) {
        // Runs synchronously and ignores timeoutMillis, onTimeout and handler; the library uses
        // its executor and posts onTimeout when the task overruns.
        if (!isReady()) {
            return null;
        }
        FutureTask<T> future = new FutureTask<>(task);
        future.run();
        return future;
    }

    public Handler handler() {
        return uiHandler;
    }

    /** Why a call could not run. */
    public BillingResponse currentResult() {
        return state == 3 ? BillingResponses.SERVICE_DISCONNECTED : BillingResponses.SERVICE_NOT_READY;
    }
}
