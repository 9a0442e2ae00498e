/*
 * A two-argument callback that takes a pair of numbers and routes it according to a mode fixed at
 * construction. Modes 0 to 3 send the pair into the page as a virtual mouse action. Modes 4 to 10
 * use it as a new position for one of the activity's floating controls, and any other mode behaves
 * like 5. Each branch reads its target from the activity at call time and throws if that target
 * has not been assigned.
 */
package app.remote;

import android.webkit.WebView;

import com.example.wuwuchu.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class MouseActionLambda implements Function2<Object, Object, Unit> {
    /**
     * Selects the branch in dispatchMouseAction. It is fixed per instance, so each instance always
     * performs the same action.
     */
    public final int mode;
    public final MainActivity activity;

    public MouseActionLambda(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Object v0, Object v1) {
        // Both arguments must be Number instances, or the cast throws ClassCastException.
        float xRaw = ((Number) v0).floatValue();
        float yRaw = ((Number) v1).floatValue();
        dispatchMouseAction(xRaw, yRaw);
        return Unit.INSTANCE;
    }

    public final void dispatchMouseAction(float xRaw, float yRaw) {
        int mode = this.mode;
        MainActivity activity = this.activity;
        switch (mode) {
            case 0: {
                WebView webView = activity.webView;
                if (webView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                // The coordinates are concatenated as float text, so 12.5 and 300 give
                // handleVirtualMouseMove(12.5, 300.0). Each injected script checks typeof first,
                // so a page without the handler ignores the call instead of raising an error.
                webView.evaluateJavascript(
                        "\n                (function() {\n                    if (typeof handleVirtualMouseMove === 'function') {\n                        handleVirtualMouseMove(" + xRaw + ", " + yRaw + ");\n                    }\n                })();\n            ",
                        null);
                return;
            }
            case 1: {
                WebView webView = activity.webView;
                if (webView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                // Sends a button-down for button 0. Pages that define only handleVirtualMouseClick
                // get a click for button 0 instead.
                webView.evaluateJavascript(
                        "\n                (function() {\n                    if (typeof handleVirtualMouseButtonDown === 'function') {\n                        handleVirtualMouseButtonDown(0, " + xRaw + ", " + yRaw + ");\n                    } else if (typeof handleVirtualMouseClick === 'function') {\n                        // 兼容旧版本 receiver.html\n                        handleVirtualMouseClick(0, " + xRaw + ", " + yRaw + ");\n                    }\n                })();\n            ",
                        null);
                return;
            }
            case 2: {
                WebView webView = activity.webView;
                if (webView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                // Sends the matching button-up for button 0, with no click fallback.
                webView.evaluateJavascript(
                        "\n                (function() {\n                    if (typeof handleVirtualMouseButtonUp === 'function') {\n                        handleVirtualMouseButtonUp(0, " + xRaw + ", " + yRaw + ");\n                    }\n                })();\n            ",
                        null);
                return;
            }
            case 3: {
                WebView webView = activity.webView;
                if (webView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                // Sends a single click call for button 2 instead of a down and up pair.
                webView.evaluateJavascript(
                        "\n                (function() {\n                    if (typeof handleVirtualMouseClick === 'function') {\n                        handleVirtualMouseClick(2, " + xRaw + ", " + yRaw + ");\n                    }\n                })();\n            ",
                        null);
                return;
            }
            case 4: {
                MouseJoystickView loc_view = activity.virtualMouseView;
                if (loc_view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("virtualMouseView");
                    throw null;
                }
                // Case 4 sets the joystick's saved position, while case 5 and the default set its
                // minimized position, each through a setter on that view.
                loc_view.setSavedPosition(xRaw, yRaw);
                return;
            }
            case 5: {
                MouseJoystickView loc_view = activity.virtualMouseView;
                if (loc_view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("virtualMouseView");
                    throw null;
                }
                loc_view.setMinimizedPosition(xRaw, yRaw);
                return;
            }
            case 6: {
                DraggableKeyView loc_view = activity.keyboardButtonView;
                if (loc_view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("keyboardButtonView");
                    throw null;
                }
                // setCenter marks the key button as placed and clamps it to the view or display
                // size, so the restored spot survives later size changes.
                loc_view.setCenter(xRaw, yRaw);
                return;
            }
            case 7: {
                DragPad loc_view = activity.landscapeButtonView;
                if (loc_view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("landscapeButtonView");
                    throw null;
                }
                // This view's fields are written directly and then clamped, using the display size
                // when the view has no size yet, the same fallback setCenter uses.
                loc_view.centerX = xRaw;
                loc_view.centerY = yRaw;
                loc_view.positionUserMoved = true;
                int width = loc_view.getWidth() > 0 ? loc_view.getWidth() : loc_view.getResources().getDisplayMetrics().widthPixels;
                int height = loc_view.getHeight() > 0 ? loc_view.getHeight() : loc_view.getResources().getDisplayMetrics().heightPixels;
                loc_view.clampToBounds(width, height);
                loc_view.invalidate();
                return;
            }
            case 8: {
                FloatingToggleView loc_view = activity.touchToggleButtonView;
                if (loc_view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("touchToggleButtonView");
                    throw null;
                }
                loc_view.setCenter(xRaw, yRaw);
                return;
            }
            case 9: {
                FloatingButton loc_view = activity.settingsButtonView;
                if (loc_view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("settingsButtonView");
                    throw null;
                }
                loc_view.setCenter(xRaw, yRaw);
                return;
            }
            case 10: {
                NavigationKeysView loc_view = activity.navigationKeysView;
                if (loc_view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("navigationKeysView");
                    throw null;
                }
                loc_view.centerX = xRaw;
                loc_view.centerY = yRaw;
                loc_view.positionOverridden = true;
                int width = loc_view.getWidth() > 0 ? loc_view.getWidth() : loc_view.getResources().getDisplayMetrics().widthPixels;
                int height = loc_view.getHeight() > 0 ? loc_view.getHeight() : loc_view.getResources().getDisplayMetrics().heightPixels;
                loc_view.clampPosition(width, height);
                // layoutKeys runs after clampPosition, so it sees the clamped center.
                loc_view.layoutKeys(width);
                loc_view.invalidate();
                return;
            }
            // Unknown modes fall back to the minimized-position setter, the same as case 5.
            default: {
                MouseJoystickView loc_view = activity.virtualMouseView;
                if (loc_view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("virtualMouseView");
                    throw null;
                }
                loc_view.setMinimizedPosition(xRaw, yRaw);
                return;
            }
        }
    }
}
