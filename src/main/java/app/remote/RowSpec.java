/*
 * Value holder for one row: its height in units and its list of items. equals, hashCode and
 * toString all work over both fields.
 */
package app.remote;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RowSpec {
    public final float heightUnits;
    public final List items;

    public RowSpec(float heightUnits, List items) {
        this.heightUnits = heightUnits;
        this.items = items;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RowSpec)) {
            return false;
        }
        RowSpec rowSpec = (RowSpec) other;
        if (Float.compare(this.heightUnits, rowSpec.heightUnits) != 0) {
            return false;
        }
        return Intrinsics.areEqual(this.items, rowSpec.items);
    }

    @Override
    public final int hashCode() {
        // Computes items.hashCode() plus 31 times Float.hashCode(heightUnits), matching the two
        // fields that equals compares. A null items list makes this throw.
        return this.items.hashCode() + (Float.hashCode(this.heightUnits) * 31);
    }

    @Override
    public final String toString() {
        return "RowSpec(heightUnits=" + this.heightUnits + ", items=" + this.items + ")";
    }
}
