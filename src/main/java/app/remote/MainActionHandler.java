/*
 * A no-argument callback whose behaviour is fixed by mode at construction. For modes 0 and 12, and
 * any value outside 1 to 11, invoke returns a SharedPreferences. For modes 1 to 11 it runs
 * performAction on the activity and returns Unit. Callers must therefore treat the result
 * according to the mode the instance was built with.
 */
package app.remote;

import android.content.SharedPreferences;
import android.util.Log;

import com.example.wuwuchu.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MainActionHandler implements Function0 {
    public final int mode;
    public final MainActivity activity;

    public MainActionHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.mode) {
            case 0: return getPrefs();
            case 1: performAction(); return unit;
            case 2: performAction(); return unit;
            case 3: performAction(); return unit;
            case 4: performAction(); return unit;
            case 5: performAction(); return unit;
            case 6: performAction(); return unit;
            case 7: performAction(); return unit;
            case 8: performAction(); return unit;
            case 9: performAction(); return unit;
            case 10: performAction(); return unit;
            case 11: performAction(); return unit;
            case 12: return getPrefs();
            default: return getPrefs();
        }
    }

    /**
     * Mode 0 opens the positions file, mode 12 opens the settings file, and every other mode opens
     * the shortcut memory file. The 0 passed to getSharedPreferences is Context.MODE_PRIVATE.
     */
    public final SharedPreferences getPrefs() {
        switch (this.mode) {
            case 0:
                return this.activity.getSharedPreferences("floating_control_positions", 0);
            case 12:
                return this.activity.getSharedPreferences("remote_control_settings", 0);
            default:
                return this.activity.getSharedPreferences("shortcut_key_memory", 0);
        }
    }

    /**
     * Modes 2 to 5, 8 and 10 only refresh the floating controls. Mode 11, and any value without
     * its own case, falls to the default, which hides the settings overlay.
     */
    public final void performAction() {
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 1:
                Log.d("MainActivity", "open settings overlay");
                // Does nothing until the overlay has been created. Keyboard controls are hidden
                // before the overlay is shown.
                if (activity.settingsOverlayView != null) {
                    activity.hideKeyboardControls();
                    SettingsOverlay overlay = activity.settingsOverlayView;
                    if (overlay == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("settingsOverlayView");
                        throw null;
                    }
                    RemoteControlSettings cs = activity.controlSettings;
                    // Copies the eight current settings into the overlay each time it opens, so it
                    // shows the saved values even if they changed while it was hidden.
                    overlay.applyState(new ControlState(cs.sensorRotationEnabled, cs.touchModeEnabled, cs.doubleClickEnabled, cs.showMouseControl, cs.showKeyboardControl, cs.showQuickControl, cs.showTouchToggleControl, cs.showHelpHints));
                    int visibility = overlay.getVisibility();
                    overlay.bringToFront();
                    // Fade the overlay in only when it was hidden.
                    if (visibility != 0) {
                        overlay.setVisibility(0);
                        overlay.setAlpha(0.0f);
                        // Visibility 0 is View.VISIBLE. Alpha starts at 0 and animates to 1 over
                        // 180 ms. An overlay that is already visible is only brought to the front
                        // and focused.
                        overlay.animate().alpha(1.0f).setDuration(180L).start();
                    }
                    overlay.requestFocus();
                }
                break;
            case 2:
                MainActivity.refreshFloatingControls(activity);
                break;
            case 3:
                MainActivity.refreshFloatingControls(activity);
                break;
            case 4:
                MainActivity.refreshFloatingControls(activity);
                break;
            case 5:
                MainActivity.refreshFloatingControls(activity);
                break;
            case 6:
                activity.hideKeyboardControls();
                break;
            case 7:
                // Picks the next mode from the current ordinal: 1 leads to shortcuts mode, 2 to
                // computer keyboard mode, and every other ordinal to phone keyboard mode.
                int modeIndex = activity.inputMode.ordinal();
                if (modeIndex != 1) {
                    if (modeIndex != 2) {
                        activity.enterPhoneKeyboardMode();
                    } else {
                        activity.enterComputerKeyboardMode();
                    }
                } else {
                    activity.enterShortcutsMode();
                }
                break;
            case 8:
                MainActivity.refreshFloatingControls(activity);
                break;
            case 9:
                // Flips the stored sensor rotation flag through the activity's setter rather than
                // writing the field directly.
                activity.setSensorRotationEnabled(!activity.controlSettings.sensorRotationEnabled);
                break;
            case 10:
                MainActivity.refreshFloatingControls(activity);
                break;
            default:
                activity.hideSettingsOverlay();
                break;
        }
    }
}
