package assetloader;

import android.content.Context;

import java.net.URLConnection;
import java.util.Locale;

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
     * Web types are named by extension first; other names go to the platform's table, and an
     * unknown one is served as plain text. ".svgz" is served as SVG because its stream is unzipped.
     */
    public static String guessMimeType(String path) {
        String name = path.toLowerCase(Locale.ROOT);
        String extension = name.substring(name.lastIndexOf('.') + 1);
        switch (extension) {
            case "html":
            case "htm":
                return "text/html";
            case "js":
            case "mjs":
                return "text/javascript";
            case "css":
                return "text/css";
            case "json":
                return "application/json";
            case "svg":
            case "svgz":
                return "image/svg+xml";
            case "wasm":
                return "application/wasm";
            default:
                String guessed = URLConnection.guessContentTypeFromName(name);
                return guessed != null ? guessed : "text/plain";
        }
    }
}
