/*
 * Builds, entirely in code, a horizontal bar with one tab per InputMode and a round close button.
 * Tabs are created in enum order and stored in modeViews, which setActiveMode walks to colour the
 * selected label and show only that tab's underline. A tab click goes to a DelegatingClickListener
 * built with its mode, and the close button's ClickHandler of kind 0 calls closeListener. The
 * constructor ends by calling setActiveMode so the first styling matches activeMode.
 */
package app.remote;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.wuwuchu.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ModeSwitcher extends LinearLayout {
    /**
     * Keyed by InputMode in insertion order, which is enum order; after construction it holds an
     * entry for every mode.
     */
    public final LinkedHashMap modeViews;
    public InputMode activeMode;
    public final int activeColor;
    public final int inactiveColor;
    public final int closeButtonColor;
    public final int barColor;
    public Function1 modeListener;
    public Function0 closeListener;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Builds a 12x2 dp rounded bar centred in its FrameLayout parent (gravity 17 is CENTER). Two
     * bars rotated to +45 and -45 degrees form the cross on the close button.
     */
    public final View createBar(float rotation) {
        View view = new View(getContext());
        view.setLayoutParams(new FrameLayout.LayoutParams(dp(12), dp(2), 17));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(TypedValue.applyDimension(1, 1.0f, getResources().getDisplayMetrics()));
        gradientDrawable.setColor(this.barColor);
        view.setBackground(gradientDrawable);
        view.setRotation(rotation);
        return view;
    }

    /**
     * Converts dp to pixels at the current density and truncates the result. Example: at density
     * 2.75, dp(50) is 137.5, which becomes 137.
     */
    public final int dp(int value) {
        return (int) TypedValue.applyDimension(1, value, getResources().getDisplayMetrics());
    }

    public final InputMode getActiveMode() {
        return this.activeMode;
    }

    public final Function0 getOnCloseListener() {
        return this.closeListener;
    }

    public final Function1 getOnModeSelectedListener() {
        return this.modeListener;
    }

    /**
     * Updates only the stored field and the visuals. It does not call modeListener, so setting the
     * mode from code does not report a selection.
     */
    public final void setActiveMode(InputMode mode) {
        Intrinsics.checkNotNullParameter(mode, "mode");
        this.activeMode = mode;
        for (Map.Entry entry : (Set<Map.Entry>) this.modeViews.entrySet()) {
            InputMode inputMode = (InputMode) entry.getKey();
            ModeItemViews modeItemViews = (ModeItemViews) entry.getValue();
            boolean z = inputMode == mode;
            modeItemViews.label.setTextColor(z ? this.activeColor : this.inactiveColor);
            // Uses 4 (INVISIBLE) rather than GONE so the hidden underline keeps its space and tabs
            // keep the same height when the selection moves.
            modeItemViews.indicator.setVisibility(z ? 0 : 4);
        }
    }

    public final void setOnCloseListener(Function0 closeListener) {
        this.closeListener = closeListener;
    }

    public final void setOnModeSelectedListener(Function1 modeListener) {
        this.modeListener = modeListener;
    }

    public ModeSwitcher(MainActivity mainActivity) {
        super(mainActivity, null, 0);
        this.modeViews = new LinkedHashMap();
        this.activeMode = InputMode.PHONE_KEYBOARD;
        this.activeColor = Color.rgb(95, 196, 255);
        this.inactiveColor = Color.rgb(231, 238, 247);
        int rgb = Color.rgb(26, 38, 55);
        this.closeButtonColor = Color.rgb(244, 247, 251);
        this.barColor = Color.rgb(61, 93, 128);
        // Orientation 0 is horizontal and gravity 16 is vertical centring; the local rgb is the
        // dark background of the bar.
        setOrientation(0);
        setGravity(16);
        setBackgroundColor(rgb);
        setMinimumHeight(dp(50));
        setElevation(dp(8));
        setPadding(dp(14), 0, dp(14), 0);
        // Width 0 with weight 1 lets the tab strip take all the width left after the close button.
        LinearLayout linearLayout = new LinearLayout(mainActivity);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
        addView(linearLayout);
        // Each tab is a vertical column with an equal share of the strip (weight 1), holding the
        // label above a 78x3 dp underline with a 10 dp gap.
        for (final InputMode mode : InputMode.values()) {
            LinearLayout linearLayout2 = new LinearLayout(mainActivity);
            linearLayout2.setOrientation(1);
            linearLayout2.setGravity(17);
            linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
            linearLayout2.setPadding(0, dp(8), 0, 0);
            linearLayout2.setClickable(true);
            linearLayout2.setFocusable(true);
            linearLayout2.setOnClickListener(new DelegatingClickListener(this, mode, 2));
            TextView textView = new TextView(mainActivity);
            textView.setText(mode.label);
            textView.setGravity(17);
            textView.setIncludeFontPadding(false);
            // Unit 2 is SP, so labels follow the user's font scale; typeface style 1 is bold.
            textView.setTextSize(2, 17.0f);
            textView.setTypeface(textView.getTypeface(), 1);
            View view = new View(mainActivity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp(78), dp(3));
            layoutParams.topMargin = dp(10);
            view.setLayoutParams(layoutParams);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(TypedValue.applyDimension(1, 2.0f, getResources().getDisplayMetrics()));
            gradientDrawable.setColor(this.activeColor);
            view.setBackground(gradientDrawable);
            linearLayout2.addView(textView);
            linearLayout2.addView(view);
            linearLayout.addView(linearLayout2);
            this.modeViews.put(mode, new ModeItemViews(textView, view));
        }
        FrameLayout frameLayout = new FrameLayout(mainActivity);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dp(28), dp(28));
        layoutParams2.setMarginStart(dp(10));
        frameLayout.setLayoutParams(layoutParams2);
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        // Shape 1 is OVAL, which makes the 28x28 dp close button a circle.
        gradientDrawable2.setShape(1);
        gradientDrawable2.setColor(this.closeButtonColor);
        frameLayout.setBackground(gradientDrawable2);
        frameLayout.setClickable(true);
        frameLayout.setFocusable(true);
        frameLayout.setOnClickListener(new ClickHandler(this, 0));
        frameLayout.addView(createBar(45.0f));
        frameLayout.addView(createBar(-45.0f));
        addView(frameLayout);
        // Applies the initial styling. Without this call, every underline would show, because new
        // views start VISIBLE.
        setActiveMode(this.activeMode);
    }
}
