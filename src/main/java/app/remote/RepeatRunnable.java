package app.remote;

import android.os.Handler;

import o0.b_2;

public final class RepeatRunnable implements Runnable {
    public final NavigationPad owner;
    public final int keyCode;

    /**
     * Reports the key and then reschedules itself, so repeats continue every repeatDelayMs. The
     * chain stops only when repeatHandler is null or this runnable is removed from it.
     */
    @Override
    public final void run() {
        NavigationPad owner = this.owner;
        b_2 repeatListener = owner.getOnNavigationKeyRepeatListener();
        if (repeatListener != null) {
            repeatListener.b(this.keyCode);
        }
        Handler handler = owner.repeatHandler;
        if (handler != null) {
            handler.postDelayed(this, owner.repeatDelayMs);
        }
    }

    public RepeatRunnable(NavigationPad navigationPad, int keyCode) {
        this.owner = navigationPad;
        this.keyCode = keyCode;
    }
}
