/*
 * Covers JsBridge calls end to end through AppHarness: pinning a desktop shortcut and reconnecting
 * through it, refusing bad ids, the ripple that click feedback adds to the overlay, and closing
 * the app. Pins are read back from the ShortcutManager and toasts from ShadowToast.
 */
package com.example.wuwuchu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.remote.ConfettiView;
import app.remote.Ripple;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Desktop shortcut, click feedback and closing the app. */
public class BridgeTest extends AppHarness {
    @Test
    public void nineDigitIdPinsAShortcutThatReconnects() {
        connected();
        // Window focus makes DesktopShortcutCommand pin at once instead of waiting for onResume.
        controller.windowFocusChanged(true);
        assertTrue(bridge().addDesktopShortcut(" 123456789 ", "办公室电脑"));
        // Runs the command the bridge posted; the padded id still arrives in the intent as
        // "123456789".
        idle(0);

        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("办公室电脑", pinned.get(0).getShortLabel().toString());
        Intent intent = pinned.get(0).getIntent();
        assertEquals("123456789", intent.getStringExtra("shortcut_remote_id"));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("已请求添加到桌面，请在桌面确认", ShadowToast.getTextOfLatestToast());

        // The launcher starts the app with that intent: the page connects once it has loaded.
        launch(intent);
        // The relaunched activity sends nothing about the shortcut until its page has loaded.
        assertFalse(sent("connectRemoteFromShortcut"));
        pageFinished();
        assertTrue(js().contains("window.connectRemoteFromShortcut(\"123456789\")"));
    }

    @Test
    public void shortcutWaitsForTheActivityToBeInFront() {
        connected();
        // No focus was given, so the request waits until the pause and resume below.
        assertTrue(bridge().addDesktopShortcut("123456789", ""));
        ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
        assertTrue(manager.getPinnedShortcuts().isEmpty());
        controller.pause().resume();
        // 300ms of looper time lets the waiting request be pinned.
        idle(300);
        assertEquals(1, manager.getPinnedShortcuts().size());
        assertEquals("the id labels a nameless remote", "123456789",
                manager.getPinnedShortcuts().get(0).getLongLabel().toString());
    }

    @Test
    public void anyOtherIdIsRefused() {
        connected();
        controller.windowFocusChanged(true);
        // Eight digits and null are both refused, each with the same toast.
        for (String id : new String[] {"12345678", null}) {
            assertFalse(bridge().addDesktopShortcut(id, "name"));
            idle(0);
            assertEquals("远程电脑 ID 无效，无法添加快捷方式", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(activity.getSystemService(ShortcutManager.class).getPinnedShortcuts().isEmpty());

        // A five-digit id that reaches MainActivity by intent is not passed to the page either.
        Intent bad = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("shortcut_remote_id", "12345");
        launch(bad);
        pageFinished();
        assertFalse(sent("connectRemoteFromShortcut"));
    }

    @Test
    public void clickFeedbackDrawsAFadingRipple() {
        connected();
        bridge().onClickFeedback(120f, 340f, 0);
        ConfettiView overlay = activity.overlayPanel;
        assertEquals(1, overlay.particles.size());
        Ripple ripple = overlay.particles.get(0);
        assertEquals(120f, ripple.x, 0f);
        assertEquals(340f, ripple.y, 0f);
        // The ripple's low 24 bits in uppercase hex must be one of the palette strings: colour
        // 0xFF5FC4FF gives "#5FC4FF".
        assertTrue(overlay.colors.contains(String.format("#%06X", ripple.color & 0xFFFFFF)));

        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888));
        overlay.draw(canvas);
        assertEquals("still fading", 1, overlay.particles.size());
        long start = System.currentTimeMillis();
        // Waits 300ms of wall-clock time, past the 250ms the assertion names, before drawing
        // again.
        while (System.currentTimeMillis() - start < 300) {
            Thread.yield();
        }
        overlay.draw(canvas);
        assertTrue("gone after 250 ms", overlay.particles.isEmpty());
    }

    @Test
    public void closeAppFinishesTheTask() {
        connected();
        bridge().closeApp();
        assertTrue(activity.isFinishing());
    }
}
