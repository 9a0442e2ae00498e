/*
 * A one-shot runnable that expires a single key's entry in KeyboardView.releaseTimes and always
 * asks the view to redraw.
 */
package tasks;

import android.os.SystemClock;

import app.remote.KeyboardView;

/**
 * Posted by KeyboardView once a tapped key's flash time is over: drops that key's flash entry
 * from releaseTimes and redraws. A deadline that a newer tap of the same key pushed into the
 * future is kept.
 */
public final class KeyReleaseTask implements Runnable {
    public final KeyboardView view;
    public final String keyName;
    public final int kind;

    public KeyReleaseTask(KeyboardView view, String keyName, int kind) {
        this.view = view;
        this.keyName = keyName;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Long releaseAt = (Long) view.releaseTimes.get(keyName);
        // If the entry holds 1150 when this runs at 1100, as after a newer tap, it stays; an entry
        // equal to the current time is removed.
        if (releaseAt != null && releaseAt <= SystemClock.uptimeMillis()) {
            view.releaseTimes.remove(keyName);
        }
        view.invalidate();
    }
}
