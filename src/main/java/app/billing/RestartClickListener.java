/*
 * On click, restarts the app's entry screen: it asks the package manager for the app's own launch
 * intent and starts it with FLAG_ACTIVITY_CLEAR_TOP, so activities above that screen in the task
 * are cleared.
 */
package app.billing;

import android.content.Intent;
import android.view.View;

import com.talrabex.rilpredictions.MainActivity;

public final class RestartClickListener implements View.OnClickListener {
    public RestartClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(launchIntent);
    }
}
