// Stand-in for the Google Mobile Ads SDK's client flags: fixed, so init loads nothing.
package adsutil;

import android.content.Context;

public final class Flags {
    public static final Flag backgroundInitEnabled = new Flag(false);

    public static void init(Context context) {
    }
}
