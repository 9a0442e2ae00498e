/*
 * A Runnable that clears one arrow flag on a MouseJoystickView, chosen by step: 0 clears up and 1
 * clears down, each followed by minimize(). Step 2 clears left and any other value clears right,
 * each followed by invalidate().
 */
package app.remote;

import kotlin.jvm.internal.Intrinsics;

public final class FlagResetTask implements Runnable {
    public final int step;
    public final MouseJoystickView owner;

    public FlagResetTask(MouseJoystickView owner, int step) {
        this.step = step;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.step) {
            case 0:
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                this.owner.upArrowActive = false;
                this.owner.minimize();
                break;
            case 1:
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                this.owner.downArrowActive = false;
                this.owner.minimize();
                break;
            case 2:
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                this.owner.leftArrowActive = false;
                this.owner.invalidate();
                break;
            // Any step other than 0, 1 or 2 lands here, including negative values.
            default:
                Intrinsics.checkNotNullParameter(this.owner, "this$0");
                this.owner.rightArrowActive = false;
                this.owner.invalidate();
                break;
        }
    }
}
