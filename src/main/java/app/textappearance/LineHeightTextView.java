/*
 * A text view that applies a line height from its text appearance style unless the theme sets
 * textAppearanceLineHeightEnabled to false. The constructor first reads the text view styleable.
 * It opens the referenced appearance style only when that read gives no value. setTextAppearance
 * repeats the appearance step for later style changes. resolveDimensionAttr follows theme
 * attribute references, so a style can point to a theme attribute instead of a literal dimension.
 */
package app.textappearance;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.rilpredictions.R;

import overlay.OverlayContext;

import support.Styleables;

import themeattr.ThemeAttrs;

public final class LineHeightTextView extends AppCompatTextView {

    public LineHeightTextView(Context context, AttributeSet attrs) {
        // getContext below returns the wrapped context passed to the superclass, so all later
        // theme lookups go through it.
        super(OverlayContext.wrap(context, attrs, android.R.attr.textViewStyle, 0), attrs, android.R.attr.textViewStyle);
        Context ctx = getContext();

        if (!ThemeAttrs.resolveBoolean(ctx, R.attr.textAppearanceLineHeightEnabled, true)) return;

        Resources.Theme theme = ctx.getTheme();

        int[] textViewStyle = Styleables.TEXT_VIEW;

        // Try resolving line height with styleable text view attrs.
        TypedArray a = theme.obtainStyledAttributes(attrs, textViewStyle, android.R.attr.textViewStyle, 0);
        // Indices 1 and 2 are tried in order. The first that gives a size wins, and -1 means
        // neither did.
        int lineHeight = resolveDimensionAttr(ctx, a, 1, 2);
        a.recycle();

        if (lineHeight == -1) {
            // Try resolving line height with TextAppearance attrs.
            a = theme.obtainStyledAttributes(attrs, textViewStyle, android.R.attr.textViewStyle, 0);
            // -1 means index 0 holds no appearance reference, and nothing is applied.
            int textAppearanceResId = a.getResourceId(0, -1);
            a.recycle();

            if (textAppearanceResId != -1) {
                // Reads the appearance style against the same theme the styleable was read from.
                applyStyleLineHeight(textAppearanceResId, theme);
            }
        }
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);

        if (ThemeAttrs.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            applyStyleLineHeight(resId, context.getTheme());
        }
    }

    /**
     * Resolve the first valid dimension attr at {@code indices} of {@code a} .
     *
     * @return the value of the dimension, or -1 if a valid value not found in {@code a} .
     */
    public static int resolveDimensionAttr(Context context, TypedArray a, int... indices) {
        int attr = -1;
        // The loop stops at the first index that gives a non-negative size. An empty indices array
        // returns -1.
        for (int i = 0; i < indices.length && attr < 0; i++) {
            int index = indices[i];
            TypedValue lineHeightAttrValue = new TypedValue();
            // A value of type TYPE_ATTRIBUTE is a reference to a theme attribute. It cannot be
            // read as a dimension directly, so it is resolved through a second styled-attributes
            // lookup on the theme.
            if (a.getValue(index, lineHeightAttrValue) && lineHeightAttrValue.type == TypedValue.TYPE_ATTRIBUTE) {
                int lineHeightAttr = lineHeightAttrValue.data;
                TypedArray dimensionA = context.getTheme().obtainStyledAttributes(new int[]{lineHeightAttr});
                // -1 is returned when the referenced theme attribute is missing or is not a
                // dimension.
                attr = dimensionA.getDimensionPixelSize(0, -1);
                dimensionA.recycle();
            } else {
                attr = a.getDimensionPixelSize(index, -1);
            }
        }
        return attr;
    }

    public final void applyStyleLineHeight(int appearanceResId, Resources.Theme theme) {
        // Retrieve the text appearance dimension defined in the specific style and set it.
        TypedArray textAppearanceA = theme.obtainStyledAttributes(appearanceResId, Styleables.TEXT_APPEARANCE);
        int textAppearanceLineHeight = resolveDimensionAttr(getContext(), textAppearanceA, 1, 2);
        textAppearanceA.recycle();

        // A line height of 0 is still applied. Only the -1 not-found marker is skipped.
        if (textAppearanceLineHeight >= 0) {
            setLineHeight(textAppearanceLineHeight);
        }
    }
}
