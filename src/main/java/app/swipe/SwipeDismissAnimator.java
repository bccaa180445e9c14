/*
 * A view command that, when the behavior allows dismissing the view, moves it one full width off
 * screen and makes it transparent. Which side it moves to depends on the behavior's swipeDirection
 * and on the view's layout direction.
 */
package app.swipe;

import accessibility.ViewCommand;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import viewcompat.ViewSupport;

public final class SwipeDismissAnimator implements ViewCommand {

    public final SwipeDismissBehavior behavior;

    public SwipeDismissAnimator(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final boolean perform(View child) {
        if (!behavior.canSwipeDismissView(child)) {
            return false;
        }

        boolean isRtl =
                ViewSupport.LayoutDirection.of(child) == View.LAYOUT_DIRECTION_RTL;
        int direction = behavior.swipeDirection;
        // Direction 0 in RTL or direction 1 in LTR moves left. For example, direction 0 in LTR
        // with a width of 300 gives an offset of +300.
        boolean moveLeft = (direction == 0 && isRtl) || (direction == 1 && !isRtl);
        int outOfScreenLeft = -child.getWidth();
        int outOfScreenRight = child.getWidth();

        ViewSupport.offsetHorizontally(child, moveLeft ? outOfScreenLeft : outOfScreenRight);
        child.setAlpha(0.0f);

        return true;
    }
}
