/*
 * Runs the activity once and prints two snapshots: one right after launch and one after the page
 * finishes loading. Each shows the WebView's last loaded URL and the view tree with each view's
 * visibility. With a remoteId system property, the intent carries it as shortcut_remote_id. At the
 * end, every recorded script that mentions connectRemoteFromShortcut is printed.
 */
package com.example.wuwuchu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host on this machine, and prints what it shows. Not part
 * of the test suite; README names the command. -DremoteId=123456789 starts it as a desktop
 * shortcut for that remote would.
 */
public class Launch extends AppHarness {
    void show(String moment) {
        System.out.println("== " + moment);
        System.out.println("WebView URL: " + shadowOf(webView).getLastLoadedUrl());
        print(activity.rootLayout, "  ");
    }

    void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String state = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
        System.out.println(indent + view.getClass().getSimpleName() + id + ": " + state);
        // Only the root and views with an id are descended into. A container without an id is
        // listed, but its children are not.
        if (view instanceof ViewGroup && (view == activity.rootLayout || view.getId() != View.NO_ID)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // With the empty default, the intent gets no shortcut extra.
        String remoteId = System.getProperty("remoteId", "");
        if (!remoteId.isEmpty()) {
            intent.putExtra("shortcut_remote_id", remoteId);
        }
        launch(intent);
        show("started");
        pageFinished();
        show("page loaded");
        for (String script : RecordingWebView.SCRIPTS) {
            if (script.contains("connectRemoteFromShortcut")) {
                System.out.println("Sent to the page: " + script);
            }
        }
    }
}
