/*
 * Adapts one switch of a SettingsOverlay to a Kotlin one-argument callback: invoke unboxes the new
 * Boolean, and notifyValueChanged forwards it to the overlay callback chosen by toggleId. Nothing
 * is forwarded while the overlay's updatingState flag is true, so values set while that flag is on
 * never reach the callbacks. Nothing is forwarded either when the chosen callback is null. The
 * callback is looked up at change time, so one installed after this listener was created is still
 * used.
 */
package app.remote;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SettingToggleListener implements Function1 {
    /**
     * Ids 0 to 8 each have their own branch, and every other value reaches the help-hints
     * callback. Ids 1 and 3 both reach onTouchModeChanged.
     */
    public final int toggleId;
    public final SettingsOverlay overlay;

    public SettingToggleListener(SettingsOverlay settingsOverlay, int i) {
        this.toggleId = i;
        this.overlay = settingsOverlay;
    }

    /**
     * Every branch reads updatingState and the callback fresh, at the moment of the change, and
     * returns without any result.
     */
    public final void notifyValueChanged(boolean enabled) {
        switch (this.toggleId) {
            case 0:
                if (!this.overlay.updatingState) {
                    Function1 onAutoRotateChanged = this.overlay.getOnAutoRotateChanged();
                    if (onAutoRotateChanged != null) {
                        onAutoRotateChanged.invoke(Boolean.valueOf(enabled));
                    }
                }
                return;
            case 1:
                if (!this.overlay.updatingState) {
                    // Example: turning this switch on gives onTouchModeChanged false, while the
                    // same change through id 3 arrives as true.
                    Function1 onTouchModeChanged = this.overlay.getOnTouchModeChanged();
                    if (onTouchModeChanged != null) {
                        // passes the inverted value
                        onTouchModeChanged.invoke(Boolean.valueOf(!enabled));
                    }
                }
                return;
            case 2:
                if (!this.overlay.updatingState) {
                    Function1 onDoubleClickChanged = this.overlay.getOnDoubleClickChanged();
                    if (onDoubleClickChanged != null) {
                        onDoubleClickChanged.invoke(Boolean.valueOf(enabled));
                    }
                }
                return;
            case 3:
                if (!this.overlay.updatingState) {
                    Function1 onTouchModeChanged = this.overlay.getOnTouchModeChanged();
                    if (onTouchModeChanged != null) {
                        onTouchModeChanged.invoke(Boolean.valueOf(enabled));
                    }
                }
                return;
            case 4:
                if (!this.overlay.updatingState) {
                    Function1 onShowAllControlsChanged = this.overlay.getOnShowAllControlsChanged();
                    if (onShowAllControlsChanged != null) {
                        onShowAllControlsChanged.invoke(Boolean.valueOf(enabled));
                    }
                }
                return;
            case 5:
                if (!this.overlay.updatingState) {
                    Function1 onShowMouseControlChanged = this.overlay.getOnShowMouseControlChanged();
                    if (onShowMouseControlChanged != null) {
                        onShowMouseControlChanged.invoke(Boolean.valueOf(enabled));
                    }
                }
                return;
            case 6:
                if (!this.overlay.updatingState) {
                    Function1 onShowKeyboardControlChanged = this.overlay.getOnShowKeyboardControlChanged();
                    if (onShowKeyboardControlChanged != null) {
                        onShowKeyboardControlChanged.invoke(Boolean.valueOf(enabled));
                    }
                }
                return;
            case 7:
                if (!this.overlay.updatingState) {
                    Function1 onShowQuickControlChanged = this.overlay.getOnShowQuickControlChanged();
                    if (onShowQuickControlChanged != null) {
                        onShowQuickControlChanged.invoke(Boolean.valueOf(enabled));
                    }
                }
                return;
            case 8:
                if (!this.overlay.updatingState) {
                    Function1 onShowTouchToggleControlChanged = this.overlay.getOnShowTouchToggleControlChanged();
                    if (onShowTouchToggleControlChanged != null) {
                        onShowTouchToggleControlChanged.invoke(Boolean.valueOf(enabled));
                    }
                }
                return;
            default:
                if (!this.overlay.updatingState) {
                    Function1 onShowHelpHintsChanged = this.overlay.getOnShowHelpHintsChanged();
                    if (onShowHelpHintsChanged != null) {
                        onShowHelpHintsChanged.invoke(Boolean.valueOf(enabled));
                    }
                }
                return;
        }
    }

    /**
     * Every id unboxes the argument the same way before notifying. A non-Boolean argument throws
     * ClassCastException, and null throws NullPointerException on unboxing. Unit is returned
     * because Function1 requires a result.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.toggleId) {
            case 0:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 1:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 2:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 3:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 4:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 5:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 6:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 7:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            case 8:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
            default:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return Unit.INSTANCE;
        }
    }
}
