/*
 * Runs one step of the splash hand-over and floating-control lifecycle, chosen by taskId; every
 * step reads and writes fields of the shared MainActivity. The splash path runs from a fallback
 * timeout check (0), to the hand-over that hides the splash, shows the WebView and builds and
 * wires every floating control (1), to the fade-out (2). Later steps restore (3) or save (5)
 * control positions, relayout the keyboard (4), show (7) or hide (any other id) the overlay, and
 * finish the task's activities (6). Steps that read controls need step 1 to have run first: most
 * throw an uninitialized-property exception otherwise, while the hide step skips missing views.
 */
package app.remote;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.example.wuwuchu.MainActivity;
import com.example.wuwuchu.R;

import androidx.core.view.ViewCompat;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MainActivityTask implements Runnable {
    /**
     * Ids 0 to 7 have their own branch; every other value runs the hide step.
     */
    public final int taskId;
    /**
     * Branches touch views directly, so a task must run on the thread that owns those views, as
     * Android requires.
     */
    public final MainActivity activity;

    public MainActivityTask(MainActivity mainActivity, int i) {
        this.taskId = i;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.taskId;
        MainActivity activity = this.activity;
        switch (i) {
            case 0:
                int i2 = MainActivity.FLAG_NONE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View view = activity.splashLayout;
                if (view != null) {
                    // Fallback for a splash that was never hidden. It forces the hand-over only
                    // when the splash is still VISIBLE (0), no hide is pending and the splash is
                    // not already dismissed. If a normal hide happened first, this step does
                    // nothing.
                    if (view.getVisibility() == 0 && !activity.splashHideScheduled && !activity.splashDismissed) {
                        Log.w("MainActivity", "Splash fallback timeout reached, forcing WebView visible");
                        activity.scheduleSplashHide("fallback_timeout");
                        return;
                    }
                    return;
                }
                // Reaching this line means splashLayout was never assigned; like every
                // throwUninitializedPropertyAccessException branch below, it aborts the step with
                // an exception rather than skipping it.
                Intrinsics.throwUninitializedPropertyAccessException("splashLayout");
                throw null;
            case 1:
                int i3 = MainActivity.FLAG_NONE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                View view2 = activity.splashLayout;
                if (view2 != null) {
                    // The splash leaves the layout and the WebView becomes visible before any
                    // control is built. This step must run only once: each run creates new views
                    // and adds them to the containers again.
                    view2.setVisibility(View.GONE);
                    WebView webView = activity.webView;
                    if (webView != null) {
                        webView.setVisibility(View.VISIBLE);
                        Log.d("MainActivity", "initFloatingControls: 初始化悬浮控件");
                        // Both containers are looked up by id. A null result fails the Kotlin
                        // non-null check, and a view of another type fails the FrameLayout cast.
                        View findViewById = activity.findViewById(R.id.floatingControls);
                        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
                        activity.floatingControls = (FrameLayout) findViewById;
                        View findViewById2 = activity.findViewById(R.id.clickFeedbackContainer);
                        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
                        activity.clickFeedbackContainer = (FrameLayout) findViewById2;
                        // The confetti overlay goes into the click feedback container, while every
                        // control below goes into floatingControls. Steps 7 and the hide step
                        // change the visibility of the two containers together.
                        ConfettiView confettiView = new ConfettiView(activity);
                        activity.overlayPanel = confettiView;
                        FrameLayout frameLayout = activity.clickFeedbackContainer;
                        if (frameLayout != null) {
                            frameLayout.addView(confettiView);
                            // addView order sets the drawing order in a FrameLayout. Later
                            // children draw over earlier ones and get touch events first, so the
                            // joystick sits at the bottom and the navigation keys, added last, sit
                            // on top.
                            MouseJoystickView mouseJoystickView = new MouseJoystickView(activity);
                            activity.virtualMouseView = mouseJoystickView;
                            FrameLayout frameLayout2 = activity.floatingControls;
                            if (frameLayout2 != null) {
                                frameLayout2.addView(mouseJoystickView);
                                DraggableKeyView draggableKeyView = new DraggableKeyView(activity);
                                activity.keyboardButtonView = draggableKeyView;
                                FrameLayout frameLayout3 = activity.floatingControls;
                                if (frameLayout3 != null) {
                                    frameLayout3.addView(draggableKeyView);
                                    // The full keyboard starts hidden. Key commands and shortcut
                                    // combinations arrive through two separate listeners, event
                                    // ids 0 and 1.
                                    KeyboardView keyboardView = new KeyboardView(activity);
                                    keyboardView.setVisibility(View.GONE);
                                    keyboardView.setOnKeyCommandsListener(new MainEventHandler(activity, 0));
                                    keyboardView.setOnShortcutComboListener(new MainEventHandler(activity, 1));
                                    activity.computerKeyboardView = keyboardView;
                                    FrameLayout frameLayout4 = activity.floatingControls;
                                    if (frameLayout4 != null) {
                                        // -1 is MATCH_PARENT and 81 is Gravity.BOTTOM |
                                        // Gravity.CENTER_HORIZONTAL, so the keyboard spans the
                                        // full width, is 248 dp tall and is pinned to the bottom
                                        // edge. The shortcut grid below uses the same box and so
                                        // overlaps it.
                                        frameLayout4.addView(keyboardView, new FrameLayout.LayoutParams(-1, activity.dpToPx(248), 81));
                                        ShortcutGridView shortcutGridView = new ShortcutGridView(activity);
                                        shortcutGridView.setVisibility(View.GONE);
                                        // Built-in shortcuts and saved memory slots are passed as
                                        // two separate lists. Each saved entry becomes a
                                        // ShortcutSpec carrying its signature, key codes and both
                                        // labels, with the final flag false.
                                        List<ShortcutSpec> defaultShortcuts = MainActivity.defaultShortcuts();
                                        Iterable<ShortcutMemoryEntry> memorySlots = activity.loadMemorySlots();
                                        // The initial capacity is the slot count when
                                        // loadMemorySlots returns a Collection, and 10 otherwise.
                                        // An empty result gives an empty second list.
                                        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(memorySlots, 10));
                                        Iterator<ShortcutMemoryEntry> it = memorySlots.iterator();
                                        while (it.hasNext()) {
                                            ShortcutMemoryEntry next = it.next();
                                            arrayList.add(new ShortcutSpec(next.signature, next.keyCodes, next.keyLabel, next.actionLabel, false));
                                        }
                                        shortcutGridView.setShortcuts(defaultShortcuts, arrayList);
                                        shortcutGridView.setOnShortcutSelectedListener(new MainEventHandler(activity, 5));
                                        activity.shortcutKeysView = shortcutGridView;
                                        FrameLayout frameLayout5 = activity.floatingControls;
                                        if (frameLayout5 != null) {
                                            frameLayout5.addView(shortcutGridView, new FrameLayout.LayoutParams(-1, activity.dpToPx(248), 81));
                                            ModeSwitcher modeSwitcher = new ModeSwitcher(activity);
                                            modeSwitcher.setVisibility(View.GONE);
                                            // The switcher is set to the activity's current
                                            // inputMode before its select and close listeners are
                                            // attached.
                                            modeSwitcher.setActiveMode(activity.inputMode);
                                            modeSwitcher.setOnModeSelectedListener(new MainEventHandler(activity, 6));
                                            modeSwitcher.setOnCloseListener(new MainActionHandler(activity, 6));
                                            activity.keyboardModeBarView = modeSwitcher;
                                            FrameLayout frameLayout6 = activity.floatingControls;
                                            if (frameLayout6 != null) {
                                                // A full-width bar 50 dp tall on the bottom edge
                                                // with no bottom margin. It therefore covers the
                                                // lowest 50 dp of the 248 dp keyboard and shortcut
                                                // grid, and because it is added after them it draws
                                                // on top.
                                                int dpToPx = activity.dpToPx(50);
                                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, dpToPx, 81);
                                                layoutParams.bottomMargin = 0;
                                                frameLayout6.addView(modeSwitcher, layoutParams);
                                                DragPad dragPad = new DragPad(activity);
                                                activity.landscapeButtonView = dragPad;
                                                FrameLayout frameLayout7 = activity.floatingControls;
                                                if (frameLayout7 != null) {
                                                    frameLayout7.addView(dragPad);
                                                    FloatingToggleView floatingToggleView = new FloatingToggleView(activity);
                                                    activity.touchToggleButtonView = floatingToggleView;
                                                    // The toggle starts from the touch mode stored in
                                                    // controlSettings; step 7 resyncs it every time the
                                                    // overlay is shown.
                                                    floatingToggleView.setTouchEnabled(activity.controlSettings.touchModeEnabled);
                                                    FrameLayout frameLayout8 = activity.floatingControls;
                                                    if (frameLayout8 != null) {
                                                        FloatingToggleView floatingToggleView2 = activity.touchToggleButtonView;
                                                        if (floatingToggleView2 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("touchToggleButtonView");
                                                            throw null;
                                                        }
                                                        frameLayout8.addView(floatingToggleView2);
                                                        FloatingButton floatingButton = new FloatingButton(activity);
                                                        activity.settingsButtonView = floatingButton;
                                                        FrameLayout frameLayout9 = activity.floatingControls;
                                                        if (frameLayout9 != null) {
                                                            frameLayout9.addView(floatingButton);
                                                            NavigationKeysView navigationPad = new NavigationKeysView(activity);
                                                            activity.navigationKeysView = navigationPad;
                                                            FrameLayout frameLayout10 = activity.floatingControls;
                                                            if (frameLayout10 != null) {
                                                                frameLayout10.addView(navigationPad);
                                                                // Listeners are wired only after every view exists.
                                                                // MainActionHandler ids 1 to 10, MainEventHandler
                                                                // ids 0 to 7 and MouseActionLambda ids 0 to 3 are
                                                                // each used exactly once in this step, so every
                                                                // control action has its own handler instance.
                                                                DraggableKeyView draggableKeyView2 = activity.keyboardButtonView;
                                                                if (draggableKeyView2 != null) {
                                                                    draggableKeyView2.setOnKeyboardClickListener(new MainActionHandler(activity, 7));
                                                                    DraggableKeyView draggableKeyView3 = activity.keyboardButtonView;
                                                                    if (draggableKeyView3 != null) {
                                                                        // Each draggable control gets its own drag-end
                                                                        // handler: keyboard button 8, landscape pad 10,
                                                                        // touch toggle 2, settings button 3, navigation keys
                                                                        // 4 and joystick 5.
                                                                        draggableKeyView3.setOnPositionDragEndListener(new MainActionHandler(activity, 8));
                                                                        DragPad dragPad2 = activity.landscapeButtonView;
                                                                        if (dragPad2 != null) {
                                                                            dragPad2.setOnLandscapeClickListener(new MainActionHandler(activity, 9));
                                                                            DragPad dragPad3 = activity.landscapeButtonView;
                                                                            if (dragPad3 != null) {
                                                                                dragPad3.setOnPositionDragEndListener(new MainActionHandler(activity, 10));
                                                                                FloatingToggleView floatingToggleView3 = activity.touchToggleButtonView;
                                                                                if (floatingToggleView3 != null) {
                                                                                    floatingToggleView3.setOnTouchToggleListener(new MainEventHandler(activity, 7));
                                                                                    FloatingButton floatingButton2 = activity.settingsButtonView;
                                                                                    if (floatingButton2 != null) {
                                                                                        floatingButton2.setOnSettingsClickListener(new MainActionHandler(activity, 1));
                                                                                        FloatingToggleView floatingToggleView4 = activity.touchToggleButtonView;
                                                                                        if (floatingToggleView4 != null) {
                                                                                            floatingToggleView4.setOnPositionDragEndListener(new MainActionHandler(activity, 2));
                                                                                            FloatingButton floatingButton3 = activity.settingsButtonView;
                                                                                            if (floatingButton3 != null) {
                                                                                                floatingButton3.setOnPositionDragEndListener(new MainActionHandler(activity, 3));
                                                                                                NavigationKeysView navigationPad2 = activity.navigationKeysView;
                                                                                                if (navigationPad2 != null) {
                                                                                                    // The navigation keys report the initial press,
                                                                                                    // repeats while held and release through three
                                                                                                    // callbacks, event ids 2, 3 and 4.
                                                                                                    navigationPad2.setOnNavigationKeyListener(new MainEventHandler(activity, 2));
                                                                                                    NavigationKeysView navigationPad3 = activity.navigationKeysView;
                                                                                                    if (navigationPad3 != null) {
                                                                                                        navigationPad3.setOnNavigationKeyRepeatListener(new MainEventHandler(activity, 3));
                                                                                                        NavigationKeysView navigationPad4 = activity.navigationKeysView;
                                                                                                        if (navigationPad4 != null) {
                                                                                                            navigationPad4.setOnPositionDragEndListener(new MainActionHandler(activity, 4));
                                                                                                            NavigationKeysView navigationPad5 = activity.navigationKeysView;
                                                                                                            if (navigationPad5 != null) {
                                                                                                                navigationPad5.setOnNavigationKeyUpListener(new MainEventHandler(activity, 4));
                                                                                                                MouseJoystickView mouseJoystickView2 = activity.virtualMouseView;
                                                                                                                if (mouseJoystickView2 != null) {
                                                                                                                    // The joystick reports position changes, left button
                                                                                                                    // down, left button up and right click separately,
                                                                                                                    // through MouseActionLambda ids 0 to 3.
                                                                                                                    mouseJoystickView2.setOnPositionChangedListener(new MouseActionLambda(activity, 0));
                                                                                                                    MouseJoystickView mouseJoystickView3 = activity.virtualMouseView;
                                                                                                                    if (mouseJoystickView3 != null) {
                                                                                                                        mouseJoystickView3.setOnPositionDragEndListener(new MainActionHandler(activity, 5));
                                                                                                                        MouseJoystickView mouseJoystickView4 = activity.virtualMouseView;
                                                                                                                        if (mouseJoystickView4 != null) {
                                                                                                                            mouseJoystickView4.setOnLeftButtonDownListener(new MouseActionLambda(activity, 1));
                                                                                                                            MouseJoystickView mouseJoystickView5 = activity.virtualMouseView;
                                                                                                                            if (mouseJoystickView5 != null) {
                                                                                                                                mouseJoystickView5.setOnLeftButtonUpListener(new MouseActionLambda(activity, 2));
                                                                                                                                MouseJoystickView mouseJoystickView6 = activity.virtualMouseView;
                                                                                                                                if (mouseJoystickView6 != null) {
                                                                                                                                    mouseJoystickView6.setOnRightClickListener(new MouseActionLambda(activity, 3));
                                                                                                                                    FrameLayout frameLayout11 = activity.floatingControls;
                                                                                                                                    if (frameLayout11 != null) {
                                                                                                                                        // Restoring positions (step 3) is posted instead of
                                                                                                                                        // run now. It runs on the container's thread after
                                                                                                                                        // this method returns, once the views just added
                                                                                                                                        // have requested layout.
                                                                                                                                        frameLayout11.post(new MainActivityTask(activity, 3));
                                                                                                                                        FrameLayout frameLayout12 = activity.rootLayout;
                                                                                                                                        if (frameLayout12 != null) {
                                                                                                                                            // Requests a fresh dispatch of window insets from
                                                                                                                                            // the root, so insets are delivered again now that
                                                                                                                                            // the new views are attached.
                                                                                                                                            ViewCompat.requestApplyInsets(frameLayout12);
                                                                                                                                            return;
                                                                                                                                        }
                                                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("rootLayout");
                                                                                                                                        throw null;
                                                                                                                                    }
                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("floatingControls");
                                                                                                                                    throw null;
                                                                                                                                }
                                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("virtualMouseView");
                                                                                                                                throw null;
                                                                                                                            }
                                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("virtualMouseView");
                                                                                                                            throw null;
                                                                                                                        }
                                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("virtualMouseView");
                                                                                                                        throw null;
                                                                                                                    }
                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("virtualMouseView");
                                                                                                                    throw null;
                                                                                                                }
                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("virtualMouseView");
                                                                                                                throw null;
                                                                                                            }
                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("navigationKeysView");
                                                                                                            throw null;
                                                                                                        }
                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("navigationKeysView");
                                                                                                        throw null;
                                                                                                    }
                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("navigationKeysView");
                                                                                                    throw null;
                                                                                                }
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("navigationKeysView");
                                                                                                throw null;
                                                                                            }
                                                                                            Intrinsics.throwUninitializedPropertyAccessException("settingsButtonView");
                                                                                            throw null;
                                                                                        }
                                                                                        Intrinsics.throwUninitializedPropertyAccessException("touchToggleButtonView");
                                                                                        throw null;
                                                                                    }
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("settingsButtonView");
                                                                                    throw null;
                                                                                }
                                                                                Intrinsics.throwUninitializedPropertyAccessException("touchToggleButtonView");
                                                                                throw null;
                                                                            }
                                                                            Intrinsics.throwUninitializedPropertyAccessException("landscapeButtonView");
                                                                            throw null;
                                                                        }
                                                                        Intrinsics.throwUninitializedPropertyAccessException("landscapeButtonView");
                                                                        throw null;
                                                                    }
                                                                    Intrinsics.throwUninitializedPropertyAccessException("keyboardButtonView");
                                                                    throw null;
                                                                }
                                                                Intrinsics.throwUninitializedPropertyAccessException("keyboardButtonView");
                                                                throw null;
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException("floatingControls");
                                                            throw null;
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException("floatingControls");
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("floatingControls");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("floatingControls");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("floatingControls");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("floatingControls");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("floatingControls");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("floatingControls");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("floatingControls");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("clickFeedbackContainer");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("splashLayout");
                throw null;
            case 2:
                int i4 = MainActivity.FLAG_NONE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Clears the pending-hide flag that step 0 checks, then starts the fade-out.
                activity.splashHideScheduled = false;
                activity.fadeOutSplash();
                return;
            case 3:
                int i5 = MainActivity.FLAG_NONE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Uses the orientation key the activity holds when this task runs, not when it was
                // posted.
                activity.scheduleRestorePositions(activity.orientation);
                return;
            case 4:
                int i6 = MainActivity.FLAG_NONE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Recomputes the keyboard layout with a null argument, then re-requests insets on
                // the root. It throws if the root layout was never assigned.
                activity.updateKeyboardLayout(null);
                FrameLayout frameLayout13 = activity.rootLayout;
                if (frameLayout13 != null) {
                    ViewCompat.requestApplyInsets(frameLayout13);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("rootLayout");
                throw null;
            case 5:
                int i7 = MainActivity.FLAG_NONE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // The orientation is read once, so all seven keys below are written under the same
                // orientation.
                String str = activity.orientation;
                // When the controls are not ready nothing is saved and the step returns quietly,
                // so running it early has no effect.
                if (activity.areControlsReady()) {
                    // All seven positions go into one editor and are committed together by apply,
                    // which updates memory at once and writes to disk in the background. If any
                    // view is missing, the exception is thrown before apply, so none of this batch
                    // is stored.
                    SharedPreferences.Editor edit = activity.getDefaultPrefs().edit();
                    Intrinsics.checkNotNull(edit);
                    MouseJoystickView mouseJoystickView7 = activity.virtualMouseView;
                    if (mouseJoystickView7 != null) {
                        activity.saveControlPosition(edit, str, "mouse", mouseJoystickView7.getCenterPosition());
                        MouseJoystickView mouseJoystickView8 = activity.virtualMouseView;
                        if (mouseJoystickView8 != null) {
                            // The joystick stores two positions, full size and minimized, under
                            // separate keys.
                            activity.saveControlPosition(edit, str, "mouse_minimized", mouseJoystickView8.getMinimizedCenterPosition());
                            DraggableKeyView draggableKeyView4 = activity.keyboardButtonView;
                            if (draggableKeyView4 != null) {
                                activity.saveControlPosition(edit, str, "keyboard", draggableKeyView4.getCenterPosition());
                                DragPad dragPad4 = activity.landscapeButtonView;
                                if (dragPad4 != null) {
                                    activity.saveControlPosition(edit, str, "landscape_toggle", dragPad4.getCenterPosition());
                                    FloatingToggleView floatingToggleView5 = activity.touchToggleButtonView;
                                    if (floatingToggleView5 != null) {
                                        activity.saveControlPosition(edit, str, "touch_toggle", floatingToggleView5.getCenterPosition());
                                        FloatingButton floatingButton4 = activity.settingsButtonView;
                                        if (floatingButton4 != null) {
                                            activity.saveControlPosition(edit, str, "settings", floatingButton4.getCenterPosition());
                                            NavigationKeysView navigationPad6 = activity.navigationKeysView;
                                            if (navigationPad6 != null) {
                                                activity.saveControlPosition(edit, str, "navigation_keys", navigationPad6.getCenterPosition());
                                                edit.apply();
                                                Log.d("MainActivity", "保存控件位置: orientation=" + str);
                                                return;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("navigationKeysView");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("settingsButtonView");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("touchToggleButtonView");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("landscapeButtonView");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("keyboardButtonView");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("virtualMouseView");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("virtualMouseView");
                    throw null;
                }
                return;
            case 6:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Finishes this activity and every activity below it in the current task that
                // shares its affinity.
                activity.finishAffinity();
                return;
            case 7:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                int i8 = MainActivity.FLAG_NONE;
                Log.d("MainActivity", "showFloatingControls: 显示悬浮控件");
                // Needs step 1 to have built every control: unlike the hide step, each missing
                // view here throws. The two containers are shown first, then
                // updateControlVisibility decides each control's own visibility.
                View view3 = activity.floatingControls;
                if (view3 != null) {
                    view3.setVisibility(View.VISIBLE);
                    View view4 = activity.clickFeedbackContainer;
                    if (view4 != null) {
                        view4.setVisibility(View.VISIBLE);
                        FloatingToggleView floatingToggleView6 = activity.touchToggleButtonView;
                        if (floatingToggleView6 != null) {
                            // Settings are reapplied on every show: toggle state, control
                            // visibility, the help-hint, touch and double-click notifications,
                            // keyboard layout and landscape mode, all read from controlSettings
                            // and landscapeLocked.
                            floatingToggleView6.setTouchEnabled(activity.controlSettings.touchModeEnabled);
                            activity.updateControlVisibility();
                            activity.notifyHelpHintsToggle(activity.controlSettings.showHelpHints);
                            activity.notifyTouchToggle(activity.controlSettings.touchModeEnabled);
                            activity.notifyDoubleClickToggle(activity.controlSettings.doubleClickEnabled);
                            activity.updateKeyboardLayout(null);
                            DragPad dragPad5 = activity.landscapeButtonView;
                            if (dragPad5 != null) {
                                // The landscape pad mirrors landscapeLocked, which the hide step
                                // resets to false.
                                dragPad5.setLandscapeMode(activity.landscapeLocked);
                                StringBuilder sb = new StringBuilder();
                                // The log reads the three visibility flags after
                                // updateControlVisibility has run, so it records the result of
                                // that call.
                                sb.append("showFloatingControls: 虚拟鼠标可见=");
                                MouseJoystickView mouseJoystickView9 = activity.virtualMouseView;
                                if (mouseJoystickView9 != null) {
                                    sb.append(mouseJoystickView9.controlEnabled);
                                    sb.append(", 键盘可见=");
                                    DraggableKeyView draggableKeyView5 = activity.keyboardButtonView;
                                    if (draggableKeyView5 != null) {
                                        sb.append(draggableKeyView5.controlVisible);
                                        sb.append(", 横屏按钮可见=");
                                        DragPad dragPad6 = activity.landscapeButtonView;
                                        if (dragPad6 != null) {
                                            sb.append(dragPad6.showWhenSized);
                                            Log.d("MainActivity", sb.toString());
                                            // The orientation lock is applied last, after every
                                            // control reflects the current settings.
                                            activity.applyOrientationLock();
                                            return;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("landscapeButtonView");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("keyboardButtonView");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("virtualMouseView");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("landscapeButtonView");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("touchToggleButtonView");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("clickFeedbackContainer");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("floatingControls");
                throw null;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                int i9 = MainActivity.FLAG_NONE;
                // Hides the overlay and returns input to a neutral portrait state. Unlike the
                // other steps it checks each view for null and skips it, so it can run before step
                // 1 has built the controls.
                Log.d("MainActivity", "hideFloatingControls: 隐藏悬浮控件");
                activity.hideSettingsOverlay();
                // Both phone keyboard flags are cleared before the soft input is hidden.
                activity.phoneKeyboardActive = false;
                activity.phoneKeyboardHidePending = false;
                activity.hideSoftInput();
                KeyboardView keyboardView2 = activity.computerKeyboardView;
                if (keyboardView2 != null) {
                    // Latched modifiers are released first, then the rest of the keyboard state is
                    // cleared.
                    keyboardView2.releaseLatchedModifiers();
                    KeyboardView keyboardView4 = activity.computerKeyboardView;
                    if (keyboardView4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("computerKeyboardView");
                        throw null;
                    }
                    keyboardView4.clearState();
                }
                View view5 = activity.floatingControls;
                if (view5 != null) {
                    view5.setVisibility(View.GONE);
                }
                View view6 = activity.clickFeedbackContainer;
                if (view6 != null) {
                    view6.setVisibility(View.GONE);
                }
                MouseJoystickView mouseJoystickView10 = activity.virtualMouseView;
                if (mouseJoystickView10 != null) {
                    // For the joystick, keyboard button and landscape pad, the flag that step 7
                    // logs as visibility is cleared as well as the view being hidden.
                    mouseJoystickView10.controlEnabled = false;
                    mouseJoystickView10.setVisibility(View.GONE);
                }
                DraggableKeyView draggableKeyView6 = activity.keyboardButtonView;
                if (draggableKeyView6 != null) {
                    draggableKeyView6.controlVisible = false;
                    draggableKeyView6.setVisibility(View.GONE);
                }
                DragPad dragPad7 = activity.landscapeButtonView;
                if (dragPad7 != null) {
                    dragPad7.showWhenSized = false;
                    dragPad7.setVisibility(View.GONE);
                }
                FloatingToggleView floatingToggleView7 = activity.touchToggleButtonView;
                if (floatingToggleView7 != null) {
                    floatingToggleView7.setVisibility(View.GONE);
                }
                FloatingButton floatingButton5 = activity.settingsButtonView;
                if (floatingButton5 != null) {
                    floatingButton5.setVisibility(View.GONE);
                }
                NavigationKeysView navigationPad7 = activity.navigationKeysView;
                if (navigationPad7 != null) {
                    navigationPad7.setVisibility(View.GONE);
                }
                ModeSwitcher modeSwitcher2 = activity.keyboardModeBarView;
                if (modeSwitcher2 != null) {
                    modeSwitcher2.setVisibility(View.GONE);
                }
                // 1 is SCREEN_ORIENTATION_PORTRAIT. The landscape lock is cleared and the pad is
                // taken out of landscape mode, undoing what step 7 applied.
                activity.setRequestedOrientation(1);
                activity.landscapeLocked = false;
                activity.setRequestedOrientation(1);
                DragPad dragPad8 = activity.landscapeButtonView;
                if (dragPad8 != null) {
                    dragPad8.setLandscapeMode(false);
                    return;
                }
                return;
        }
    }
}
