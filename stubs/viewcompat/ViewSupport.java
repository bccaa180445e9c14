// Stand-in for AndroidX's ViewCompat helpers.
package viewcompat;

import android.view.View;

public final class ViewSupport {
    public static void offsetHorizontally(View view, int offset) {
        view.offsetLeftAndRight(offset);
    }

    public static final class LayoutDirection {
        /** 1 is right to left. */
        public static int of(View view) {
            return view.getLayoutDirection();
        }
    }
}
