/*
 * Mutable holder for one AssetLoaderResolver, set through its public field.
 */
package app.assets;

import assetloader.AssetLoaderResolver;

public final class AssetHolder {
  public AssetLoaderResolver config;
}
