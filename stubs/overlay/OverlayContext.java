// Stand-in for Material's theme overlay wrapper: the app defines no overlay, so the context stays.
package overlay;

import android.content.Context;
import android.util.AttributeSet;

public final class OverlayContext {
    public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Returns the context unchanged; Material wraps it in a themed context when attrs name an
        // overlay.
        return context;
    }
}
