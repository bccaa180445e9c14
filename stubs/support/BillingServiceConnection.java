// Stand-in for Google Play Billing: the client's connection to the store.
package support;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import playbilling.BillingResponses;

public final class BillingServiceConnection implements ServiceConnection {
    public final Object lock = new Object();
    public BillingStateListener listener;
    public boolean disconnected;
    final BillingClientImpl client;

    BillingServiceConnection(BillingClientImpl client, BillingStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        synchronized (lock) {
            if (disconnected) {
                return;
            }
            // Connects and reports OK at once; the library first checks the store's supported API
            // versions on a background thread.
            client.state = 2;
            listener.onSetupFinished(BillingResponses.OK);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        synchronized (lock) {
            client.state = 0;
            if (listener != null) {
                listener.onDisconnected();
            }
        }
    }
}
