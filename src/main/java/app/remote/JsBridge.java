/*
 * Exposes methods to page JavaScript through @JavascriptInterface. The WebView calls these off the
 * main thread, so each method logs and passes its UI work to the activity through runOnUiThread.
 * The two connection callbacks also write the activity's connected flag directly, before posting
 * their task.
 */
package app.remote;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.example.wuwuchu.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.regex.Pattern;

public final class JsBridge {
    public final MainActivity activity;

    @JavascriptInterface
    public final boolean addDesktopShortcut(String remoteId, String deviceName) {
        String str;
        if (remoteId != null) {
            str = StringsKt.trim((CharSequence) remoteId).toString();
        } else {
            str = null;
        }
        if (str == null) {
            str = "";
        }
        Pattern compile = Pattern.compile("^\\d{9}$");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(pattern)");
        if (!compile.matcher(str).matches()) {
            this.activity.showStatusMessage("远程电脑 ID 无效，无法添加快捷方式");
            return false;
        }
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new DesktopShortcutCommand(mainActivity, str, deviceName, 1));
        return true;
    }

    @JavascriptInterface
    public final void closeApp() {
        Log.d("MainActivity", "closeApp: requested by receiver.html");
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new MainActivityTask(mainActivity, 6));
    }

    @JavascriptInterface
    public final void onClickFeedback(float x, float y, int button) {
        Log.d("MainActivity", "onClickFeedback: x=" + x + ", y=" + y + ", button=" + button);
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new ClickFeedbackRunnable(mainActivity, x, y, button));
    }

    @JavascriptInterface
    public final void onVideoStreamConnected() {
        Log.d("MainActivity", "onVideoStreamConnected: \u6536\u5230JS\u8c03\u7528");
        // The flag is written on the calling thread before the task is posted, so the UI task
        // already sees the new value.
        this.activity.connected = true;
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new MainActivityTask(mainActivity, 7));
    }

    @JavascriptInterface
    public final void onVideoStreamDisconnected() {
        this.activity.connected = false;
        Log.d("MainActivity", "onVideoStreamDisconnected");
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new MainActivityTask(mainActivity, 8));
    }

    @JavascriptInterface
    public final void sendMouseEvent(String type, int button) {
        Intrinsics.checkNotNullParameter(type, "type");
        Log.d("MainActivity", "sendMouseEvent: type=" + type + ", button=" + button);
        MainActivity mainActivity = this.activity;
        mainActivity.runOnUiThread(new VirtualMouseEventRunnable(mainActivity, type, button));
    }

    public JsBridge(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
