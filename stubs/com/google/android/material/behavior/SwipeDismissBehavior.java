// Stand-in for Material's swipe-to-dismiss behaviour: its swipe direction and dismiss check.
package com.google.android.material.behavior;

import android.view.View;

public class SwipeDismissBehavior {
    /** The swipe direction: 0 start to end, 1 end to start, 2 any. */
    public int swipeDirection = 2;

    /** Whether the view may be dismissed. */
    public boolean canSwipeDismissView(View view) {
        return true;
    }
}
