/*
 * Immutable description of one key: its id, key code, width in units, labels, label layout and
 * modifier flag. equals, hashCode and toString all work by value over these six fields.
 */
package app.remote;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class KeySpec {
    public final String id;
    public final int keyCode;
    public final float widthUnits;
    public final List labels;
    public final LabelMode labelMode;
    public final boolean isModifier;

    /**
     * Bit 16 of defaultsMask derives labelMode from the label count: STACKED for two or more
     * labels, CENTER otherwise. Bit 32 forces isModifier to false. For example, labels ["a", "A"]
     * with bit 16 set give STACKED. Without bit 16, labelMode stays null and the check below
     * throws, so callers must set that bit.
     */
    public KeySpec(String id, int keyCode, float widthUnits, List labels, boolean isModifier, int defaultsMask) {
        LabelMode labelMode1 = null;
        if ((defaultsMask & 16) != 0) {
            labelMode1 = labels.size() > 1 ? LabelMode.STACKED : LabelMode.CENTER;
        }
        Intrinsics.checkNotNullParameter(labelMode1, "labelMode");
        boolean isModifier2 = (defaultsMask & 32) != 0 ? false : isModifier;
        this.id = id;
        this.keyCode = keyCode;
        this.widthUnits = widthUnits;
        this.labels = labels;
        this.labelMode = labelMode1;
        this.isModifier = isModifier2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KeySpec)) {
            return false;
        }
        KeySpec keySpec = (KeySpec) other;
        if (!Intrinsics.areEqual(this.id, keySpec.id)) {
            return false;
        }
        if (this.keyCode != keySpec.keyCode) {
            return false;
        }
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==.
        if (Float.compare(this.widthUnits, keySpec.widthUnits) != 0) {
            return false;
        }
        if (!Intrinsics.areEqual(this.labels, keySpec.labels)) {
            return false;
        }
        if (this.labelMode != keySpec.labelMode) {
            return false;
        }
        return this.isModifier == keySpec.isModifier;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in the order id, keyCode, widthUnits, labels,
        // labelMode, isModifier, which keeps it consistent with equals.
        return (this.isModifier ? 1 : 0) + ((this.labelMode.hashCode() + ((this.labels.hashCode() + ((Float.hashCode(this.widthUnits) + ((Integer.hashCode(this.keyCode) + (this.id.hashCode() * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "KeySpec(id=" + this.id + ", keyCode=" + this.keyCode + ", widthUnits=" + this.widthUnits + ", labels=" + this.labels + ", labelMode=" + this.labelMode + ", isModifier=" + this.isModifier + ")";
    }
}
