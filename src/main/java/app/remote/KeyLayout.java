/*
 * Holds a KeySpec together with the RectF it occupies as a value object, where equality, hashing
 * and the printed form all come from both final fields.
 */
package app.remote;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

public final class KeyLayout {
    public final KeySpec spec;
    public final RectF rect;

    public KeyLayout(KeySpec spec, RectF rect) {
        Intrinsics.checkNotNull(spec, "spec");
        this.spec = spec;
        this.rect = rect;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KeyLayout)) {
            return false;
        }
        KeyLayout otherLayout = (KeyLayout) other;
        if (!Intrinsics.areEqual(this.spec, otherLayout.spec)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rect, otherLayout.rect)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Spec's hash is weighted by 31 and added to rect's hash, so two layouts that are equal by
        // both fields hash alike.
        return this.rect.hashCode() + (this.spec.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "KeyLayout(spec=" + this.spec + ", rect=" + this.rect + ")";
    }
}
