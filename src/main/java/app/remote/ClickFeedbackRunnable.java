/*
 * Adds one ripple at a tap point to the activity's overlay view and asks the overlay to redraw,
 * picking the ripple's color at random from the overlay's color list.
 */
package app.remote;

import android.graphics.Color;

import com.example.wuwuchu.MainActivity;

import kotlin.random.Random;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class ClickFeedbackRunnable implements Runnable {
    public final MainActivity activity;
    public final float x;
    public final float y;

    public ClickFeedbackRunnable(MainActivity activity, float x, float y, int defaultsMask) {
        this.activity = activity;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        float x = this.x;
        float y = this.y;
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // This throws if the activity has not assigned overlayPanel yet, so the runnable must run
        // after that field is set.
        ConfettiView overlay = activity.overlayPanel;
        if (overlay == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clickFeedbackOverlay");
            throw null;
        }
        ConfettiView view = overlay;
        ArrayList<Ripple> ripples = view.particles;
        Random.Default picker = Random.Default;
        List colors = view.colors;
        int size = colors.size();
        picker.getClass();
        // Each entry in colors must be a string that Color.parseColor accepts. An empty list makes
        // nextInt(0) throw.
        int color = Color.parseColor((String) colors.get(picker.nextInt(size)));
        // The ripple records its creation time from System.currentTimeMillis, and invalidate then
        // makes the overlay redraw with the new entry in its list.
        Ripple item = new Ripple(x, y, color, view.highlightColor, System.currentTimeMillis());
        ripples.add(item);

        view.invalidate();
    }
}
