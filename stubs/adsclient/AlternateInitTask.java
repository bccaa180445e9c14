// Stand-in for the Google Mobile Ads SDK: runs the initialisation on the alternate executor.
package adsclient;

import android.content.Context;

public final class AlternateInitTask extends BackgroundInitTask {
    public AlternateInitTask(AdsSettingManager manager, Context context) {
        super(manager, context);
    }
}
