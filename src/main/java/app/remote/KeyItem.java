/*
 * A weighted layout entry for one key. Its weight is read from the KeySpec's widthUnits when it is
 * built, so the key must not be null. Equality, hashing and toString depend only on the wrapped
 * key.
 */
package app.remote;

import kotlin.jvm.internal.Intrinsics;

public final class KeyItem extends WeightedSpec {
    public final KeySpec key;

    public KeyItem(KeySpec key) {
        super(key.widthUnits);
        this.key = key;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KeyItem)) return false;
        KeyItem other = (KeyItem) o;
        return Intrinsics.areEqual(this.key, other.key);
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
