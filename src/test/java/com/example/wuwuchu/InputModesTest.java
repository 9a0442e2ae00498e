/*
 * Drives the input-mode bar through the activity that AppHarness starts. The keyboard button opens
 * the bar on the phone keyboard and asks the page to focus its input bridge. The tabs then switch
 * between the computer keyboard and the shortcut grid, and the close button hides both. The second
 * test checks that each Back press undoes one layer: the settings overlay first, then the
 * keyboards, then WebView history. The activity finishes only when no history is left.
 */
package com.example.wuwuchu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.view.inputmethod.InputMethodManager;

import app.remote.InputMode;
import app.remote.ModeItemViews;

import org.junit.Test;

/** The keyboard button, the mode bar, its close button and Back. */
public class InputModesTest extends AppHarness {
    /**
     * A tab counts as active only when its indicator is shown and its label has exactly this
     * colour. A hidden indicator or any other text colour reads as inactive.
     */
    boolean active(InputMode mode) {
        ModeItemViews tab = (ModeItemViews) activity.keyboardModeBarView.modeViews.get(mode);
        return shown(tab.indicator) && tab.label.getCurrentTextColor() == Color.rgb(95, 196, 255);
    }

    @Test
    public void modeBarSwitchesKeyboardsAndClosesThem() {
        connected();
        idle(100);
        tap(activity.keyboardButtonView.centerX, activity.keyboardButtonView.centerY);
        idle(100);
        assertTrue(shown(activity.keyboardModeBarView));
        assertTrue(active(InputMode.PHONE_KEYBOARD));
        assertTrue(js(), js().contains("return focusKeyboardInputBridge()?'1':'0';"));
        // Plays the page's reply to the focus script, the JSON-encoded string "1". The soft-input
        // check below comes after this reply.
        jsCallback().onReceiveValue("\"1\"");
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue("the IME is asked for", shadowOf(imm).isSoftInputVisible());

        openInputMode(InputMode.COMPUTER_KEYBOARD);
        assertTrue(shown(activity.computerKeyboardView));
        assertTrue(active(InputMode.COMPUTER_KEYBOARD));
        openInputMode(InputMode.SHORTCUTS);
        assertTrue(shown(activity.shortcutKeysView));
        assertFalse(shown(activity.computerKeyboardView));
        assertTrue(active(InputMode.SHORTCUTS));

        // The close button, right of the tabs.
        tapView(activity.keyboardModeBarView.getChildAt(1));
        assertFalse(shown(activity.shortcutKeysView));
        assertFalse(shown(activity.keyboardModeBarView));

        // The keyboard button reopens the last mode.
        openInputMode(InputMode.COMPUTER_KEYBOARD);
        tap(activity.keyboardButtonView.centerX, activity.keyboardButtonView.centerY);
        idle(100);
        assertTrue(shown(activity.computerKeyboardView));
    }

    @Test
    public void backClosesOverlayThenKeyboardsThenHistory() {
        connected();
        openInputMode(InputMode.COMPUTER_KEYBOARD);
        tap(activity.settingsButtonView.centerX, activity.settingsButtonView.centerY);
        idle(300);
        assertTrue(shown(activity.settingsOverlayView));

        // The first Back must close the overlay. The computer keyboard is opened again below
        // before the next press, so that press is checked against a keyboard known to be open.
        activity.onBackPressed();
        idle(300);
        assertFalse(shown(activity.settingsOverlayView));

        openInputMode(InputMode.COMPUTER_KEYBOARD);
        assertTrue(shown(activity.computerKeyboardView));
        activity.onBackPressed();
        idle(100);
        assertFalse(shown(activity.computerKeyboardView));
        assertFalse(shown(activity.keyboardModeBarView));

        // The overlay and keyboards are already closed, so this press goes to history. It must
        // call goBack exactly once and must not finish the activity.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        // With no history left, the same press finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
