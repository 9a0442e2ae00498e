/*
 * One step of a key-repeat chain for NavigationKeysView, bound to a single key code and re-posted
 * on the owner's repeatHandler.
 */
package app.remote;

import kotlin.jvm.functions.Function1;

import android.os.Handler;

public final class KeyRepeatRunnable implements Runnable {
    public final NavigationKeysView owner;
    public final int keyCode;

    /**
     * Reports the key and then reschedules itself, so repeats continue every repeatDelayMs. The
     * chain stops only when repeatHandler is null or this runnable is removed from it.
     */
    @Override
    public final void run() {
        NavigationKeysView owner = this.owner;
        // The listener is looked up on every step, so replacing or clearing it changes later
        // repeats without breaking the chain.
        Function1 repeatListener = owner.getOnNavigationKeyRepeatListener();
        if (repeatListener != null) {
            repeatListener.invoke(this.keyCode);
        }
        Handler handler = owner.repeatHandler;
        if (handler != null) {
            handler.postDelayed(this, owner.repeatDelayMs);
        }
    }

    public KeyRepeatRunnable(NavigationKeysView navigationPad, int keyCode) {
        this.owner = navigationPad;
        this.keyCode = keyCode;
    }
}
