/*
 * A Robolectric shadow for WebView that adds every evaluated script, with whitespace collapsed, to
 * one static list. It also adds pauseTimers and resumeTimers to that list as # markers, so tests
 * can check order and absence across all calls. Nothing here clears the list, so tests clear it
 * themselves.
 */
package com.example.wuwuchu;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Keeps every script the app runs in the page, not only the last one, and the timer calls. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    static final List<String> SCRIPTS = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        SCRIPTS.add(script.replaceAll("\\s+", " ").trim());
        super.evaluateJavascript(script, callback);
    }

    @Implementation
    protected void pauseTimers() {
        SCRIPTS.add("#pauseTimers");
    }

    @Implementation
    protected void resumeTimers() {
        SCRIPTS.add("#resumeTimers");
    }
}
