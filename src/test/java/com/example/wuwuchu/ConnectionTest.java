/*
 * Checks what connecting and disconnecting the remote stream do to the floating controls, the
 * scripts sent to the page and the requested orientation, and how the auto-rotate setting works
 * with the connection state. Each test starts from launch and pageFinished rather than connected,
 * so it can observe the state before connecting.
 */
package com.example.wuwuchu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Connect / disconnect and the orientation lock. */
public class ConnectionTest extends AppHarness {
    /**
     * The five controls a connection must show; the landscape button is checked separately because
     * it stays hidden.
     */
    View[] controls() {
        return new View[] {activity.virtualMouseView, activity.keyboardButtonView, activity.touchToggleButtonView,
                activity.settingsButtonView, activity.navigationKeysView};
    }

    @Test
    public void connectShowsTheControlsAndTellsThePageDisconnectHidesThem() {
        launch();
        pageFinished();
        for (View control : controls()) {
            assertFalse(shown(control));
        }
        // Cleared so sent only matches scripts caused by the connect call.
        RecordingWebView.SCRIPTS.clear();

        bridge().onVideoStreamConnected();
        assertTrue(shown(activity.floatingControls));
        assertTrue(shown(activity.clickFeedbackContainer));
        for (View control : controls()) {
            assertTrue(shown(control));
        }
        assertFalse("the landscape button always stays hidden", shown(activity.landscapeButtonView));
        assertTrue(sent("handleHelpHintsToggle(true)"));
        assertTrue(sent("handleTouchToggle(false)"));
        assertTrue(sent("handleDoubleClickToggle(false)"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.getRequestedOrientation());

        bridge().onVideoStreamDisconnected();
        assertFalse(shown(activity.floatingControls));
        assertFalse(shown(activity.keyboardModeBarView));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void autoRotateOffLocksTheCurrentOrientationOnlyWhileConnected() {
        launch();
        activity.setSensorRotationEnabled(true);
        // While disconnected, the activity asks for portrait whatever the setting.
        assertEquals("not connected: portrait", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        activity.setSensorRotationEnabled(false);

        pageFinished();
        bridge().onVideoStreamConnected();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());

        // Switches the configuration to landscape; turning auto-rotate off again now locks sensor
        // landscape instead of portrait.
        RuntimeEnvironment.setQualifiers("+land");
        activity.setSensorRotationEnabled(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }
}
