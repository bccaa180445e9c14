// Stand-in for AndroidX AppCompat's activity: the app's base activity, a plain android.app.Activity.
package compat;

import android.app.Activity;

/**
 * A plain Activity here; AppCompatActivity also adds an action bar delegate and requires an
 * AppCompat theme.
 */
public class CompatActivity extends Activity {
}
