/*
 * Checks how the activity reacts to pause, resume, trimmed memory and rotation, using the scripts
 * and timer markers that RecordingWebView records. A pause tells the page, hides the computer
 * keyboard and drops a key still held down. While a stream is connected, a pause leaves the
 * WebView timers running. A running-level memory trim resumes the timers, and TRIM_MEMORY_MODERATE
 * pauses them. After a rotation, both keyboards must get a new, equal height.
 */
package com.example.wuwuchu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentCallbacks2;
import android.view.MotionEvent;

import app.remote.InputMode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Pause, resume and rotation. */
public class LifecycleTest extends AppHarness {
    @Test
    public void pauseTellsThePageAndDropsAHeldKey() {
        connected();
        openInputMode(InputMode.COMPUTER_KEYBOARD);
        float[] a = keyCenter("a");
        touch(MotionEvent.ACTION_DOWN, a[0], a[1]);
        // The list is cleared after the key-down, so anything found below was sent by the pause or
        // later.
        RecordingWebView.SCRIPTS.clear();

        controller.pause();
        assertTrue(sent("window.onAppPaused()"));
        assertFalse(shown(activity.computerKeyboardView));
        touch(MotionEvent.ACTION_UP, a[0], a[1]);
        // The key went down before the pause. Its release afterwards must not produce any key
        // script.
        assertFalse("the key held over the pause is not sent", sent("sendRemoteKeySequence"));

        controller.resume();
        assertTrue(sent("window.onAppResumed()"));
    }

    @Test
    public void timersPauseWhenNotConnectedOrMemoryIsLow() {
        connected();
        RecordingWebView.SCRIPTS.clear();
        controller.pause();
        assertFalse("a connection keeps the page's timers going", sent("#pauseTimers"));
        controller.resume();
        // The resume reports resumeTimers even though the pause did not stop the timers.
        assertTrue(sent("#resumeTimers"));

        RecordingWebView.SCRIPTS.clear();
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE);
        assertTrue(sent("#resumeTimers"));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        assertTrue(sent("#pauseTimers"));

        // Once the stream-disconnect callback has run, the same pause must stop the timers.
        bridge().onVideoStreamDisconnected();
        RecordingWebView.SCRIPTS.clear();
        controller.pause();
        assertTrue(sent("#pauseTimers"));
    }

    @Test
    public void rotationRelaysTheKeyboards() {
        connected();
        openInputMode(InputMode.COMPUTER_KEYBOARD);
        int portrait = activity.computerKeyboardView.getLayoutParams().height;
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle(1000);
        int landscape = activity.computerKeyboardView.getLayoutParams().height;
        assertNotEquals(portrait, landscape);
        assertEquals(landscape, activity.shortcutKeysView.getLayoutParams().height);
        // After a one-second idle, the measured height must equal the new layout height, so the
        // change was laid out and not only set.
        assertEquals(activity.computerKeyboardView.getHeight(), landscape);
    }
}
