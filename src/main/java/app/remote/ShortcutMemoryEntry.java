/*
 * An immutable record of one remembered key combination: a signature string, the key codes, a key
 * label, an action label, a use count and a createdAt value. Equality covers all six fields, so
 * two entries with the same signature but different counts are not equal. The key code list is
 * stored as passed, without a copy, so later changes to that list change this entry's equality and
 * hash.
 */
package app.remote;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ShortcutMemoryEntry {
    public final String actionLabel;
    public final long createdAt;
    public final List<Integer> keyCodes;
    public final String keyLabel;
    public final String signature;
    public final int useCount;

    public ShortcutMemoryEntry(String signature, List<Integer> keyCodes, String keyLabel, String actionLabel, int useCount, long createdAt) {
        this.signature = signature;
        this.keyCodes = keyCodes;
        this.keyLabel = keyLabel;
        this.actionLabel = actionLabel;
        this.useCount = useCount;
        this.createdAt = createdAt;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShortcutMemoryEntry)) return false;
        ShortcutMemoryEntry other = (ShortcutMemoryEntry) o;
        if (!Intrinsics.areEqual(this.signature, other.signature)) return false;
        if (!Intrinsics.areEqual(this.keyCodes, other.keyCodes)) return false;
        if (!Intrinsics.areEqual(this.keyLabel, other.keyLabel)) return false;
        if (!Intrinsics.areEqual(this.actionLabel, other.actionLabel)) return false;
        if (this.useCount != other.useCount) return false;
        return this.createdAt == other.createdAt;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with a multiplier of 31 in constructor order, signature first and
        // createdAt last. Unlike equals, this needs every reference field to be non-null.
        return Long.hashCode(this.createdAt) + ((Integer.hashCode(this.useCount) + ((this.actionLabel.hashCode() + ((this.keyLabel.hashCode() + ((this.keyCodes.hashCode() + (this.signature.hashCode() * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ShortcutMemoryEntry(signature=" + this.signature + ", keyCodes=" + this.keyCodes + ", keyLabel=" + this.keyLabel + ", actionLabel=" + this.actionLabel
                + ", useCount=" + this.useCount + ", createdAt=" + this.createdAt + ")";
    }
}
