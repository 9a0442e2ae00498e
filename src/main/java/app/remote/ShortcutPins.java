/*
 * Asks ShortcutManager to pin a shortcut with no result callback, returning the manager's boolean
 * result.
 */
package app.remote;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

public abstract class ShortcutPins {
   public static boolean pinShortcut(ShortcutManager manager, ShortcutInfo info) {
      return manager.requestPinShortcut(info, null);
   }
}
