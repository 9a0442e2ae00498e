/*
 * A one-argument callback that routes UI events to the activity. The mode, fixed at construction,
 * decides both what arg must be and what happens. Modes 0 and 1 take key lists to send or record.
 * Modes 2 to 4 take a key code and call a navigation function in the WebView page. Mode 5 takes a
 * shortcut and mode 6 an InputMode. Every other mode takes a Boolean handled by applyToggle. An
 * argument of the wrong type for the mode fails with ClassCastException, and every path returns
 * Unit.
 */
package app.remote;

import android.util.Log;
import android.webkit.WebView;

import com.example.wuwuchu.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class MainEventHandler implements Function1<Object, Unit> {
    public final int mode;
    public final MainActivity activity;

    public MainEventHandler(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Object arg) {
        Unit unit = Unit.INSTANCE;
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 0: {
                // This generic cast is unchecked, so element types are not verified here, only
                // when the elements are read.
                List<KeyCommand> commands = (List<KeyCommand>) arg;
                Intrinsics.checkNotNullParameter(commands, "commands");
                activity.sendRemoteKeySequence(commands);
                return unit;
            }
            case 1: {
                List<? extends Integer> keyCodes = (List<? extends Integer>) arg;
                Intrinsics.checkNotNullParameter(keyCodes, "keyCodes");
                activity.recordKeyCombo((List<Integer>) keyCodes);
                return unit;
            }
            case 2:
                // All three navigation modes share sendNavigationEvent, which switches on
                // this.mode again to choose press, repeat or release.
                sendNavigationEvent(((Number) arg).intValue());
                return unit;
            case 3:
                sendNavigationEvent(((Number) arg).intValue());
                return unit;
            case 4:
                sendNavigationEvent(((Number) arg).intValue());
                return unit;
            case 5: {
                ShortcutSpec shortcut = (ShortcutSpec) arg;
                Intrinsics.checkNotNullParameter(shortcut, "shortcut");
                List<? extends Integer> keyCodes = shortcut.keyCodes;
                // An empty list sends nothing, but it is still passed to recordKeyCombo below if
                // the shortcut is not fixed.
                if (!keyCodes.isEmpty()) {
                    // For example, [Ctrl, Shift, T] becomes Ctrl down, Shift down, T down, T up,
                    // Shift up, Ctrl up, all sent as one sequence.
                    ArrayList<KeyCommand> commands = new ArrayList<>();
                    Iterator<? extends Integer> it = keyCodes.iterator();
                    while (it.hasNext()) {
                        int code = it.next().intValue();
                        commands.add(new KeyCommand(code, true));
                    }
                    // Release the keys in reverse order of pressing.
                    ListIterator<? extends Integer> listIterator = keyCodes.listIterator(keyCodes.size());
                    while (true) {
                        if (!listIterator.hasPrevious()) {
                            break;
                        }
                        int code = ((Number) listIterator.previous()).intValue();
                        commands.add(new KeyCommand(code, false));
                    }
                    activity.sendRemoteKeySequence(commands);
                }
                // Fixed shortcuts are sent but never passed to recordKeyCombo.
                if (!shortcut.isFixed) {
                    activity.recordKeyCombo((List<Integer>) keyCodes);
                }
                return unit;
            }
            case 6: {
                InputMode mode = (InputMode) arg;
                Intrinsics.checkNotNullParameter(mode, "mode");
                // Ordinals 0 and 2 store the mode before entering it. Ordinal 1 calls
                // enterShortcutsMode without assigning inputMode here. Any other ordinal does
                // nothing.
                int index = mode.ordinal();
                switch (index) {
                    case 0:
                        activity.inputMode = mode;
                        activity.enterPhoneKeyboardMode();
                        break;
                    case 1:
                        activity.enterShortcutsMode();
                        break;
                    case 2:
                        activity.inputMode = mode;
                        activity.enterComputerKeyboardMode();
                        break;
                }
                return unit;
            }
            case 7:
                applyToggle((Boolean) arg);
                return unit;
            case 8:
                applyToggle((Boolean) arg);
                return unit;
            case 9:
                applyToggle((Boolean) arg);
                return unit;
            case 10:
                applyToggle((Boolean) arg);
                return unit;
            case 11:
                applyToggle((Boolean) arg);
                return unit;
            case 12:
                applyToggle((Boolean) arg);
                return unit;
            case 13:
                applyToggle((Boolean) arg);
                return unit;
            case 14:
                applyToggle((Boolean) arg);
                return unit;
            case 15:
                applyToggle((Boolean) arg);
                return unit;
            default:
                applyToggle((Boolean) arg);
                return unit;
        }
    }

    /**
     * Mode 2 calls sendNavigationKey in the page, mode 3 calls sendNavigationKeyRepeat, and any
     * other mode calls sendNavigationKeyUp. The script checks typeof first, so a page without the
     * function ignores the key, and the script's result is discarded. The key code is inserted as
     * a plain int, so the script text stays valid even for negative values. A null webView throws
     * UninitializedPropertyAccessException instead of running anything.
     */
    public final void sendNavigationEvent(int keyCode) {
        WebView webView;
        MainActivity activity = this.activity;
        switch (this.mode) {
            case 2:
                Log.d("MainActivity", "导航键: keyCode=" + keyCode);
                webView = activity.webView;
                if (webView != null) {
                    webView.evaluateJavascript("\n            (function() {\n                if (typeof sendNavigationKey === 'function') {\n                    sendNavigationKey(" + keyCode + ");\n                }\n            })();\n        ", null);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
            case 3:
                Log.d("MainActivity", "导航键重复: keyCode=" + keyCode);
                webView = activity.webView;
                if (webView != null) {
                    webView.evaluateJavascript("\n            (function() {\n                if (typeof sendNavigationKeyRepeat === 'function') {\n                    sendNavigationKeyRepeat(" + keyCode + ");\n                }\n            })();\n        ", null);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
            default:
                Log.d("MainActivity", "导航键松开: keyCode=" + keyCode);
                webView = activity.webView;
                if (webView != null) {
                    webView.evaluateJavascript("\n            (function() {\n                if (typeof sendNavigationKeyUp === 'function') {\n                    sendNavigationKeyUp(" + keyCode + ");\n                }\n            })();\n        ", null);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
        }
    }

    /**
     * Each mode owns one setting. Copy calls pass enabled in that setting's slot, in the order
     * sensorRotation, touchMode, doubleClick, showMouse, showKeyboard, showQuick, showTouchToggle,
     * showHelpHints, followed by a per-mode int. The single-field modes save only when the value
     * actually changes. They still push the settings to the overlay and refresh visibility on
     * every call, so the UI resyncs even when the same value arrives again.
     */
    public final void applyToggle(boolean enabled) {
        MainActivity activity = this.activity;
        switch (this.mode) {
            // Modes 7 and 10 both set touch mode; only mode 7 logs.
            case 7: {
                Log.d("MainActivity", "触摸状态切换: " + enabled);
                activity.setTouchModeEnabled(enabled);
                return;
            }
            case 8: {
                RemoteControlSettings cs = activity.controlSettings;
                // enabled fills all five show-flag slots at once, so the whole group switches
                // together. The new settings are saved only if they differ from the old ones by
                // RemoteControlSettings.equals.
                RemoteControlSettings newCs = RemoteControlSettings.copy(cs, false, false, false, enabled, enabled, enabled, enabled, enabled, 7);
                if (!Intrinsics.areEqual(cs, newCs)) {
                    activity.controlSettings = newCs;
                    activity.saveControlSettings();
                }
                // Hiding runs before updateControlVisibility, so open keyboard controls close when
                // the group is switched off.
                if (!enabled) {
                    activity.hideKeyboardControls();
                }
                FloatingToggleView toggleView = activity.touchToggleButtonView;
                if (toggleView != null) {
                    // Re-syncs the floating button's display with the stored touch mode. The
                    // button may not exist yet, hence the null check.
                    toggleView.setTouchEnabled(activity.controlSettings.touchModeEnabled);
                }
                activity.pushSettingsToOverlay();
                activity.updateControlVisibility();
                activity.notifyHelpHintsToggle(enabled);
                return;
            }
            case 9: {
                activity.setSensorRotationEnabled(enabled);
                return;
            }
            case 10: {
                activity.setTouchModeEnabled(enabled);
                return;
            }
            case 11: {
                RemoteControlSettings cs = activity.controlSettings;
                if (cs.doubleClickEnabled != enabled) {
                    // enabled goes in the third slot, doubleClickEnabled. The overlay is pushed
                    // and the page notified even when the value did not change.
                    activity.controlSettings = RemoteControlSettings.copy(cs, false, false, enabled, false, false, false, false, false, 251);
                    activity.saveControlSettings();
                }
                activity.pushSettingsToOverlay();
                activity.notifyDoubleClickToggle(enabled);
                return;
            }
            case 12: {
                RemoteControlSettings cs = activity.controlSettings;
                if (cs.showMouseControl != enabled) {
                    activity.controlSettings = RemoteControlSettings.copy(cs, false, false, false, enabled, false, false, false, false, 247);
                    activity.saveControlSettings();
                }
                activity.pushSettingsToOverlay();
                activity.updateControlVisibility();
                return;
            }
            case 13: {
                RemoteControlSettings cs = activity.controlSettings;
                if (cs.showKeyboardControl != enabled) {
                    activity.controlSettings = RemoteControlSettings.copy(cs, false, false, false, false, enabled, false, false, false, 239);
                    activity.saveControlSettings();
                }
                // Turning the keyboard control off also closes any keyboard controls that are
                // open, before visibility is refreshed.
                if (!enabled) {
                    activity.hideKeyboardControls();
                }
                activity.pushSettingsToOverlay();
                activity.updateControlVisibility();
                return;
            }
            case 14: {
                RemoteControlSettings cs = activity.controlSettings;
                if (cs.showQuickControl != enabled) {
                    activity.controlSettings = RemoteControlSettings.copy(cs, false, false, false, false, false, enabled, false, false, 223);
                    activity.saveControlSettings();
                }
                activity.pushSettingsToOverlay();
                activity.updateControlVisibility();
                return;
            }
            case 15: {
                RemoteControlSettings cs = activity.controlSettings;
                if (cs.showTouchToggleControl != enabled) {
                    activity.controlSettings = RemoteControlSettings.copy(cs, false, false, false, false, false, false, enabled, false, 191);
                    activity.saveControlSettings();
                }
                FloatingToggleView toggleView = activity.touchToggleButtonView;
                if (toggleView != null) {
                    toggleView.setTouchEnabled(activity.controlSettings.touchModeEnabled);
                }
                activity.pushSettingsToOverlay();
                activity.updateControlVisibility();
                return;
            }
            // Mode 16, and any mode without its own case, lands here and sets the help hints flag.
            default: {
                RemoteControlSettings cs = activity.controlSettings;
                if (cs.showHelpHints != enabled) {
                    activity.controlSettings = RemoteControlSettings.copy(cs, false, false, false, false, false, false, false, enabled, 127);
                    activity.saveControlSettings();
                }
                activity.pushSettingsToOverlay();
                activity.notifyHelpHintsToggle(enabled);
                return;
            }
        }
    }
}
