// Stand-in for Material's styleable arrays that LineHeightTextView reads; ids sorted ascending.
package support;

import com.app.rilpredictions.R;

public final class Styleables {
    /** 0 android:textAppearance, 1 android:lineHeight, 2 the app's lineHeight. */
    public static final int[] TEXT_VIEW = {android.R.attr.textAppearance, android.R.attr.lineHeight, R.attr.lineHeight};
    /** 1 android:lineHeight, 2 the app's lineHeight. */
    public static final int[] TEXT_APPEARANCE = TEXT_VIEW;
}
