/*
 * Holds an immutable snapshot of eight on/off control settings with value semantics. Equality,
 * hashCode and toString all use the same eight flags in the same order. Because every field is
 * final and set once, changing a setting means building a new instance, and comparing the old and
 * new instances shows whether anything changed.
 */
package app.remote;

public final class ControlState {
    public final boolean doubleClickEnabled;
    public final boolean sensorRotationEnabled;
    public final boolean showHelpHints;
    public final boolean showKeyboardControl;
    public final boolean showMouseControl;
    public final boolean showQuickControl;
    public final boolean showTouchToggleControl;
    public final boolean touchModeEnabled;

    /**
     * The parameters come in a different order from the field declarations: sensor rotation, touch
     * mode and double click first, then the five display flags, ending with help hints. All eight
     * are boolean, so swapping two arguments still compiles and callers must follow this order
     * exactly.
     */
    public ControlState(boolean sensorRotationEnabled, boolean touchModeEnabled, boolean doubleClickEnabled, boolean showMouseControl, boolean showKeyboardControl, boolean showQuickControl, boolean showTouchToggleControl, boolean showHelpHints) {
        this.sensorRotationEnabled = sensorRotationEnabled;
        this.touchModeEnabled = touchModeEnabled;
        this.doubleClickEnabled = doubleClickEnabled;
        this.showMouseControl = showMouseControl;
        this.showKeyboardControl = showKeyboardControl;
        this.showQuickControl = showQuickControl;
        this.showTouchToggleControl = showTouchToggleControl;
        this.showHelpHints = showHelpHints;
    }

    /**
     * Returns true at once for the same reference. A null or non-ControlState argument gives
     * false, since instanceof is false for null. Another ControlState is equal only when all eight
     * flags match.
     */
    public final boolean equals(Object obj) {
        boolean isState = obj instanceof ControlState;
        boolean result = false;
        if (this != obj) {
            if (isState) {
                ControlState controlState = (ControlState) obj;
                if (this.sensorRotationEnabled == controlState.sensorRotationEnabled && this.touchModeEnabled == controlState.touchModeEnabled && this.doubleClickEnabled == controlState.doubleClickEnabled && this.showMouseControl == controlState.showMouseControl && this.showKeyboardControl == controlState.showKeyboardControl && this.showQuickControl == controlState.showQuickControl && this.showTouchToggleControl == controlState.showTouchToggleControl && this.showHelpHints == controlState.showHelpHints) {
                    result = true;
                }
            }
            return result;
        }
        return true;
    }

    /**
     * Folds the flags, in constructor order, into a base-31 polynomial, each flag counting as 0 or
     * 1. With only showHelpHints set the result is 1, with only showTouchToggleControl set it is
     * 31, and with only showQuickControl set it is 961. Higher powers overflow int and wrap
     * silently. Equal states always give equal hashes.
     */
    public final int hashCode() {
        return (this.showHelpHints ? 1 : 0) + (((this.showTouchToggleControl ? 1 : 0) + (((this.showQuickControl ? 1 : 0) + (((this.showKeyboardControl ? 1 : 0) + (((this.showMouseControl ? 1 : 0) + (((this.doubleClickEnabled ? 1 : 0) + (((this.touchModeEnabled ? 1 : 0) + ((this.sensorRotationEnabled ? 1 : 0) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    /**
     * The text starts with "State(" rather than the class name and lists the flags as name=value
     * pairs in constructor order.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("State(sensorRotationEnabled=");
        sb.append(this.sensorRotationEnabled);
        sb.append(", touchModeEnabled=");
        sb.append(this.touchModeEnabled);
        sb.append(", doubleClickEnabled=");
        sb.append(this.doubleClickEnabled);
        sb.append(", showMouseControl=");
        sb.append(this.showMouseControl);
        sb.append(", showKeyboardControl=");
        sb.append(this.showKeyboardControl);
        sb.append(", showQuickControl=");
        sb.append(this.showQuickControl);
        sb.append(", showTouchToggleControl=");
        sb.append(this.showTouchToggleControl);
        sb.append(", showHelpHints=");
        sb.append(this.showHelpHints);
        sb.append(")");
        return sb.toString();
    }
}
