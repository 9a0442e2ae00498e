/*
 * Routes a click to one of three container views, chosen by the kind given at construction. Kind 0
 * runs the close callback of a ModeSwitcher, kind 1 runs the close callback of a SettingsOverlay,
 * and any other kind toggles a DrawerPanel.
 */
package app.remote;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final ViewGroup _target;

    @Override
    public final void onClick(View view) {
        // Each branch casts _target to the type for that kind, so the kind passed to the
        // constructor must match the target's real class, or the click throws ClassCastException.
        // A null callback makes the click do nothing.
        switch (this.kind) {
            case 0:
                ModeSwitcher switcher = (ModeSwitcher) this._target;
                Intrinsics.checkNotNullParameter(switcher, "this$0");
                Function0 listener = switcher.closeListener;
                if (listener != null) {
                    listener.invoke();
                    return;
                }
                return;
            case 1:
                SettingsOverlay overlay = (SettingsOverlay) this._target;
                int defaultMode = SettingsOverlay.DEFAULT_MODE;
                Intrinsics.checkNotNullParameter(overlay, "this$0");
                Function0 onCloseRequested = overlay.onCloseRequested;
                if (onCloseRequested != null) {
                    onCloseRequested.invoke();
                    return;
                }
                return;
            default:
                DrawerPanel drawerPanel = (DrawerPanel) this._target;
                int flags = DrawerPanel.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(drawerPanel, "this$0");
                // Passes the inverse of the current checked flag, so each click flips the panel's
                // state.
                drawerPanel.setChecked(!drawerPanel.checked, true, true);
                return;
        }
    }

    public ClickHandler(ViewGroup target, int kind) {
        this.kind = kind;
        this._target = target;
    }
}
