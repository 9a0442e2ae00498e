package app.remote;

import android.view.View;
import android.view.ViewGroup;

import j0.c_2;
import o0.a_2;

/**
 * Dispatches on kind, and the cast of _target must match it. 0 expects a ModeSwitcher, 1 a
 * SettingsOverlay, and any other value a DrawerPanel. A mismatched pair fails with
 * ClassCastException on click.
 */
public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final ViewGroup _target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ModeSwitcher switcher = (ModeSwitcher) this._target;
                c_2.j(switcher, "this$0");
                a_2 listener = switcher.closeListener;
                // No close listener set means the click does nothing.
                if (listener != null) {
                    ((UiCallback) listener).invoke();
                    return;
                }
                return;
            case 1:
                SettingsOverlay overlay = (SettingsOverlay) this._target;
                int defaultMode = SettingsOverlay.DEFAULT_MODE;
                c_2.j(overlay, "this$0");
                a_2 onCloseRequested = overlay.onCloseRequested;
                if (onCloseRequested != null) {
                    ((UiCallback) onCloseRequested).invoke();
                    return;
                }
                return;
            default:
                DrawerPanel drawerPanel = (DrawerPanel) this._target;
                int flags = DrawerPanel.DEFAULT_STATE;
                c_2.j(drawerPanel, "this$0");
                // Toggles the drawer from its current open state, so repeated clicks alternate
                // between open and closed.
                drawerPanel.setOpen(!drawerPanel.open, true, true);
                return;
        }
    }

    public ClickHandler(ViewGroup target, int kind) {
        this.kind = kind;
        this._target = target;
    }
}
