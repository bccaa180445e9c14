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
        if (!behavior.s(child)) {
            return false;
        }

        boolean isRtl =
                ViewSupport.LayoutDirection.of(child) == 1;
        int direction = behavior.d;
        int just_move_to_end = (direction == 0 && isRtl) || (direction == 1 && !isRtl) ? 1 : 0;
        int outOfScreenLeft = -child.getWidth();
        int outOfScreenRight = child.getWidth();

        ViewSupport.offsetHorizontally(child, just_move_to_end != 0 ? outOfScreenLeft : outOfScreenRight);
        child.setAlpha(0.0f);

        behavior.getClass();
        return true;
    }
}
