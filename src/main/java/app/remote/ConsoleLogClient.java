/*
 * Forwards page console messages to Logcat under one tag, choosing error, warning or debug level
 * from the message level.
 */
package app.remote;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.ConsoleMessage.MessageLevel;
import android.webkit.WebChromeClient;

public final class ConsoleLogClient extends WebChromeClient {
    @Override
    public final boolean onConsoleMessage(ConsoleMessage cm) {
        if (cm == null) return false;
        // The text is formatted as [LEVEL] message @ source:line.
        String loc_msg = "[" + cm.messageLevel() + "] " + cm.message() + " @ " + cm.sourceId() + ":" + cm.lineNumber();
        MessageLevel loc_level = cm.messageLevel();
        if (loc_level == MessageLevel.ERROR) {
            Log.e("WebViewConsole", loc_msg);
        } else if (loc_level == MessageLevel.WARNING) {
            Log.w("WebViewConsole", loc_msg);
        } else {
            Log.d("WebViewConsole", loc_msg);
        }
        // Returning true marks the message as handled. A null message returns false instead.
        return true;
    }
}
