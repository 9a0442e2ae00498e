/*
 * Drags the keyboard button in each orientation and checks, to within half a pixel, that its
 * centre is saved per orientation. The saved place must come back after a rotation and after a new
 * start.
 */
package com.example.wuwuchu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Control positions, saved per orientation. */
public class PositionsTest extends AppHarness {
    void assertAt(float x, float y, float actualX, float actualY) {
        assertEquals(x, actualX, 0.5f);
        assertEquals(y, actualY, 0.5f);
    }

    @Test
    public void draggedControlKeepsItsPlacePerOrientation() {
        connected();
        idle(100);
        // Unsaved controls sit at the right edge: 1080 - 40 - 20.
        assertAt(1020, 140, activity.keyboardButtonView.centerX, activity.keyboardButtonView.centerY);
        assertAt(1020, 280, activity.touchToggleButtonView.centerX, activity.touchToggleButtonView.centerY);

        // The drag starts on the keyboard button's centre, so it moves that button and not the
        // touch toggle below it.
        drag(1020, 140, 600, 300);
        assertAt(600, 300, activity.keyboardButtonView.centerX, activity.keyboardButtonView.centerY);
        assertEquals(600f, activity.getDefaultPrefs().getFloat("control_portrait_keyboard_x", 0f), 0.5f);

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle(100);
        assertAt(2340, 140, activity.keyboardButtonView.centerX, activity.keyboardButtonView.centerY);
        drag(2340, 140, 1200, 500);

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        idle(100);
        // Back in portrait, the first drag's place returns, untouched by the landscape drag, so
        // each orientation keeps its own saved value.
        assertAt(600, 300, activity.keyboardButtonView.centerX, activity.keyboardButtonView.centerY);

        // A new start restores the saved place.
        connected();
        idle(100);
        assertAt(600, 300, activity.keyboardButtonView.centerX, activity.keyboardButtonView.centerY);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle(100);
        // After a new start, the landscape value is read back too, not only the orientation the
        // start began in.
        assertAt(1200, 500, activity.keyboardButtonView.centerX, activity.keyboardButtonView.centerY);
    }
}
