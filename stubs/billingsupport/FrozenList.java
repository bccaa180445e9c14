// Stand-in for Google Play Billing: its unmodifiable list.
package billingsupport;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Collections;

public class FrozenList<E> extends AbstractList<E> {
    public static final FrozenListCursor EMPTY_CURSOR = new FrozenListCursor(Collections.emptyList());

    final Object[] items;

    FrozenList(Object[] items) {
        this.items = items;
    }

    public static <E> FrozenList<E> copyOf(Collection<? extends E> items) {
        return new FrozenList<>(items.toArray());
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
