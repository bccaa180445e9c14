// Stand-in for the Google Mobile Ads SDK's service: keeps the init callback; it mediates nothing.
package adsclient;

import adsutil.AdapterCreator;

import android.os.RemoteException;

public final class AdsService {
    InitCallback initCallback;

    public void setInitCallback(InitCallback callback) throws RemoteException {
        initCallback = callback;
    }

    public void setAdapterCreator(AdapterCreator creator) throws RemoteException {
    }
}
