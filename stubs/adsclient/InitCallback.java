// Stand-in for the Google Mobile Ads SDK: marks the SDK initialised and tells each waiting listener.
package adsclient;

import adsinit.InitCompleteListener;

import java.util.ArrayList;
import java.util.List;

public final class InitCallback implements Runnable {
    final AdsSettingManager manager;

    public InitCallback(AdsSettingManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        List<InitCompleteListener> waiting;
        synchronized (manager.lock) {
            manager.initializing = false;
            manager.initialized = true;
            waiting = new ArrayList<>(manager.listeners);
            manager.listeners.clear();
        }
        for (InitCompleteListener listener : waiting) {
            listener.onInitialized();
        }
    }
}
