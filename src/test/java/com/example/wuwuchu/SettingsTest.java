/*
 * Exercises the touch toggle button and each switch of the settings overlay. Each check covers
 * three things: the controlled view or page setting changes at once, the value is kept, and where
 * the page has a handle...Toggle function it is called. Hiding any single control clears the
 * show-all switch, and turning show-all back on restores all four controls. The settings button
 * stays visible throughout. A new start must restore every switch.
 */
package com.example.wuwuchu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import app.remote.DrawerPanel;
import app.remote.SettingsOverlay;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The touch toggle and the settings overlay. */
public class SettingsTest extends AppHarness {
    /**
     * Reads the app's own settings file, not the default preferences that hold control positions.
     */
    SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("wuwuchu_settings", Context.MODE_PRIVATE);
    }

    void openSettings() {
        tap(activity.settingsButtonView.centerX, activity.settingsButtonView.centerY);
        idle(300);
    }

    /** A tap on a settings row flips its switch. */
    void flip(DrawerPanel row) {
        // Taps the DrawerPanel's parent view, not the panel itself, so this relies on each switch
        // sitting directly inside its row.
        tapView((View) row.getParent());
        idle(50);
    }

    @Test
    public void touchToggleFlipsSavesAndTellsThePage() {
        connected();
        idle(100);
        tap(activity.touchToggleButtonView.centerX, activity.touchToggleButtonView.centerY);
        assertTrue(activity.touchToggleButtonView.touchEnabled);
        // The getBoolean default is the opposite of the expected value, so the check fails if
        // nothing was written.
        assertTrue(settings().getBoolean("touch_mode_enabled", false));
        // The same tap also updates the overlay's touch-mode switch.
        assertTrue(activity.settingsOverlayView.touchModeSwitch.checked);
        assertTrue(js(), js().contains("handleTouchToggle(true);"));

        tap(activity.touchToggleButtonView.centerX, activity.touchToggleButtonView.centerY);
        assertFalse(settings().getBoolean("touch_mode_enabled", true));
        assertTrue(js(), js().contains("handleTouchToggle(false);"));
    }

    @Test
    public void eachSwitchIsSavedAndTakesEffectAtOnce() {
        connected();
        idle(100);
        openSettings();
        SettingsOverlay overlay = activity.settingsOverlayView;
        assertTrue(shown(overlay));
        assertTrue(overlay.autoRotateSwitch.checked);
        assertTrue(overlay.showAllSwitch.checked);
        assertFalse(overlay.doubleClickSwitch.checked);

        flip(overlay.showMouseSwitch);
        assertFalse(shown(activity.virtualMouseView));
        // Hiding one control is enough to clear show-all.
        assertFalse(overlay.showAllSwitch.checked);
        flip(overlay.showKeyboardSwitch);
        assertFalse(shown(activity.keyboardButtonView));
        flip(overlay.showQuickSwitch);
        assertFalse(shown(activity.navigationKeysView));
        flip(overlay.showTouchToggleSwitch);
        assertFalse(shown(activity.touchToggleButtonView));
        assertTrue("settings stay reachable", shown(activity.settingsButtonView));
        assertFalse(settings().getBoolean("show_mouse_control", true));

        flip(overlay.showAllSwitch);
        assertTrue(shown(activity.virtualMouseView));
        assertTrue(shown(activity.keyboardButtonView));
        assertTrue(shown(activity.navigationKeysView));
        assertTrue(shown(activity.touchToggleButtonView));
        // Show-all also re-checks the individual switches it turned back on.
        assertTrue(overlay.showMouseSwitch.checked);

        flip(overlay.doubleClickSwitch);
        assertTrue(js(), js().contains("handleDoubleClickToggle(true);"));
        flip(overlay.helpHintsSwitch);
        assertTrue(js(), js().contains("handleHelpHintsToggle(false);"));
        flip(overlay.touchModeSwitch);
        assertTrue(js(), js().contains("handleTouchToggle(true);"));
        assertTrue(activity.touchToggleButtonView.touchEnabled);
        flip(overlay.autoRotateSwitch);
        // With auto-rotate off, the requested orientation becomes portrait here.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The quick keys are hidden again so that the restart below has a hidden navigation panel
        // to restore.
        flip(overlay.showQuickSwitch);

        // The close button, right of the title.
        View header = ((ViewGroup) overlay.getChildAt(0)).getChildAt(0);
        // Reaches the close button as the second child of the header, which is the first child of
        // the overlay's first child. Any change to that nesting breaks this tap.
        tapView(((ViewGroup) header).getChildAt(1));
        idle(300);
        assertFalse(shown(overlay));

        // A new start opens with what was saved.
        connected();
        idle(100);
        assertFalse(shown(activity.navigationKeysView));
        openSettings();
        overlay = activity.settingsOverlayView;
        assertFalse(overlay.autoRotateSwitch.checked);
        assertTrue(overlay.touchModeSwitch.checked);
        assertTrue(overlay.doubleClickSwitch.checked);
        assertFalse(overlay.helpHintsSwitch.checked);
        assertFalse(overlay.showQuickSwitch.checked);
        // The mouse switch is checked because show-all turned it back on before the restart.
        assertTrue(overlay.showMouseSwitch.checked);
        assertTrue(sent("handleDoubleClickToggle(true)"));
    }
}
