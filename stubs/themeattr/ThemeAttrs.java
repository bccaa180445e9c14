// Stand-in for Material's theme attribute helper.
package themeattr;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeAttrs {
    /** The theme's boolean at attr, or defaultValue when the theme sets none. */
    public static boolean resolveBoolean(Context context, int attr, boolean defaultValue) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return defaultValue;
    }
}
