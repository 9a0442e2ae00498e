package app.remote;

/**
 * Row entry for a key. Its width is taken from key.widthUnits at construction, and equality
 * depends on key alone.
 */
public final class KeyItem extends RowItem {
    public final KeyDef key;

    public KeyItem(KeyDef key) {
        super(key.widthUnits);
        this.key = key;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KeyItem)) return false;
        KeyItem other = (KeyItem) o;
        return j0.c_2.d(this.key, other.key);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public final String toString() {
        return "KeyItem(key=" + this.key + ")";
    }
}
