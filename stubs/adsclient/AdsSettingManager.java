// Stand-in for the Google Mobile Ads SDK's settings manager: initialises the in-process ads stand-in.
package adsclient;

import adsinit.InitCompleteListener;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AdsSettingManager {
    static final AdsSettingManager instance = new AdsSettingManager();

    public final Object lock = new Object();
    public final Object initLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public final List<InitCompleteListener> listeners = new ArrayList<>();
    public AdsService service;
    public final ClientConfig config = ClientConfig.instance;

    public static AdsSettingManager getInstance() {
        return instance;
    }

    public void connect(Context context) {
        if (service == null) {
            // Makes a local AdsService in place of the SDK's connection to Google Play services,
            // and ignores the context.
            service = new AdsService();
        }
    }

    public boolean getStatus() {
        return initialized;
    }

    public void initOnCallingThread(Context context) {
        // Needs connect and setInitCallback first; just runs the saved callback, skipping the
        // SDK's start-up work.
        service.initCallback.run();
    }
}
