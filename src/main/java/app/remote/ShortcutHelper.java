/*
 * Provides static pass-throughs to the platform shortcut API. One creates a ShortcutInfo.Builder
 * for an id, one forwards a list to ShortcutManager.updateShortcuts, and noOp does nothing.
 */
package app.remote;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.List;

public abstract class ShortcutHelper {
    public static ShortcutInfo.Builder createShortcutBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }

    public static void noOp() {
    }

    public static void updateShortcuts(ShortcutManager manager, List shortcuts) {
        manager.updateShortcuts(shortcuts);
    }
}
