// Stand-in for Google Play Billing: a cursor over an unmodifiable list.
package billingsupport;

import java.util.Iterator;
import java.util.List;

public final class FrozenListCursor implements Iterator<Object> {
    final List<?> list;
    int index;

    FrozenListCursor(List<?> list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public Object next() {
        return list.get(index++);
    }
}
