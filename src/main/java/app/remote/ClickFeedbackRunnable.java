package app.remote;

import android.graphics.Color;

import com.example.wuwuchu.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds one click marker at (x, y) to the overlay with a random color from its list, stamped with
 * the current wall-clock time.
 */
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
        j0.c_2.j(activity, "this$0");
        ClickFeedbackOverlay overlay = activity.clickFeedbackOverlay;
        if (overlay == null) {
            j0.c_2.W("clickFeedbackOverlay");
            throw null;
        }
        ClickFeedbackOverlay view = overlay;
        ArrayList<ClickFeedbackItem> size2 = view.items;
        q0.d_2 picker = q0.e_2.a;
        List colors = view.colors;
        int size = colors.size();
        picker.getClass();
        // The index comes from nextInt(size). Every entry must be a string that Color.parseColor
        // accepts, e.g. "#FF5722", or it throws IllegalArgumentException.
        int loc_colorId = Color.parseColor((String) colors.get(q0.e_2.b.a().nextInt(size)));
        ClickFeedbackItem item = new ClickFeedbackItem(x, y, loc_colorId, view.highlightColor, System.currentTimeMillis());
        size2.add(item);

        // Redraws so the new marker appears on the next frame.
        view.invalidate();
    }
}
