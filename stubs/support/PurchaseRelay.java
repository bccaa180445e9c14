// Stand-in for Google Play Billing: carries purchase results (ProxyBillingActivity's broadcast, or a
// result the client delivers) to the PurchasesListener until destroy().
package support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import billingsupport.BillingLog;

public final class PurchaseRelay extends BroadcastReceiver {
    public static final String ACTION = "support.PURCHASES_UPDATED";

    final Context context;
    PurchasesListener listener;

    PurchaseRelay(Context context, PurchasesListener listener) {
        this.context = context;
        this.listener = listener;
        if (listener == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, new IntentFilter(ACTION));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BillingResponse result = new BillingResponse();
        result.code = BillingLog.responseCodeFrom(intent.getExtras(), "BillingClient");
        result.debugMessage = BillingLog.debugMessageFrom(intent.getExtras(), "BillingClient");
        deliver(result);
    }

    public void deliver(BillingResponse result) {
        if (listener != null) {
            // Always passes null purchases; the library reads them from the result intent's
            // extras.
            listener.onPurchasesUpdated(result, null);
        }
    }

    public void destroy() {
        if (listener != null) {
            context.unregisterReceiver(this);
            listener = null;
        }
    }
}
