// Stand-in for the Google Mobile Ads SDK: runs the initialisation on a background executor.
package adsclient;

import android.content.Context;

public class BackgroundInitTask implements Runnable {
    final AdsSettingManager manager;
    final Context context;

    public BackgroundInitTask(AdsSettingManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.initOnCallingThread(context);
    }
}
