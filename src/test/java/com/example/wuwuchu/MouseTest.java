/*
 * Walks the virtual mouse through its states. It starts minimized, and a tap opens the joystick.
 * Dragging the knob sends handleVirtualMouseMove and saves the new place. On the ring, the left
 * side sends button 0 down and up, and the right side sends a click with button 2. The up and down
 * sectors light their arrow, which is off again after 250 ms, and minimize the control.
 */
package com.example.wuwuchu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import app.remote.MouseJoystickView;

import org.junit.Test;

/** The virtual mouse. */
public class MouseTest extends AppHarness {
    @Test
    public void joystickMovesClicksAndMinimizes() {
        connected();
        idle(100);
        MouseJoystickView mouse = activity.virtualMouseView;
        assertTrue(mouse.minimized);
        tap(mouse.centerX, mouse.centerY);
        assertFalse("a tap opens the joystick", mouse.minimized);
        float cx = mouse.centerX;
        float cy = mouse.centerY;

        // Dragging the knob moves the cursor.
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cx - 40, cy + 30);
        assertTrue(js(), js().matches(".*handleVirtualMouseMove\\([0-9.]+, [0-9.]+\\);.*"));
        touch(MotionEvent.ACTION_UP, cx - 40, cy + 30);
        assertEquals("the knob moved with the drag", cx - 40, mouse.centerX, 0.01f);
        assertEquals(cy + 30, mouse.centerY, 0.01f);
        // The new x is saved under the portrait key and matches the knob's centre to within half a
        // pixel.
        assertEquals("the drag end saves the place", cx - 40, activity.getDefaultPrefs().getFloat("control_portrait_mouse_x", 0f), 0.5f);
        cx = mouse.centerX;
        cy = mouse.centerY;

        // A point halfway between the knob radius and the ring radius lands on the ring band, not
        // the knob. For example, radii of 40 and 100 put these taps 70 from the centre.
        float ring = (mouse.knobRadius + mouse.ringRadius) / 2;
        touch(MotionEvent.ACTION_DOWN, cx - ring, cy);
        assertTrue(js(), js().contains("handleVirtualMouseButtonDown(0, "));
        touch(MotionEvent.ACTION_UP, cx - ring, cy);
        assertTrue(js(), js().contains("handleVirtualMouseButtonUp(0, "));

        tap(cx + ring, cy);
        assertTrue(js(), js().contains("handleVirtualMouseClick(2, "));

        tap(cx, cy - ring);
        assertTrue(mouse.upArrowActive);
        idle(250);
        assertFalse(mouse.upArrowActive);
        assertTrue("the up sector minimizes it", mouse.minimized);

        tap(mouse.centerX, mouse.centerY);
        tap(mouse.centerX, mouse.centerY + ring);
        assertTrue(mouse.downArrowActive);
        idle(250);
        assertTrue("the down sector minimizes it", mouse.minimized);

        // The bridge is called directly, as the page would call it, and the event must come back
        // to the page's handleVirtualMouseEvent.
        bridge().sendMouseEvent("dblclick", 0);
        assertTrue(js(), js().contains("handleVirtualMouseEvent('dblclick', 0)"));
    }
}
