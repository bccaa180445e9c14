// Stand-in for Google Play Billing: its empty unmodifiable list.
package billingsupport;

public final class EmptyFrozenList extends FrozenList<Object> {
    public static final EmptyFrozenList INSTANCE = new EmptyFrozenList();

    EmptyFrozenList() {
        super(new Object[0]);
    }
}
