/*
 * Holds a key's label, its key code and a hit rectangle. The rectangle starts empty and is filled
 * in by mutating bounds, and equality and hashing compare all three fields.
 */
package app.remote;

import android.graphics.RectF;

import kotlin.jvm.internal.Intrinsics;

public final class KeyButton {
    public final String label;
    public final int keyCode;
    public final RectF bounds;

    public KeyButton(String label, int keyCode) {
        RectF rectF = new RectF();
        this.label = label;
        this.keyCode = keyCode;
        this.bounds = rectF;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KeyButton)) {
            return false;
        }
        KeyButton keyButton = (KeyButton) obj;
        if (!Intrinsics.areEqual(this.label, keyButton.label) || this.keyCode != keyButton.keyCode || !Intrinsics.areEqual(this.bounds, keyButton.bounds)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Combines label, keyCode and bounds with multiplier 31 in that order. Because bounds is a
        // mutable RectF, the hash changes whenever its coordinates change.
        return this.bounds.hashCode() + ((Integer.hashCode(this.keyCode) + (this.label.hashCode() * 31)) * 31);
    }

    public String toString() {
        return "KeyButton(label=" + this.label + ", keyCode=" + this.keyCode + ", bounds=" + this.bounds + ")";
    }
}
