/*
 * Pairs a mode tab's label TextView with its underline indicator View, so ModeSwitcher can restyle
 * both when the active mode changes. Equality and hashing use both views.
 */
package app.remote;

import android.view.View;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class ModeItemViews {
    public final TextView label;
    public final View indicator;

    public ModeItemViews(TextView textView, View view) {
        this.label = textView;
        this.indicator = view;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ModeItemViews)) {
            return false;
        }
        ModeItemViews modeItemViews = (ModeItemViews) obj;
        if (!Intrinsics.areEqual(this.label, modeItemViews.label) || !Intrinsics.areEqual(this.indicator, modeItemViews.indicator)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash is the label's hash times 31 plus the indicator's hash.
        return this.indicator.hashCode() + (this.label.hashCode() * 31);
    }

    public String toString() {
        return "ModeItemViews(label=" + this.label + ", indicator=" + this.indicator + ")";
    }
}
