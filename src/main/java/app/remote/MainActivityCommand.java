/*
 * Wraps one deferred action on a MainActivity as a Runnable, so it can be queued and run later.
 * The action is chosen by commandId, and the string argument means something different for each
 * action. Id 0 hands a shortcut identifier to the page in the activity's WebView, and id 2 shows
 * the argument as a short toast. Id 1 and every other id treat the argument as an orientation key:
 * they restore the saved control positions for it, then recompute the keyboard layout.
 */
package app.remote;

import android.webkit.WebView;
import android.widget.Toast;

import com.example.wuwuchu.MainActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MainActivityCommand implements Runnable {
    /**
     * Selects the action in run. Any value other than 0, 1 or 2 falls through to the default
     * branch, which behaves like 1.
     */
    public final int commandId;
    public final MainActivity activity;
    /**
     * Read as raw script text by id 0, as toast text by id 2 and as an orientation key otherwise.
     * Every id except 0 rejects null through a Kotlin null check.
     */
    public final String argument;

    public MainActivityCommand(MainActivity mainActivity, String str, int i) {
        this.commandId = i;
        this.activity = mainActivity;
        this.argument = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Copies the fields to locals. Each branch then null-checks the activity and, where it
        // uses it, the argument through Kotlin intrinsics, throwing on null.
        int i = this.commandId;
        MainActivity activity = this.activity;
        String str = this.argument;
        switch (i) {
            case 0:
                int i2 = MainActivity.FLAG_NONE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                WebView webView = activity.webView;
                if (webView != null) {
                    WebView webView2 = webView;
                    StringBuilder sb = new StringBuilder();
                    // The argument is spliced into the script unchanged as the remoteId
                    // expression, so it must already be valid JavaScript, such as a quoted string
                    // literal. The script stops once window.handleShortcutLaunch exists and
                    // returns anything other than false. A thrown error is logged and counts as a
                    // failure. Otherwise it retries every 100 ms with the count starting at 40,
                    // giving at most 41 attempts over about 4 seconds, which covers a page that
                    // defines the function late.
                    sb.append(StringsKt.trimIndent("\n                (function launchShortcut(remoteId, retries) {\n                    if (typeof window.handleShortcutLaunch === 'function') {\n                        try {\n                            if (window.handleShortcutLaunch(remoteId) !== false) {\n                                return;\n                            }\n                        } catch (error) {\n                            console.error('桌面快捷方式启动失败');\n                        }\n                    }\n                    if (retries > 0) {\n                        window.setTimeout(function() {\n                            launchShortcut(remoteId, retries - 1);\n                        }, 100);\n                    }\n                })(" + str + ", 40);\n                "));
                    // The null callback discards whatever the script returns.
                    webView2.evaluateJavascript(sb.toString(), null);
                    return;
                }
                // A null webView means the Kotlin property was never set, and this branch throws
                // instead of skipping the launch.
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            case 1:
                int i3 = MainActivity.FLAG_NONE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(str, "$orientation");
                // Positions for the orientation key are restored first, then the keyboard layout
                // is recomputed with a null argument. The default branch repeats this same pair
                // for any unknown id.
                activity.restoreControlPositions(str);
                activity.updateKeyboardLayout(null);
                return;
            case 2:
                int i4 = MainActivity.FLAG_NONE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(str, "$message");
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, str, 0).show();
                return;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(str, "$orientation");
                int i5 = MainActivity.FLAG_NONE;
                activity.restoreControlPositions(str);
                activity.updateKeyboardLayout(null);
                return;
        }
    }
}
