/*
 * Robolectric tests for three reusable pieces: a text view that takes its line height from a text
 * appearance, a swipe-dismiss animator that slides a view off screen and fades it out, and a byte
 * cache that builds its bytes again only after its cache is cleared. The swipe helpers lay out a
 * view 100 pixels wide, run the animator on it and report where its left edge ended.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.bytecache.CachedBytes;
import app.swipe.SwipeDismissAnimator;
import app.textappearance.LineHeightTextView;

import com.app.rilpredictions.R;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.talrabex.rilpredictions.Subscription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReusablePiecesTest {
    @Test
    public void lineHeightTextViewTakesItsTextAppearancesLineHeight() {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the lineHeight of the HeaderText style in pixels, with -1 as the fallback when the
        // style does not set it.
        int lineHeight = context.obtainStyledAttributes(R.style.HeaderText, new int[] {R.attr.lineHeight})
                .getDimensionPixelSize(0, -1);
        Subscription subscription = Robolectric.buildActivity(Subscription.class,
                new Intent(context, Subscription.class)).setup().get();
        assertEquals(lineHeight, subscription.headerText.getLineHeight());

        LineHeightTextView made = new LineHeightTextView(subscription, null);
        // A view built with no attributes must start with some other line height, so the assert
        // after setTextAppearance proves that the call applied it.
        assertNotEquals(lineHeight, made.getLineHeight());
        made.setTextAppearance(subscription, R.style.HeaderText);
        assertEquals(lineHeight, made.getLineHeight());
    }

    /**
     * Lays the view out from left 0 to 100, the width that the dismissed offsets below are checked
     * against.
     */
    static View laidOut(int layoutDirection) {
        View view = new View(RuntimeEnvironment.getApplication());
        view.setLayoutDirection(layoutDirection);
        view.layout(0, 0, 100, 20);
        return view;
    }

    /**
     * Returns the view's left edge after a dismiss. perform must report success and leave alpha at
     * 0.
     */
    static int dismissedLeft(int swipeDirection, int layoutDirection) {
        SwipeDismissBehavior behavior = new SwipeDismissBehavior();
        behavior.swipeDirection = swipeDirection;
        View view = laidOut(layoutDirection);
        assertTrue(new SwipeDismissAnimator(behavior).perform(view));
        assertEquals(0f, view.getAlpha(), 0f);
        return view.getLeft();
    }

    @Test
    public void swipeDismissMovesTheViewOffScreenOnItsSide() {
        // Swipe direction 0 moves the view by its full width toward the end side: to left 100 in
        // left-to-right and -100 in right-to-left. Direction 1 in left-to-right moves it to -100.
        assertEquals(100, dismissedLeft(0, View.LAYOUT_DIRECTION_LTR));
        assertEquals(-100, dismissedLeft(0, View.LAYOUT_DIRECTION_RTL));
        assertEquals(-100, dismissedLeft(1, View.LAYOUT_DIRECTION_LTR));

        // A behavior that refuses every view: perform returns false and leaves the view unmoved
        // and fully opaque.
        SwipeDismissBehavior locked = new SwipeDismissBehavior() {
            @Override
            public boolean canSwipeDismissView(View view) {
                return false;
            }
        };
        View view = laidOut(View.LAYOUT_DIRECTION_LTR);
        assertFalse(new SwipeDismissAnimator(locked).perform(view));
        assertEquals(0, view.getLeft());
        assertEquals(1f, view.getAlpha(), 0f);
    }

    @Test
    public void cachedBytesAreMadeAgainOnlyOnceCollected() {
        // The one-element array lets the anonymous subclass count its createBytes calls; each call
        // returns a new array holding the count so far.
        int[] made = {0};
        CachedBytes bytes = new CachedBytes(null) {
            @Override
            public byte[] createBytes() {
                return new byte[] {(byte) ++made[0]};
            }
        };

        // The first getBytes builds the bytes (count 1); the second returns that same array
        // without building them again.
        byte[] first = bytes.getBytes();
        assertEquals(1, first[0]);
        assertSame(first, bytes.getBytes());
        bytes.cache.clear(); // as the collector does once nothing else holds them
        byte[] again = bytes.getBytes();
        assertNotSame(first, again);
        assertEquals(2, made[0]);
    }
}
