/*
 * Wraps a list of AssetPathHandler entries, storing the given ArrayList reference without copying
 * it.
 */
package app.assets;

import java.util.ArrayList;
import java.util.List;

public final class PathHandlerList {
  public final List<AssetPathHandler> handlers;

  public PathHandlerList(ArrayList<AssetPathHandler> handlers) {
    this.handlers = handlers;
  }
}
