/*
 * Keeps the Context used to open packaged assets and maps asset paths to response MIME types.
 */
package assetloader;

import android.content.Context;

import java.net.URLConnection;

/**
 * Holds the context whose assets AssetWebViewClient opens, and guesses a response's MIME type
 * from the asset path.
 */
public final class AssetLoaderResolver {
    public final Context context;

    public AssetLoaderResolver(Context context) {
        this.context = context;
    }

    /**
     * The platform's guess from the name; an unknown name is served as plain text.
     */
    public static String guessMimeType(String path) {
        String guessed = URLConnection.guessContentTypeFromName(path);
        // Example: "index.html" yields "text/html"; a name whose extension the platform does not
        // know gives null, and so "text/plain".
        return guessed != null ? guessed : "text/plain";
    }
}
