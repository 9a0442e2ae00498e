/*
 * Checks the navigation keys panel. While collapsed, its keys ignore touches; the toggle key
 * expands it. A held arrow sends one key-down, then repeats after a delay, then a key-up on
 * release. Home is sent as sendNavigationKey on both press and release, with no key-up.
 */
package com.example.wuwuchu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.view.MotionEvent;

import app.remote.KeyButton;
import app.remote.NavigationKeysView;

import org.junit.Test;

/** Navigation keys. */
public class NavigationKeysTest extends AppHarness {
    /**
     * Counts every recorded script that contains the text, not only the last one, so repeats can
     * be counted over the whole hold.
     */
    long count(String text) {
        return RecordingWebView.SCRIPTS.stream().filter(s -> s.contains(text)).count();
    }

    @Test
    public void toggleExpandsAndArrowsRepeatWhileHeld() {
        connected();
        idle(100);
        NavigationKeysView keys = activity.navigationKeysView;
        assertFalse(keys.expanded);
        RectF home = ((KeyButton) keys.keys.get(0)).bounds;
        tap(home.centerX(), home.centerY());
        assertFalse("collapsed keys take no touch", sent("sendNavigationKey("));

        tap(keys.toggleKey.bounds.centerX(), keys.toggleKey.bounds.centerY());
        assertTrue(keys.expanded);

        RectF left = ((KeyButton) keys.keys.get(4)).bounds;
        touch(MotionEvent.ACTION_DOWN, left.centerX(), left.centerY());
        assertTrue(js(), js().contains("sendNavigationKey(37);"));
        idle(150);
        assertFalse(sent("sendNavigationKeyRepeat(37)"));
        idle(260);
        // There are no repeats at 150 ms and exactly three by 410 ms, so repeating starts after
        // the first 150 ms of the hold.
        assertEquals(3, count("sendNavigationKeyRepeat(37)"));
        touch(MotionEvent.ACTION_UP, left.centerX(), left.centerY());
        assertTrue(js(), js().contains("sendNavigationKeyUp(37);"));
        idle(500);
        assertEquals("repeats stop on release", 3, count("sendNavigationKeyRepeat(37)"));

        RecordingWebView.SCRIPTS.clear();
        tap(home.centerX(), home.centerY());
        assertEquals("Home is sent on press and release", 2, count("sendNavigationKey(36)"));
        assertFalse(sent("sendNavigationKeyUp"));
    }
}
