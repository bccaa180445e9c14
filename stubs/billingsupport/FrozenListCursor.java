// Stand-in for Google Play Billing: a cursor over an unmodifiable list; nothing here moves it.
package billingsupport;

import java.util.List;

public final class FrozenListCursor {
    final List<?> list;

    FrozenListCursor(List<?> list) {
        this.list = list;
    }
}
