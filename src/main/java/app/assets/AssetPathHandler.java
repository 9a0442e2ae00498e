package app.assets;

/** Configuration details for a locally hosted content URL. */
public final class AssetPathHandler {
  public final String host;
  public final String path;
  public final boolean secure;
  public final AssetHolder assetHolder;

  /**
   * @param path The prefix path used to identify requests. Should start and end with the slash
   *     ("/").
   * @param assetHolder The holder kept with this path.
   */
  public AssetPathHandler(String path, AssetHolder assetHolder) {
    // Checks emptiness first so charAt(0) cannot throw; a bare "/" passes both checks.
    if (path.isEmpty() || path.charAt(0) != '/') {
      throw new IllegalArgumentException("Path should start with a slash '/'.");
    }
    if (!path.endsWith("/")) {
      throw new IllegalArgumentException("Path should end with a slash '/'");
    }
    // Host is fixed and secure is always false; only path and holder come from the caller.
    this.host = "appassets.androidplatform.net";
    this.path = path;
    this.secure = false;
    this.assetHolder = assetHolder;
  }
}
