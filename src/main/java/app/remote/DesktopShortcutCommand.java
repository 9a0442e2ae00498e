/*
 * Turns one desktop-shortcut request into a launch intent for MainActivity, then either pins it at
 * once or hands it to the activity to pin later; the fields are fixed at construction and run
 * reads them once.
 */
package app.remote;

import android.content.Intent;

import com.example.wuwuchu.MainActivity;

/**
 * Posted by JsBridge.addDesktopShortcut: builds the intent that starts MainActivity with the
 * remote id and the shortcut's label (the device name, else the id), then pins it. When the
 * activity is not in front, the request waits in pendingResume for onResume.
 */
public final class DesktopShortcutCommand implements Runnable {
    public final MainActivity activity;
    public final String remoteId;
    public final String deviceName;
    public final int commandId;

    public DesktopShortcutCommand(MainActivity activity, String remoteId, String deviceName, int commandId) {
        this.activity = activity;
        this.remoteId = remoteId;
        this.deviceName = deviceName;
        this.commandId = commandId;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        // A pinned shortcut's intent must carry an action.
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("shortcut_remote_id", remoteId);
        // NEW_TASK lets the launcher start the app from outside any task; CLEAR_TOP removes any
        // activities sitting above an existing MainActivity in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A null or blank name falls back to the id: a deviceName of only spaces trims to "", so
        // label becomes remoteId, just as it does for null.
        String name = deviceName != null ? deviceName.trim() : "";
        String label = name.isEmpty() ? remoteId : name;
        if (activity.hasWindowFocus()) {
            activity.pinDesktopShortcut(remoteId, label, intent);
        } else {
            // Only one request can wait at a time: a second one made before onResume replaces this
            // one.
            activity.pendingResume = new DesktopShortcutRequest(remoteId, label, intent);
            activity.resumeScheduled = true;
        }
    }
}
