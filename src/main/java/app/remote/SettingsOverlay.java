/*
 * Builds the whole settings screen in code and ties each of its nine switch rows to a callback
 * field. Changes flow from a DrawerPanel through a SettingToggleListener that carries that row's
 * toggle id. applyState pushes a ControlState into the switches with updatingState raised for the
 * whole run. The row container sits inside a ScrollView under a fixed header, so every row can be
 * reached however short the screen is. Each callback field holds at most one listener, replaced by
 * its setter.
 */
package app.remote;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Full-screen settings overlay: a dimmed background that eats clicks, and a panel with a close
 * button and one switch row per setting. It starts GONE; MainActivity shows and hides it.
 */
public final class SettingsOverlay extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    public static final int DEFAULT_MODE = 0;
    /**
     * Raised while applyState sets the switches, so the rows' listeners do not report them back.
     */
    public boolean updatingState;
    public Function0 onCloseRequested;
    public Function1<? super Boolean, Unit> onAutoRotateChanged;
    public Function1<? super Boolean, Unit> onTouchModeChanged;
    public Function1<? super Boolean, Unit> onDoubleClickChanged;
    public Function1<? super Boolean, Unit> onShowAllControlsChanged;
    public Function1<? super Boolean, Unit> onShowMouseControlChanged;
    public Function1<? super Boolean, Unit> onShowKeyboardControlChanged;
    public Function1<? super Boolean, Unit> onShowQuickControlChanged;
    public Function1<? super Boolean, Unit> onShowTouchToggleControlChanged;
    public Function1<? super Boolean, Unit> onShowHelpHintsChanged;
    /**
     * Rows appear in the order addRow is called, since each call appends to this container.
     */
    public final LinearLayout rows;
    public final DrawerPanel autoRotateSwitch;
    public final DrawerPanel touchModeSwitch;
    public final DrawerPanel doubleClickSwitch;
    public final DrawerPanel showAllSwitch;
    public final DrawerPanel showMouseSwitch;
    public final DrawerPanel showKeyboardSwitch;
    public final DrawerPanel showQuickSwitch;
    public final DrawerPanel showTouchToggleSwitch;
    public final DrawerPanel helpHintsSwitch;

    public SettingsOverlay(Context context) {
        super(context);
        // An alpha of 160 out of 255 lays roughly 63% black over whatever lies behind.
        setBackgroundColor(Color.argb(160, 0, 0, 0));
        setClickable(true);
        // Being clickable with a listener that does nothing, the overlay consumes taps that miss
        // the panel instead of letting them through.
        setOnClickListener(new NoopClickListener());
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(dp(18), dp(12), dp(18), dp(12));
        GradientDrawable panelBackground = new GradientDrawable();
        panelBackground.setCornerRadius(dp(14));
        panelBackground.setColor(Color.rgb(26, 38, 55));
        panel.setBackground(panelBackground);
        panel.setClickable(true);
        // The panel does the same for taps in its padding and between rows, so they stop at the
        // panel rather than reaching the background.
        panel.setOnClickListener(new NoopClickListener());
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = label(context, "设置", 20);
        // Zero width with weight 1 lets the title take all the space the close label leaves, which
        // pushes close to the right edge.
        header.addView(title, new LinearLayout.LayoutParams(0, dp(48), 1f));
        TextView close = label(context, "关闭", 16);
        close.setTextColor(Color.rgb(95, 196, 255));
        close.setPadding(dp(12), 0, dp(12), 0);
        close.setOnClickListener(new ClickHandler(this, 1));
        header.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(48)));
        panel.addView(header);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        // Toggle ids do not follow screen order (touch mode has 3, double click has 2); the first
        // three rows pass click type 0 and the other six pass 1.
        autoRotateSwitch = addRow(context, "自动旋转屏幕", 0, 0);
        touchModeSwitch = addRow(context, "触摸模式", 3, 0);
        doubleClickSwitch = addRow(context, "双击", 2, 0);
        showAllSwitch = addRow(context, "显示全部控件", 4, 1);
        showMouseSwitch = addRow(context, "显示鼠标", 5, 1);
        showKeyboardSwitch = addRow(context, "显示键盘", 6, 1);
        showQuickSwitch = addRow(context, "显示快捷键", 7, 1);
        showTouchToggleSwitch = addRow(context, "显示触摸切换", 8, 1);
        helpHintsSwitch = addRow(context, "帮助提示", 9, 1);
        // Only the rows scroll; the header stays above them, so the close label remains on screen.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        panel.addView(scroll);
        addView(panel, new LayoutParams(dp(320), LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // It starts hidden, with its background, listeners and rows already in place for when it
        // is shown.
        setVisibility(GONE);
    }

    public final int dp(int value) {
        // The same truncating conversion as DrawerPanel.dp: at density 3, dp(18) is 54 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public final TextView label(Context context, String text, int sizeSp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.rgb(231, 238, 247));
        // Sizes are in sp, so they follow the user's font-scale setting as well as the screen
        // density.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    /**
     * One row: its label and its switch. The switch reports through SettingToggleListener
     * toggleId; a click anywhere on the row flips the switch too.
     */
    public final DrawerPanel addRow(Context context, String text, int toggleId, int clickType) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The label is not clickable, so taps on it fall through to this row and its listener.
        row.setClickable(true);
        row.addView(label(context, text, 16), new LinearLayout.LayoutParams(0, dp(52), 1f));
        DrawerPanel switchView = new DrawerPanel(context);
        // Every notifying setChecked call on this switch, including those from applyState, invokes
        // SettingToggleListener with this row's toggle id.
        switchView.setOnCheckedChangeListener(new SettingToggleListener(this, toggleId));
        row.addView(switchView, new LinearLayout.LayoutParams(dp(48), dp(28)));
        row.setOnClickListener(new DelegatingClickListener(this, switchView, clickType));
        rows.addView(row);
        return switchView;
    }

    /**
     * Shows the given state; "show all" is on when all four controls are shown.
     */
    public final void applyState(ControlState state) {
        // Each switch below is set with notify true, so its listener does run; updatingState is
        // what marks these calls as coming from here.
        updatingState = true;
        autoRotateSwitch.setChecked(state.sensorRotationEnabled, false, true);
        touchModeSwitch.setChecked(state.touchModeEnabled, false, true);
        doubleClickSwitch.setChecked(state.doubleClickEnabled, false, true);
        // Example: mouse, keyboard and touch toggle shown but quick hidden leaves show all off;
        // the value is computed here from the four flags.
        showAllSwitch.setChecked(state.showMouseControl && state.showKeyboardControl && state.showQuickControl && state.showTouchToggleControl, false, true);
        showMouseSwitch.setChecked(state.showMouseControl, false, true);
        showKeyboardSwitch.setChecked(state.showKeyboardControl, false, true);
        showQuickSwitch.setChecked(state.showQuickControl, false, true);
        showTouchToggleSwitch.setChecked(state.showTouchToggleControl, false, true);
        helpHintsSwitch.setChecked(state.showHelpHints, false, true);
        // Cleared only after the last switch, so every listener call above sees it raised.
        updatingState = false;
    }

    public final void setOnCloseRequested(Function0 listener) {
        this.onCloseRequested = listener;
    }

    /**
     * Each getter returns the listener last given to its setter, or null before any; a setter
     * replaces the previous listener rather than adding one.
     */
    public final Function1<? super Boolean, Unit> getOnAutoRotateChanged() {
        return onAutoRotateChanged;
    }

    public final void setOnAutoRotateChanged(Function1<? super Boolean, Unit> listener) {
        this.onAutoRotateChanged = listener;
    }

    public final Function1<? super Boolean, Unit> getOnTouchModeChanged() {
        return onTouchModeChanged;
    }

    public final void setOnTouchModeChanged(Function1<? super Boolean, Unit> listener) {
        this.onTouchModeChanged = listener;
    }

    public final Function1<? super Boolean, Unit> getOnDoubleClickChanged() {
        return onDoubleClickChanged;
    }

    public final void setOnDoubleClickChanged(Function1<? super Boolean, Unit> listener) {
        this.onDoubleClickChanged = listener;
    }

    public final Function1<? super Boolean, Unit> getOnShowAllControlsChanged() {
        return onShowAllControlsChanged;
    }

    public final void setOnShowAllControlsChanged(Function1<? super Boolean, Unit> listener) {
        this.onShowAllControlsChanged = listener;
    }

    public final Function1<? super Boolean, Unit> getOnShowMouseControlChanged() {
        return onShowMouseControlChanged;
    }

    public final void setOnShowMouseControlChanged(Function1<? super Boolean, Unit> listener) {
        this.onShowMouseControlChanged = listener;
    }

    public final Function1<? super Boolean, Unit> getOnShowKeyboardControlChanged() {
        return onShowKeyboardControlChanged;
    }

    public final void setOnShowKeyboardControlChanged(Function1<? super Boolean, Unit> listener) {
        this.onShowKeyboardControlChanged = listener;
    }

    public final Function1<? super Boolean, Unit> getOnShowQuickControlChanged() {
        return onShowQuickControlChanged;
    }

    public final void setOnShowQuickControlChanged(Function1<? super Boolean, Unit> listener) {
        this.onShowQuickControlChanged = listener;
    }

    public final Function1<? super Boolean, Unit> getOnShowTouchToggleControlChanged() {
        return onShowTouchToggleControlChanged;
    }

    public final void setOnShowTouchToggleControlChanged(Function1<? super Boolean, Unit> listener) {
        this.onShowTouchToggleControlChanged = listener;
    }

    public final Function1<? super Boolean, Unit> getOnShowHelpHintsChanged() {
        return onShowHelpHintsChanged;
    }

    public final void setOnShowHelpHintsChanged(Function1<? super Boolean, Unit> listener) {
        this.onShowHelpHintsChanged = listener;
    }
}
