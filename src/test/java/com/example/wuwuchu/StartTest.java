/*
 * Covers start-up. The activity loads PAGE under a splash and creates its floating controls once
 * the splash goes, on page finish or by a timed fallback, and never twice. It also checks the
 * WebViewClient: it serves https requests for the appassets.androidplatform.net host from the
 * app's assets and keeps navigation on PAGE. Finally, the WebChromeClient must copy page console
 * messages to the WebViewConsole tag at a matching log level.
 */
package com.example.wuwuchu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Start and the page console. */
public class StartTest extends AppHarness {
    /**
     * A minimal main-frame GET request with no headers; the tests below change only its URL.
     */
    static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void launchLoadsThePageAndCreatesTheControlsOnceTheSplashGoes() {
        launch();
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        assertTrue(shown(activity.findViewById(R.id.splashLayout)));
        // The mouse view field stays null until the controls are created, so it shows whether that
        // step has run.
        assertNull("no floating control before the splash goes", activity.virtualMouseView);

        pageFinished();
        assertFalse(shown(activity.splashLayout));
        assertTrue(shown(webView));
        // Page finish creates nine floating controls.
        assertEquals(9, activity.floatingControls.getChildCount());
        assertNotNull(activity.overlayPanel);

        // The 2.5 s fallback after a finished page creates nothing twice.
        idle(5000);
        assertEquals(9, activity.floatingControls.getChildCount());
        // The click-feedback container holds exactly one child, so its setup was not repeated
        // either.
        assertEquals(1, activity.clickFeedbackContainer.getChildCount());
    }

    @Test
    public void splashFallbackCreatesTheControlsWithoutAPageFinish() {
        launch();
        // The fallback falls between the two checks: the splash is still up at 2.4 s and gone by
        // 3.9 s, with no page finish at all.
        idle(2400);
        assertTrue(shown(activity.splashLayout));
        idle(1500);
        assertFalse(shown(activity.splashLayout));
        assertNotNull(activity.virtualMouseView);
    }

    @Test
    public void assetClientAnswersAssetsAndBlocksOtherHosts() throws IOException {
        launch();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // PAGE comes from the assets as HTML. Its body is checked for the
        // connectRemoteFromShortcut hook.
        WebResourceResponse page = client.shouldInterceptRequest(webView, request(PAGE));
        assertEquals("text/html", page.getMimeType());
        String html = new String(page.getData().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("window.connectRemoteFromShortcut"));

        WebResourceResponse missing = client.shouldInterceptRequest(webView,
                request("https://appassets.androidplatform.net/assets/missing.js"));
        // A missing asset on the served host still gets a response, with null type and data.
        // Because the response is not null, the WebView uses it and does not load the URL itself.
        assertNull(missing.getMimeType());
        assertNull(missing.getData());

        // A null return lets the WebView load the URL itself, so neither another host nor plain
        // http is served from the assets.
        assertNull("another host is not answered from the assets",
                client.shouldInterceptRequest(webView, request("https://example.com/assets/receiver.html")));
        assertNull("plain http is not answered", client.shouldInterceptRequest(webView,
                request("http://appassets.androidplatform.net/assets/receiver.html")));

        // Only PAGE stays in the WebView. Any other URL is overridden, including the plain-http
        // form of the asset host, through the older String overload as well.
        assertFalse(client.shouldOverrideUrlLoading(webView, request(PAGE)));
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://example.com/")));
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://appassets.androidplatform.net/assets/receiver.html"));
    }

    @Test
    public void pageConsoleIsLoggedByLevel() {
        launch();
        ShadowLog.clear();
        shadowOf(webView).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("boom", "receiver.html", 7, ConsoleMessage.MessageLevel.ERROR));
        shadowOf(webView).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("careful", "receiver.html", 8, ConsoleMessage.MessageLevel.WARNING));
        shadowOf(webView).getWebChromeClient().onConsoleMessage(
                new ConsoleMessage("hello", "receiver.html", 9, ConsoleMessage.MessageLevel.LOG));
        // Three messages give three entries in the order sent: ERROR maps to Log.ERROR, WARNING to
        // Log.WARN and LOG to Log.DEBUG. The text format "[LEVEL] message @ source:line" is
        // checked on the first entry only.
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("WebViewConsole");
        assertEquals(3, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("[ERROR] boom @ receiver.html:7", logs.get(0).msg);
        assertEquals(Log.WARN, logs.get(1).type);
        assertEquals(Log.DEBUG, logs.get(2).type);
    }
}
