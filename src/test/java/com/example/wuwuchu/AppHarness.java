/*
 * A test base that drives a real MainActivity under Robolectric. The WebView's shadow delivers
 * onPageFinished and exposes the registered AndroidControl object, and main-looper time only moves
 * when idle advances it. Touches are built in floating-controls coordinates and shifted into
 * window coordinates before dispatch, so a test can aim at a control's own centre or hit box.
 * Scripts are read two ways: js gives the last one, and sent searches all of them since launch.
 */
package com.example.wuwuchu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import app.remote.InputMode;
import app.remote.JsBridge;
import app.remote.KeyLayout;
import app.remote.KeyboardView;
import app.remote.ModeItemViews;

import java.time.Duration;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity as a launcher would and plays the page's side: page loads through the
 * WebView's client, calls through the AndroidControl bridge, and reads what the app sent the page.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * Used only as the URL argument of onPageFinished.
     */
    static final String PAGE = "https://appassets.androidplatform.net/assets/receiver.html";
    ActivityController<MainActivity> controller;
    MainActivity activity;
    WebView webView;

    MainActivity launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    MainActivity launch(Intent intent) {
        // Cleared first so sent sees only scripts from this launch, even when one test launches
        // twice.
        RecordingWebView.SCRIPTS.clear();
        // setup takes the activity through create, start and resume before the test looks at it.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView);
        return activity;
    }

    /** The page finished loading; the splash goes and the floating controls are created. */
    void pageFinished() {
        shadowOf(webView).getWebViewClient().onPageFinished(webView, PAGE);
        // 1500ms of looper time lets the delayed work posted at page load run before the test goes
        // on.
        idle(1500);
    }

    JsBridge bridge() {
        return (JsBridge) shadowOf(webView).getJavascriptInterface("AndroidControl");
    }

    /** Launches, loads the page and connects to the remote. */
    MainActivity connected() {
        launch();
        pageFinished();
        bridge().onVideoStreamConnected();
        // Runs the tasks the connect callback posted for immediate execution.
        idle(0);
        return activity;
    }

    void idle(long millis) {
        // Advances the paused main looper's clock and runs every task that falls due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The last script the app ran in the page, with its white space folded. */
    String js() {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // Example: "a(\n  1);\n" becomes "a( 1);".
        return script == null ? "" : script.replaceAll("\\s+", " ").trim();
    }

    /** Whether any script since launch contains the given text. */
    boolean sent(String text) {
        for (String script : RecordingWebView.SCRIPTS) {
            if (script.contains(text)) {
                return true;
            }
        }
        return false;
    }

    ValueCallback<String> jsCallback() {
        return shadowOf(webView).getLastEvaluatedJavascriptCallback();
    }

    /** A finger event at (x, y) of the floating-controls layer, dispatched through the window. */
    void touch(int action, float x, float y) {
        int[] origin = new int[2];
        activity.floatingControls.getLocationInWindow(origin);
        long now = SystemClock.uptimeMillis();
        // Layer coordinates become window coordinates by adding the layer's window origin; the
        // last argument, 0, is the meta state.
        MotionEvent event = MotionEvent.obtain(now, now, action, origin[0] + x, origin[1] + y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** A tap in the middle of a view on screen. */
    void tapView(View view) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationInWindow(at);
        activity.floatingControls.getLocationInWindow(origin);
        // The view's window position minus the layer's gives its offset within the layer; adding
        // half its size reaches the centre.
        tap(at[0] - origin[0] + view.getWidth() / 2f, at[1] - origin[1] + view.getHeight() / 2f);
        idle(50);
    }

    /** The keyboard button opens the mode bar; a tab then picks the input mode. */
    void openInputMode(InputMode mode) {
        // Taps the keyboard button only while the bar is hidden, so an open bar is not tapped
        // again.
        if (!shown(activity.keyboardModeBarView)) {
            tap(activity.keyboardButtonView.centerX, activity.keyboardButtonView.centerY);
            idle(100);
        }
        tapView((View) ((ModeItemViews) activity.keyboardModeBarView.modeViews.get(mode)).label.getParent());
        idle(100);
    }

    /** The centre of a computer-keyboard key, in floating-controls coordinates. */
    float[] keyCenter(String id) {
        KeyboardView keyboard = activity.computerKeyboardView;
        for (Object box : keyboard.hitBoxes) {
            KeyLayout layout = (KeyLayout) box;
            if (layout.spec.id.equals(id)) {
                // getLeft and getTop place the hit box in the keyboard's parent, which matches
                // floating-controls coordinates while the keyboard sits directly in that layer.
                return new float[] {keyboard.getLeft() + layout.rect.centerX(), keyboard.getTop() + layout.rect.centerY()};
            }
        }
        throw new AssertionError("no key " + id);
    }

    void tapKey(String id) {
        float[] at = keyCenter(id);
        tap(at[0], at[1]);
        idle(20);
    }

    void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        // From (100, 100) to (300, 100) the moves land at 200 and then 300, each step well past
        // FloatingButton's 10px slop.
        touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    static boolean shown(View view) {
        // INVISIBLE and GONE both count as not shown.
        return view.getVisibility() == View.VISIBLE;
    }
}
