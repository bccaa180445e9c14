/*
 * Follows the purchase-query runnable back through its setup listener to the activity. If the
 * activity is marked premium, it saves the premium flag in the activity's preferences and hides
 * the ad banner.
 */
package tasks;

import android.content.SharedPreferences;
import android.view.View;

import app.billing.BillingSetupListener;

import com.app.rilpredictions.R;
import com.talrabex.rilpredictions.MainActivity;

// runs on the UI thread once the purchase query is done
public final class UiRefreshTask implements Runnable {
    public final BillingSetupListener.PurchaseQueryRunnable queryTask;

    public UiRefreshTask(BillingSetupListener.PurchaseQueryRunnable queryTask) {
        this.queryTask = queryTask;
    }

    @Override
    public final void run() {
        MainActivity activity = queryTask.setupListener.activity;

        // When premium is false nothing changes, so this task never clears a premium flag that was
        // saved earlier.
        if (activity.premium) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putBoolean("premium", true);
            // apply updates the in-memory preferences at once and writes to disk later, so reads
            // through the same prefs see true right away.
            editor.apply();
            activity.findViewById(R.id.adView).setVisibility(View.GONE);
        }
    }
}
