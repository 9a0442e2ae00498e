/*
 * A two-state switch drawn entirely in code: a GradientDrawable track behind a 24dp white oval
 * thumb, where the thumb's horizontal translation and the track colour both follow checked. Every
 * state change goes through setChecked, which can animate and can report to the single stored
 * listener.
 */
package app.remote;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.functions.Function1;

/**
 * The switch of one settings row: a rounded track with a round thumb that sits right when
 * checked. A click on it flips it (ClickHandler default kind).
 */
public final class DrawerPanel extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    public boolean checked;
    public Function1 checkedChangeListener;
    public final GradientDrawable track;
    public final View thumb;

    public DrawerPanel(Context context) {
        super(context);
        track = new GradientDrawable();
        track.setCornerRadius(dp(14));
        setBackground(track);
        thumb = new View(context);
        GradientDrawable knob = new GradientDrawable();
        knob.setShape(GradientDrawable.OVAL);
        knob.setColor(Color.WHITE);
        thumb.setBackground(knob);
        addView(thumb, new LayoutParams(dp(24), dp(24), Gravity.CENTER_VERTICAL | Gravity.START));
        setClickable(true);
        setOnClickListener(new ClickHandler(this, 2));
        // Puts the thumb at its unchecked 2dp inset without animating or notifying, because no
        // listener can have been set yet.
        setChecked(false, false, false);
    }

    public final int dp(int value) {
        // Converts density-independent pixels to whole pixels by truncation; at density 1.5,
        // dp(14) gives 21.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Moves the thumb (animated when asked) and recolours the track; the change listener hears of
     * it only when notify is set.
     */
    public final void setChecked(boolean value, boolean animate, boolean notify) {
        this.checked = value;
        track.setColor(value ? Color.rgb(95, 196, 255) : Color.rgb(61, 93, 128));
        // In the 48dp-wide slot SettingsOverlay gives it, a 24dp thumb moved 22dp ends 2dp short
        // of the right edge, matching the 2dp left inset.
        float x = value ? dp(22) : dp(2);
        if (animate) {
            thumb.animate().translationX(x).setDuration(120L).start();
        } else {
            thumb.setTranslationX(x);
        }
        Function1 listener = this.checkedChangeListener;
        // The listener runs even when value equals the current state.
        if (notify && listener != null) {
            listener.invoke(value);
        }
    }

    public final void setOnCheckedChangeListener(Function1 listener) {
        this.checkedChangeListener = listener;
    }
}
