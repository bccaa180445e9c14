// Stand-in for the Google Mobile Ads SDK's service: keeps what the app hands it.
package adsclient;

import adsutil.AdapterCreator;

import android.os.RemoteException;

public final class AdsService {
    InitCallback initCallback;
    AdapterCreator adapterCreator;

    public void setInitCallback(InitCallback callback) throws RemoteException {
        initCallback = callback;
    }

    public void setAdapterCreator(AdapterCreator creator) throws RemoteException {
        adapterCreator = creator;
    }
}
