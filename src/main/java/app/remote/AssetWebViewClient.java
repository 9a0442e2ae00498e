/*
 * Handles a WebView's page lifecycle and request routing for the activity. Page start clears the
 * activity's remoteReady flag. Page finish sets the flag, restores the page's normal layout
 * through injected script, pushes the current control settings into the page, and then either
 * sends a queued remote request or schedules the splash hide. A request whose URL matches a
 * handler in the shared PathHandlerList is answered from the app's packaged assets, and navigation
 * stays on a single https host. The error callbacks call super and then log the failure.
 */
package app.remote;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.wuwuchu.MainActivity;

import assetloader.AssetLoaderResolver;
import app.assets.PathHandlerList;
import app.assets.AssetPathHandler;
import app.assets.AssetHolder;
import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;

public final class AssetWebViewClient extends WebViewClient {
    /**
     * Handlers are tried in list order in shouldInterceptRequest, and the first one whose host and
     * path prefix match answers the request.
     */
    public final PathHandlerList assetLoader;
    /**
     * This client writes remoteReady on the activity and reads its controlSettings and
     * pendingRemoteRequest.
     */
    public final MainActivity activity;

    public AssetWebViewClient(PathHandlerList assetLoader, MainActivity activity) {
        this.assetLoader = assetLoader;
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // onPageStarted clears this flag again, so it reflects whether the latest load has
        // finished.
        this.activity.remoteReady = true;
        android.util.Log.d("MainActivity", "WebView onPageFinished: " + url);
        // 页面加载完成后退出 fullscreen-mode：显示 root，隐藏远程视频
        if (view != null) {
            view.evaluateJavascript(
                    "(function() {\n" +
                    "    document.body.classList.remove('fullscreen-mode');\n" +
                    "    var root = document.getElementById('root');\n" +
                    "    if (root) root.style.display = '';\n" +
                    "    var video = document.getElementById('remoteVideo');\n" +
                    "    if (video) video.style.display = 'none';\n" +
                    "})();",
                    null
            );
        }
        // The toggles are sent on every finished load because a newly loaded page starts with its
        // own script state and would not otherwise reflect the current settings.
        this.activity.notifyHelpHintsToggle(this.activity.controlSettings.showHelpHints);
        this.activity.notifyTouchToggle(this.activity.controlSettings.touchModeEnabled);
        this.activity.notifyDoubleClickToggle(this.activity.controlSettings.doubleClickEnabled);
        // A queued remote request takes priority: the splash fades out at once and the request is
        // sent. With nothing queued, the splash hide is scheduled with a reason tag.
        if (this.activity.pendingRemoteRequest != null) {
            this.activity.fadeOutSplash();
            this.activity.sendPendingRemote();
        } else {
            this.activity.scheduleSplashHide("page_finished");
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.activity.remoteReady = false;
        android.util.Log.d("MainActivity", "WebView onPageStarted: " + url);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        android.util.Log.e("MainActivity", "WebView onReceivedError(legacy): url=" + failingUrl + " code=" + errorCode + " desc=" + description);
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        android.util.Log.e("MainActivity", "WebView onReceivedHttpError: url=" + (request != null ? request.getUrl() : null) + " status=" + (errorResponse != null ? errorResponse.getStatusCode() : null) + " reason=" + (errorResponse != null ? errorResponse.getReasonPhrase() : null));
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Returning null tells the WebView to fetch the resource itself, which is what happens for
        // a null request or URL.
        Uri url = request != null ? request.getUrl() : null;
        if (url == null) {
            return null;
        }
        // The first matching handler returns a response. If no handler matches, the method falls
        // through to null and the WebView loads the URL normally.
        for (AssetPathHandler handler : (List<AssetPathHandler>) this.assetLoader.handlers) {
            String loc_suffix;
            WebResourceResponse parseJson;

            handler.getClass();
            AssetHolder loc_assetHolder = null;
            // The URL matches when the scheme is http or https (plain http only if handler.secure
            // is true), the authority equals handler.host, and the path starts with handler.path.
            if ((!url.getScheme().equals("http") || handler.secure) &&
                    (url.getScheme().equals("http") || url.getScheme().equals("https")) &&
                    url.getAuthority().equals(handler.host) &&
                    url.getPath().startsWith(handler.path)) {
                loc_assetHolder = handler.assetHolder;
            }

            if (loc_assetHolder == null)
                continue;

            // The handler's path prefix is stripped to get the asset-relative suffix. For example,
            // path /assets/ applied to /assets/index.html leaves index.html.
            loc_suffix = url.getPath().replaceFirst(handler.path, "");
            try {
                AssetLoaderResolver config = loc_assetHolder.config;
                config.getClass();
                String loc_assetPath = loc_suffix;
                // A single leading slash is dropped so the name is relative to the asset root, so
                // /js/app.js becomes js/app.js. A lone / is left unchanged because its length is
                // 1.
                if (loc_suffix.length() > 1 && loc_suffix.charAt(0) == '/') {
                    loc_assetPath = loc_suffix.substring(1);
                }
                // Mode 2 is AssetManager.ACCESS_STREAMING. A missing asset throws IOException,
                // which the catch block below handles.
                InputStream stream = config.context.getAssets().open(loc_assetPath, 2);
                // .svgz assets are stored gzip-compressed, so the stream is unwrapped before it is
                // served.
                if (loc_assetPath.endsWith(".svgz")) {
                    stream = new GZIPInputStream(stream);
                }
                // The MIME type is guessed from loc_suffix, which may still carry its leading
                // slash, not from loc_assetPath. The response encoding is left null.
                String mimeType = AssetLoaderResolver.guessMimeType(loc_suffix);
                parseJson = new WebResourceResponse(mimeType, null, stream);
            } catch (IOException e) {
                Log.e("WebViewAssetLoader", "Error opening asset path: " + loc_suffix, e);
                // On failure this returns a response with a null type, encoding and body instead
                // of returning null. Because the response is non-null, the WebView does not fall
                // back to loading the URL itself.
                parseJson = new WebResourceResponse(null, null, null);
            }
            return parseJson;
        }
        return null;
    }

    // Only https URLs on the in-app asset host load in the WebView; every other URL is blocked.
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request != null ? request.getUrl() : null;
        if (uri == null)
            return true;
        // True cancels the navigation. An http URL on the asset host is still cancelled, because
        // the scheme must be exactly https.
        return !(Intrinsics.areEqual(uri.getScheme(), "https") && Intrinsics.areEqual(uri.getHost(), "appassets.androidplatform.net"));
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        android.util.Log.e("MainActivity", "WebView onReceivedError: url=" + (request != null ? request.getUrl() : null) + " code=" + (error != null ? error.getErrorCode() : null) + " desc=" + (error != null ? error.getDescription() : null));
    }

    // Same rule as above for the legacy String-based callback.
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Uri.parse returns a Uri for any non-null string, so the null branch is taken only when
        // url itself is null.
        Uri uri = url != null ? Uri.parse(url) : null;
        if (uri == null)
            return true;
        return !(Intrinsics.areEqual(uri.getScheme(), "https") && Intrinsics.areEqual(uri.getHost(), "appassets.androidplatform.net"));
    }
}
