/*
 * A value wrapper for a single remote id. Equality, hashing and toString use only that id. equals
 * handles a null id, but hashCode calls remoteId.hashCode() directly, so the id must be non-null
 * before it is hashed.
 */
package app.remote;

import kotlin.jvm.internal.Intrinsics;

public final class ShortcutLaunch {
    public final String remoteId;

    public ShortcutLaunch(String remoteId) {
        this.remoteId = remoteId;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShortcutLaunch)) return false;
        ShortcutLaunch other = (ShortcutLaunch) o;
        return Intrinsics.areEqual(this.remoteId, other.remoteId);
    }

    @Override
    public final int hashCode() {
        return this.remoteId.hashCode();
    }

    @Override
    public final String toString() {
        return "ShortcutLaunch(remoteId=" + this.remoteId + ")";
    }
}
