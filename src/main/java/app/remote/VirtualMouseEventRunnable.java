/*
 * Sends one virtual mouse event into the page by calling handleVirtualMouseEvent with the stored
 * type string and integer code, if the page defines that function.
 */
package app.remote;

import android.webkit.WebView;

import com.example.wuwuchu.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class VirtualMouseEventRunnable implements Runnable {
    public final MainActivity activity;
    public final String type;
    public final int code;

    public VirtualMouseEventRunnable(MainActivity activity, String type, int code) {
        this.activity = activity;
        this.type = type;
        this.code = code;
    }

    @Override
    public final void run() {
        MainActivity act = this.activity;
        Intrinsics.checkNotNullParameter(act, "this$0");
        String type = this.type;
        // type is placed as-is inside a single-quoted script literal, so it must not contain a
        // quote or backslash. For example, type down with code 1 yields
        // handleVirtualMouseEvent('down', 1).
        Intrinsics.checkNotNullParameter(type, "$type");
        WebView webView = act.webView;
        // This throws if the activity's webView has not been assigned yet, so run must happen
        // after the WebView is set up.
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView.evaluateJavascript(
                "\n" +
                        "                        (function() {\n" +
                        "                            if (typeof handleVirtualMouseEvent === 'function') {\n" +
                        "                                handleVirtualMouseEvent('" + type + "', " + this.code + ");\n" +
                        "                            }\n" +
                        "                        })();\n" +
                        "                    ",
                null);
    }
}
