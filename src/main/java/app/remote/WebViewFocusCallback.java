/*
 * Callback that, whenever a string result arrives, gives focus to the activity's WebView, asks for
 * the soft keyboard and then triggers a delayed relayout of the activity's root. The received
 * value itself is not read.
 */
package app.remote;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.example.wuwuchu.MainActivity;

public final class WebViewFocusCallback implements ValueCallback<String> {

  public final MainActivity activity;
  public final InputMethodManager inputMethodManager;

  public WebViewFocusCallback(MainActivity activity, InputMethodManager inputMethodManager) {
    this.activity = activity;
    this.inputMethodManager = inputMethodManager;
  }

  @Override
  public final void onReceiveValue(String focusResult) {
    WebView webView = activity.webView;

    // 优先请求 WebView 或其子 View 获取焦点
    webView.requestFocus(View.FOCUS_DOWN);

    // 显示输入法
    inputMethodManager.showSoftInput(webView, InputMethodManager.SHOW_IMPLICIT);

    activity.relayoutRootDelayed();
  }
}
