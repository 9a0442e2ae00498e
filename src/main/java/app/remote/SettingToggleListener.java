package app.remote;

public final class SettingToggleListener extends p0.b_2 implements o0.b_2 {
    public final int toggleId;
    public final SettingsOverlay overlay;

    public SettingToggleListener(SettingsOverlay settingsOverlay, int i) {
        this.toggleId = i;
        this.overlay = settingsOverlay;
    }

    public final void notifyValueChanged(boolean enabled) {
        switch (this.toggleId) {
            case 0:
                if (!this.overlay.updatingState) {
                    o0.b_2 onAutoRotateChanged = this.overlay.getOnAutoRotateChanged();
                    if (onAutoRotateChanged != null) {
                        onAutoRotateChanged.b(Boolean.valueOf(enabled));
                    }
                }
                return;
            case 1:
                if (!this.overlay.updatingState) {
                    o0.b_2 onTouchModeChanged = this.overlay.getOnTouchModeChanged();
                    if (onTouchModeChanged != null) {
                        // passes the inverted value
                        onTouchModeChanged.b(Boolean.valueOf(!enabled));
                    }
                }
                return;
            case 2:
                if (!this.overlay.updatingState) {
                    o0.b_2 onDoubleClickChanged = this.overlay.getOnDoubleClickChanged();
                    if (onDoubleClickChanged != null) {
                        onDoubleClickChanged.b(Boolean.valueOf(enabled));
                    }
                }
                return;
            case 3:
                if (!this.overlay.updatingState) {
                    o0.b_2 onTouchModeChanged = this.overlay.getOnTouchModeChanged();
                    if (onTouchModeChanged != null) {
                        onTouchModeChanged.b(Boolean.valueOf(enabled));
                    }
                }
                return;
            case 4:
                if (!this.overlay.updatingState) {
                    o0.b_2 onShowAllControlsChanged = this.overlay.getOnShowAllControlsChanged();
                    if (onShowAllControlsChanged != null) {
                        onShowAllControlsChanged.b(Boolean.valueOf(enabled));
                    }
                }
                return;
            case 5:
                if (!this.overlay.updatingState) {
                    o0.b_2 onShowMouseControlChanged = this.overlay.getOnShowMouseControlChanged();
                    if (onShowMouseControlChanged != null) {
                        onShowMouseControlChanged.b(Boolean.valueOf(enabled));
                    }
                }
                return;
            case 6:
                if (!this.overlay.updatingState) {
                    o0.b_2 onShowKeyboardControlChanged = this.overlay.getOnShowKeyboardControlChanged();
                    if (onShowKeyboardControlChanged != null) {
                        onShowKeyboardControlChanged.b(Boolean.valueOf(enabled));
                    }
                }
                return;
            case 7:
                if (!this.overlay.updatingState) {
                    o0.b_2 onShowQuickControlChanged = this.overlay.getOnShowQuickControlChanged();
                    if (onShowQuickControlChanged != null) {
                        onShowQuickControlChanged.b(Boolean.valueOf(enabled));
                    }
                }
                return;
            case 8:
                if (!this.overlay.updatingState) {
                    o0.b_2 onShowTouchToggleControlChanged = this.overlay.getOnShowTouchToggleControlChanged();
                    if (onShowTouchToggleControlChanged != null) {
                        onShowTouchToggleControlChanged.b(Boolean.valueOf(enabled));
                    }
                }
                return;
            default:
                if (!this.overlay.updatingState) {
                    o0.b_2 onShowHelpHintsChanged = this.overlay.getOnShowHelpHintsChanged();
                    if (onShowHelpHintsChanged != null) {
                        onShowHelpHintsChanged.b(Boolean.valueOf(enabled));
                    }
                }
                return;
        }
    }

    @Override // o0.b_2
    public final Object b(Object obj) {
        switch (this.toggleId) {
            case 0:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return h0.e_2.a;
            case 1:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return h0.e_2.a;
            case 2:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return h0.e_2.a;
            case 3:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return h0.e_2.a;
            case 4:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return h0.e_2.a;
            case 5:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return h0.e_2.a;
            case 6:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return h0.e_2.a;
            case 7:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return h0.e_2.a;
            case 8:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return h0.e_2.a;
            default:
                notifyValueChanged(((Boolean) obj).booleanValue());
                return h0.e_2.a;
        }
    }
}
