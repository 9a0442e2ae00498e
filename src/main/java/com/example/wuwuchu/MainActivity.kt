/*
 * Hosts a WebView that loads a local receiver page from the app's assets, and lays native floating
 * controls over it: a mouse joystick, a keyboard button, a mode bar, a computer keyboard, a
 * shortcut grid, navigation keys and a settings overlay. Native code calls into the page by
 * evaluating small JavaScript snippets that first check whether the page function exists. The page
 * calls back through a bridge object. Keyboard surfaces are repositioned by updateKeyboardLayout,
 * which runs from the insets listener, from every global layout pass and from a series of delayed
 * reruns. Settings, per-orientation control positions and up to four remembered key combos live in
 * three separate SharedPreferences files. Many view fields are lateinit and may still be unset
 * when a callback arrives, so most methods check isInitialized or areControlsReady before touching
 * them.
 */
package com.example.wuwuchu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Icon
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.assets.AssetHolder
import app.assets.AssetPathHandler
import app.assets.PathHandlerList
import app.remote.AssetWebViewClient
import app.remote.ConfettiView
import app.remote.ConsoleLogClient
import app.remote.ControlState
import app.remote.DesktopShortcutRequest
import app.remote.DraggableKeyView
import app.remote.FloatingLayoutListener
import app.remote.InputMode
import app.remote.JsBridge
import app.remote.KeyNameFormatter
import app.remote.KeyboardView
import app.remote.DragPad
import app.remote.MainActivityTask
import app.remote.MainEventHandler
import app.remote.ModeSwitcher
import app.remote.MouseActionLambda
import app.remote.MouseJoystickView
import app.remote.NavigationKeysView
import app.remote.RemoteControlSettings
import app.remote.FloatingButton
import app.remote.SettingsOverlay
import app.remote.ShortcutGridView
import app.remote.ShortcutLaunch
import app.remote.ShortcutMemoryEntry
import app.remote.ShortcutSpec
import app.remote.FloatingToggleView
import app.remote.WebViewFocusCallback
import assetloader.AssetLoaderResolver
import org.json.JSONArray
import org.json.JSONObject

/**
 * 主界面：装配 WebView、添加到桌面、手机键盘、电脑键盘、常用按键和设置入口。
 */
class MainActivity : Activity() {


    companion object {
        // Windows 虚拟键码：Shift(16)、Ctrl(17)、Alt(18)、Win(91)
        private fun isModifierKey(keyCode: Int): Boolean {
            // Only these four codes count as modifiers. recordKeyCombo maps right Win (92) to 91
            // before it calls this check.
            return keyCode == 16 ||
                keyCode == 17 ||
                keyCode == 18 ||
                keyCode == 91
        }

        /**
         * Builds the signature that identifies a combo for both presets and memory slots, for
         * example [17, 65] gives "17+65". Order matters, so [65, 17] gives a different signature.
         */
        private fun joinKeyCombo(keyCodes: List<Int>): String = keyCodes.joinToString("+")

        /**
         * Saves every floating control's position after a drag (MainActivityTask 5).
         */
        @JvmStatic
        fun refreshFloatingControls(activity: MainActivity) = MainActivityTask(activity, 5).run()

        /**
         * Builds a fresh list of twelve presets on every call. Each preset lists the modifier
         * first and then the key, which is the same order recordKeyCombo produces, so a recorded
         * Ctrl C normalizes to [17, 67] and matches its preset exactly. The final true marks an
         * entry as a preset; refreshShortcutList passes false for remembered combos.
         */
        @JvmStatic
        fun defaultShortcuts(): List<ShortcutSpec> {
            val ctrlA = listOf(17, 65)
            val selectAll = ShortcutSpec(joinKeyCombo(ctrlA), ctrlA, "Ctrl A", "全选", true)
            val ctrlC = listOf(17, 67)
            val copy = ShortcutSpec(joinKeyCombo(ctrlC), ctrlC, "Ctrl C", "复制", true)
            val ctrlX = listOf(17, 88)
            val cut = ShortcutSpec(joinKeyCombo(ctrlX), ctrlX, "Ctrl X", "剪切", true)
            val ctrlV = listOf(17, 86)
            val paste = ShortcutSpec(joinKeyCombo(ctrlV), ctrlV, "Ctrl V", "粘贴", true)
            val winE = listOf(91, 69)
            val myComputer = ShortcutSpec(joinKeyCombo(winE), winE, "Win E", "我的电脑", true)
            val winD = listOf(91, 68)
            val showDesktop = ShortcutSpec(joinKeyCombo(winD), winD, "Win D", "返回桌面", true)
            val winTab = listOf(91, 9)
            val switchWindow = ShortcutSpec(joinKeyCombo(winTab), winTab, "Win TAB", "切换窗口", true)
            val altF4 = listOf(18, 115)
            val closeWindow = ShortcutSpec(joinKeyCombo(altF4), altF4, "ALT F4", "关闭窗口", true)
            val ctrlZ = listOf(17, 90)
            val undo = ShortcutSpec(joinKeyCombo(ctrlZ), ctrlZ, "Ctrl Z", "撤销", true)
            val ctrlS = listOf(17, 83)
            val save = ShortcutSpec(joinKeyCombo(ctrlS), ctrlS, "Ctrl S", "保存", true)
            val winR = listOf(91, 82)
            val run = ShortcutSpec(joinKeyCombo(winR), winR, "Win R", "运行", true)
            val winQ = listOf(91, 81)
            // The twelfth preset is built inline in the returned list rather than held in a local.
            return listOf(
                selectAll, copy, cut, paste, myComputer, showDesktop, switchWindow, closeWindow, undo, save, run,
                ShortcutSpec(joinKeyCombo(winQ), winQ, "Win Q", "搜索", true)
            )
        }

        const val FLAG_NONE = 0
        const val DEFAULT_STATE = 0
        /**
         * Caps the remembered combos at four. recordKeyCombo evicts an entry before adding a
         * fifth, and both the saving and loading paths truncate to this size.
         */
        private const val SHORTCUT_MEMORY_LIMIT = 4
        /**
         * When defaultPrefs holds a different schema_version, onCreate clears the whole file,
         * including every saved control position, and then writes this value. Settings and memory
         * slots live in other files and are not touched.
         */
        private const val SCHEMA_VERSION = 7
        /**
         * Used as raw pixels without any dp conversion: restoreControlPositions places unsaved
         * controls at root.width - 40 - 20, so on a 1080 px wide container they land at x 1020.
         */
        private const val controlSize = 40f
        private const val edgePadding = 20f
    }

    // ============================================================
    //  延迟初始化字段
    // ============================================================
    lateinit var rootLayout: FrameLayout
    lateinit var webView: WebView
    lateinit var splashLayout: View
    lateinit var floatingControls: FrameLayout
    lateinit var clickFeedbackContainer: FrameLayout
    lateinit var virtualMouseView: MouseJoystickView
    lateinit var keyboardButtonView: DraggableKeyView
    lateinit var keyboardModeBarView: ModeSwitcher
    lateinit var computerKeyboardView: KeyboardView
    lateinit var shortcutKeysView: ShortcutGridView
    lateinit var landscapeButtonView: DragPad
    lateinit var touchToggleButtonView: FloatingToggleView
    lateinit var settingsButtonView: FloatingButton
    lateinit var navigationKeysView: NavigationKeysView
    lateinit var settingsOverlayView: SettingsOverlay
    /**
     * Nullable, unlike the lateinit views above, so it can legitimately be absent.
     */
    @JvmField var overlayPanel: ConfettiView? = null

    /**
     * Gates control visibility, the orientation lock, the relayout after a rotation and whether
     * onPause pauses the WebView timers.
     */
    @JvmField var connected = false
    @JvmField var landscapeLocked = false
    /**
     * scheduleSplashHide sets this flag so that its 1000 ms timer is posted at most once.
     */
    @JvmField var splashHideScheduled = false
    /**
     * Set at the start of fadeOutSplash so the fade and its end action run at most once, and so
     * that later scheduleSplashHide calls do nothing.
     */
    @JvmField var splashDismissed = false
    /**
     * Holds the schema version and the per-orientation control positions. Keeping them apart from
     * settings and memory lets the schema reset wipe only positions.
     */
    val defaultPrefs by lazy { getSharedPreferences("wuwuchu", Context.MODE_PRIVATE) }
    private val settingsPrefs by lazy { getSharedPreferences("wuwuchu_settings", Context.MODE_PRIVATE) }
    private val memoryPrefs by lazy { getSharedPreferences("wuwuchu_memory", Context.MODE_PRIVATE) }
    /**
     * Either "portrait" or "landscape". It becomes part of every position key, so the two
     * orientations keep separate layouts.
     */
    @JvmField var orientation = "portrait"
    @JvmField var inputMode = InputMode.PHONE_KEYBOARD

    /**
     * Reused by getImeHeight on each call instead of allocating a new Rect for every layout pass.
     */
    private val visibleFrame = Rect()
    private var lastWidthPx = -1
    private var lastHeightPx = -1
    // 多级延时再补几次键盘布局刷新
    private val relayoutDelays = longArrayOf(80, 180, 360, 700)

    /**
     * Reruns updateKeyboardLayout with null insets on every layout pass, so it reads the current
     * root insets. onDestroy removes it.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        updateKeyboardLayout(null)
    }

    /**
     * These defaults apply only until onCreate replaces them with values read from settingsPrefs,
     * which uses the same defaults.
     */
    @JvmField var controlSettings = RemoteControlSettings(
        /* sensorRotationEnabled = */ true,
        /* touchModeEnabled = */ false,
        /* doubleClickEnabled = */ false,
        /* showMouseControl = */ true,
        /* showKeyboardControl = */ true,
        /* showQuickControl = */ true,
        /* showTouchToggleControl = */ true,
        /* showHelpHints = */ true
    )

    /**
     * Keeps sendPendingRemote from sending the same request twice. readRemoteIdFromIntent resets
     * it whenever it accepts a new id.
     */
    private var pendingSent = false
    /**
     * onNewIntent sends a pending request at once only while this is true. Otherwise the request
     * waits in pendingRemoteRequest.
     */
    @JvmField var remoteReady = false
    /**
     * onResume acts only when both this and resumeScheduled are set. It clears both before posting
     * the pin, so the pin runs once.
     */
    @JvmField var pendingResume: DesktopShortcutRequest? = null
    @JvmField var resumeScheduled = false
    /**
     * Set by enterPhoneKeyboardMode and cleared by the other modes and by hideKeyboardControls.
     */
    @JvmField var phoneKeyboardActive = false
    /**
     * Becomes true once a layout pass sees the IME visible while phone mode is active. A later
     * pass that sees no IME then ends phone mode. Without this step, a layout pass that runs
     * before the IME appears would end phone mode at once.
     */
    @JvmField var phoneKeyboardHidePending = false
    /**
     * Holds the remote id taken from a shortcut intent until the page can receive it.
     */
    @JvmField var pendingRemoteRequest: ShortcutLaunch? = null

    /**
     * The result is truncated toward zero, for example 80 dp at density 2.75 gives 220 px.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    /**
     * Measures the gap between the bottom of the root view and the bottom of the visible frame,
     * and reports that gap only when it exceeds bottomInset by at least 80 dp. Example at density
     * 3: root view 2400 px, visible bottom 1500 px and inset 120 px give a raw gap of 900 px and
     * an excess of 780 px, which is at least 240 px, so the method returns 900. A visible bottom
     * of 2280 px gives a gap of 120 px and an excess of 0, so it returns 0.
     */
    private fun getImeHeight(bottomInset: Int): Int {
        // Reports no IME before the root view exists or has been laid out.
        if (!::rootLayout.isInitialized) return 0
        val root = rootLayout
        if (root.height <= 0) return 0

        root.getWindowVisibleDisplayFrame(visibleFrame)
        // Falls back to the root layout's own height while the window's root view is still
        // unmeasured.
        val rootViewHeight = root.rootView.height.takeIf { it > 0 } ?: root.height
        val rawHeight = (rootViewHeight - visibleFrame.bottom).coerceAtLeast(0)
        val hiddenNavigationInset = (rawHeight - bottomInset).coerceAtLeast(0)
        val imeThreshold = dpToPx(80)

        return if (hiddenNavigationInset < imeThreshold) 0 else rawHeight
    }

    /**
     * Takes 36% of the usable height in portrait and 52% in landscape, then clamps the result to
     * 228–320 dp in portrait or 168–240 dp in landscape. Example at density 3 in portrait: a 2400
     * px root with a 120 px inset gives 2280 usable, 2280 × 0.36 = 820, which lies inside 684–960,
     * so the result is 820. In landscape, a 1080 px root with no inset gives 561, which lies
     * inside 504–720.
     */
    private fun computeKeyboardHeight(bottomInset: Int): Int {
        val rootHeight = if (::rootLayout.isInitialized && rootLayout.height > 0) {
            rootLayout.height
        } else {
            resources.displayMetrics.heightPixels
        }
        // Usable height never drops below 200 dp, even on a very short root or with a large inset.
        val usable = (rootHeight - bottomInset).coerceAtLeast(dpToPx(200))
        val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        return (usable * (if (landscape) 0.52f else 0.36f)).toInt()
            .coerceIn(dpToPx(if (landscape) 168 else 228), dpToPx(if (landscape) 240 else 320))
    }

    /**
     * The call does nothing when the page has not defined the bridge function, and the result is
     * ignored.
     */
    private fun dismissKeyboardBridge() {
        if (!::webView.isInitialized) return
        webView.evaluateJavascript(
            "(function(){if(typeof dismissKeyboardInputBridge==='function'){dismissKeyboardInputBridge();}})()",
            null
        )
    }

    /**
     * Lets the page drop its input bridge first, then asks the system to hide the IME for the
     * WebView's window.
     */
    fun hideSoftInput() {
        dismissKeyboardBridge()
        if (!::webView.isInitialized) return
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(webView.windowToken, 0)
    }

    /**
     * Clears the phone flags first so that the layout pass requested at the end does not treat a
     * closing IME as phone mode. It also resets the computer keyboard, including latched
     * modifiers, and the shortcut selection before hiding the mode bar.
     */
    fun hideKeyboardControls() {
        phoneKeyboardActive = false
        phoneKeyboardHidePending = false
        hideSoftInput()
        if (::computerKeyboardView.isInitialized) {
            computerKeyboardView.clearState()
            computerKeyboardView.releaseLatchedModifiers()
        }
        if (::shortcutKeysView.isInitialized) {
            shortcutKeysView.clearSelection()
        }
        keyboardModeBarView.visibility = View.GONE
        ViewCompat.requestApplyInsets(rootLayout)
    }

    /**
     * Treats the IME as visible when either the insets flag says so or getImeHeight measures a
     * gap. The bottom inset of the system bars is passed in as the navigation inset.
     */
    private fun isImeVisible(): Boolean {
        if (!::webView.isInitialized) return false
        val insets = ViewCompat.getRootWindowInsets(webView)
        val ime = insets?.isVisible(WindowInsetsCompat.Type.ime()) == true
        val navInset = insets?.getInsets(WindowInsetsCompat.Type.systemBars())?.bottom ?: 0
        return ime || getImeHeight(navInset) > 0
    }

    /**
     * Does nothing until all five views it positions exist. Because setting layoutParams or
     * bringing a view to front requests another layout, which runs this method again through the
     * global listener, every step changes a view only when its value differs. That lets the passes
     * settle.
     */
    fun updateKeyboardLayout(insets: WindowInsetsCompat?) {
        if (!::rootLayout.isInitialized ||
            !::floatingControls.isInitialized ||
            !::keyboardModeBarView.isInitialized ||
            !::computerKeyboardView.isInitialized ||
            !::shortcutKeysView.isInitialized
        ) return
        val root = rootLayout
        val controls = floatingControls
        val modeBar = keyboardModeBarView
        val computerKeyboard = computerKeyboardView
        val shortcutKeys = shortcutKeysView
        // Uses the insets passed in by the listener. Otherwise it reads the root's current insets,
        // which can be null before attach; every inset then counts as 0.
        val current = insets ?: ViewCompat.getRootWindowInsets(root)
        val imeInsetVisible = current?.isVisible(WindowInsetsCompat.Type.ime()) == true
        val imeInsetBottom = current?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
        val navInsetBottom = current?.getInsets(WindowInsetsCompat.Type.systemBars())?.bottom ?: 0
        val imeHeight = getImeHeight(navInsetBottom)
        val imeVisible = imeInsetVisible || imeHeight > 0
        // Runs the two-step phone-keyboard exit described at phoneKeyboardHidePending. It only
        // ends phone mode after the IME has been seen and then gone.
        if (phoneKeyboardActive) {
            if (imeVisible) phoneKeyboardHidePending = true
            else if (phoneKeyboardHidePending) {
                phoneKeyboardActive = false
                phoneKeyboardHidePending = false
                dismissKeyboardBridge()
            }
        }

        // Phone mode counts as open only while the floating controls container is visible.
        val phoneKeyboardOpen = phoneKeyboardActive && controls.visibility == View.VISIBLE
        // Estimates the phone keyboard's height for use when the system reports no IME size. It
        // takes 36% of the usable height in portrait, clamped to 260–400 dp, or 62% in landscape,
        // clamped to 240–390 dp, with usable height at least 360 dp, and then adds the navigation
        // inset. Example at density 3 in portrait: 2400 px root and 120 px nav inset give 2280 ×
        // 0.36 = 820 (within 780–1200), plus 120, which is 940.
        val customKeyboardHeight = if (phoneKeyboardOpen) {
            val rootHeight = if (root.height > 0) root.height else resources.displayMetrics.heightPixels
            val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            val ratio = if (landscape) 0.62f else 0.36f
            val stableMin = if (landscape) 240 else 260
            val stableMax = if (landscape) 390 else 400
            val usable = (rootHeight - navInsetBottom).coerceAtLeast(dpToPx(360))
            val desired = (usable * ratio).toInt()
            val clamped = desired.coerceIn(dpToPx(stableMin), dpToPx(stableMax))
            navInsetBottom + clamped
        } else {
            0
        }

        val computerVisible = computerKeyboard.visibility == View.VISIBLE && controls.visibility == View.VISIBLE
        val shortcutVisible = shortcutKeys.visibility == View.VISIBLE && controls.visibility == View.VISIBLE
        val customVisible = computerVisible || shortcutVisible
        val modeBarVisible =
            controls.visibility == View.VISIBLE &&
                (imeInsetVisible || imeHeight > 0 || phoneKeyboardOpen || customVisible)
        // Both custom keyboards get the same height, the navigation inset plus
        // computeKeyboardHeight, with a zero bottom margin. They therefore sit on the bottom edge
        // and reach under the navigation bar.
        val keyboardSurfaceHeight = navInsetBottom + computeKeyboardHeight(navInsetBottom)
        listOf(computerKeyboard, shortcutKeys).forEach { view ->
            val params = view.layoutParams as? FrameLayout.LayoutParams ?: return@forEach
            if (params.height != keyboardSurfaceHeight || params.bottomMargin != 0) {
                params.height = keyboardSurfaceHeight
                params.bottomMargin = 0
                view.layoutParams = params
            }
        }

        // Places the mode bar just above whatever is showing, checked in this order: a custom
        // keyboard's height, the reported IME inset, the measured IME gap, the phone-keyboard
        // estimate, and otherwise the bare navigation inset. Example: with no custom keyboard and
        // an IME inset of 900 px, the bar's bottom margin becomes 900.
        modeBar.layoutParams
            ?.let { it as? FrameLayout.LayoutParams }
            ?.let { params ->
                val bottomOffset = when {
                    customVisible ->
                        (computerKeyboard.layoutParams as? FrameLayout.LayoutParams)
                            ?.height
                            ?: (navInsetBottom + computeKeyboardHeight(navInsetBottom))
                    imeInsetBottom > 0 -> imeInsetBottom
                    imeHeight > 0 -> imeHeight
                    phoneKeyboardOpen -> customKeyboardHeight
                    else -> navInsetBottom
                }
                if (params.bottomMargin != bottomOffset) {
                    params.bottomMargin = bottomOffset
                    modeBar.layoutParams = params
                }
            }
        // The bar shows only while the controls are visible and some keyboard, whether system,
        // phone or custom, is on screen.
        modeBar.visibility = if (modeBarVisible) View.VISIBLE else View.GONE
        if (modeBarVisible) {
            // Reordering requests another layout, which runs this again from the global-layout
            // listener; once the order is right it is left alone, so the passes come to rest.
            val keyboardOnTop = if (shortcutVisible) shortcutKeys else computerKeyboard
            // Stops when the mode bar is already the last child and, if a custom keyboard is
            // showing, that keyboard sits right under it.
            if (controls.getChildAt(controls.childCount - 1) == modeBar &&
                (!customVisible || controls.getChildAt(controls.childCount - 2) == keyboardOnTop)
            ) return
            // This order leaves the shortcut grid above the computer keyboard when both are
            // visible, and the mode bar above both.
            if (computerVisible) computerKeyboard.bringToFront()
            if (shortcutVisible) shortcutKeys.bringToFront()
            modeBar.bringToFront()
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads a shortcut launch id before any UI is built, so the request is already pending
        // when the page becomes ready.
        readRemoteIdFromIntent(intent)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The window is neither resized nor panned for the IME, so updateKeyboardLayout must place
        // the keyboard surfaces itself. The IME also starts hidden.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        setContentView(R.layout.activity_main)
        if (defaultPrefs.getInt("schema_version", 0) != SCHEMA_VERSION) {
            defaultPrefs.edit().clear().putInt("schema_version", SCHEMA_VERSION).apply()
        }
        orientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            "landscape"
        else
            "portrait"

        rootLayout = findViewById(R.id.rootLayout)
        // Loads every switch from settingsPrefs under the same keys that saveControlSettings
        // writes, using the same defaults as the field initializer.
        controlSettings = RemoteControlSettings(
            /* sensorRotationEnabled = */ settingsPrefs.getBoolean("sensor_rotation_enabled", true),
            /* touchModeEnabled = */ settingsPrefs.getBoolean("touch_mode_enabled", false),
            /* doubleClickEnabled = */ settingsPrefs.getBoolean("double_click_enabled", false),
            /* showMouseControl = */ settingsPrefs.getBoolean("show_mouse_control", true),
            /* showKeyboardControl = */ settingsPrefs.getBoolean("show_keyboard_control", true),
            /* showQuickControl = */ settingsPrefs.getBoolean("show_quick_control", true),
            /* showTouchToggleControl = */ settingsPrefs.getBoolean("show_touch_toggle_control", true),
            /* showHelpHints = */ settingsPrefs.getBoolean("show_help_hints", true)
        )
        // Added as the last child of the root, so it draws over the children that come from the
        // layout file.
        settingsOverlayView = SettingsOverlay(this).apply {
            setOnCloseRequested { hideSettingsOverlay() }
            // Rotation and touch mode go through dedicated methods that save the setting, refresh
            // the overlay and apply the change.
            setOnAutoRotateChanged { setSensorRotationEnabled(it) }
            setOnTouchModeChanged { setTouchModeEnabled(it) }
            // Each switch below saves its flag and applies it at once: the matching
            // MainEventHandler mode also updates the controls, this overlay and the page.
            setOnDoubleClickChanged {
                MainEventHandler(this@MainActivity, 11).invoke(it)
            }
            setOnShowMouseControlChanged {
                MainEventHandler(this@MainActivity, 12).invoke(it)
            }
            setOnShowKeyboardControlChanged {
                MainEventHandler(this@MainActivity, 13).invoke(it)
            }
            setOnShowQuickControlChanged {
                MainEventHandler(this@MainActivity, 14).invoke(it)
            }
            setOnShowTouchToggleControlChanged {
                MainEventHandler(this@MainActivity, 15).invoke(it)
            }
            setOnShowHelpHintsChanged {
                MainEventHandler(this@MainActivity, 16).invoke(it)
            }
            setOnShowAllControlsChanged {
                MainEventHandler(this@MainActivity, 8).invoke(it)
            }
            rootLayout.addView(this, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
        }
        // Makes the overlay's switches show the values just loaded.
        pushSettingsToOverlay()

        // Returns the insets unchanged so that child views still receive them after the keyboard
        // layout has been updated.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout) { _, insets ->
            updateKeyboardLayout(insets)
            insets
        }
        rootLayout.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
        // Forces a first insets dispatch, so the keyboard layout runs once even before any inset
        // changes.
        ViewCompat.requestApplyInsets(rootLayout)

        // Hides the status and navigation bars in sticky immersive mode and lays content out
        // behind them, which is why the bar insets are added to keyboard heights.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        )

        webView = findViewById(R.id.webView)
        splashLayout = findViewById(R.id.splashLayout)
        // 通过 appassets.androidplatform.net 映射 /assets/ 提供本地页面
        val assetHolder = AssetHolder().apply { config = AssetLoaderResolver(this@MainActivity) }
        // Only paths under /assets/ are served from app assets, through AssetPathHandler and the
        // resolver held by assetHolder.
        val assetLoader = PathHandlerList(arrayListOf(AssetPathHandler("/assets/", assetHolder)))

        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
            // File and content URL access is turned off. The page is loaded from the https asset
            // origin instead, and mixed content is never allowed.
            allowFileAccess = false
            allowContentAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            setSupportZoom(true)
            javaScriptCanOpenWindowsAutomatically = true
            loadsImagesAutomatically = true
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webView.isFocusableInTouchMode = true
        webView.isFocusable = true
        webView.isLongClickable = false
        webView.isHapticFeedbackEnabled = false
        // Consuming the long click keeps the WebView's default long-press handling from running.
        webView.setOnLongClickListener { true }
        webView.requestFocus(View.FOCUS_DOWN)
        webView.overScrollMode = WebView.OVER_SCROLL_IF_CONTENT_SCROLLS

        // The client receives the path handler list so it can answer requests for asset URLs, and
        // it receives the activity.
        webView.webViewClient = AssetWebViewClient(assetLoader, this)
        webView.webChromeClient = ConsoleLogClient()
        // The page reaches the bridge as window.AndroidControl.
        webView.addJavascriptInterface(JsBridge(this), "AndroidControl")
        webView.loadUrl("https://appassets.androidplatform.net/assets/receiver.html")

        // 延迟隐藏 splash
        splashLayout.postDelayed({ scheduleSplashHide("onCreate") }, 2500)
    }

    /**
     * A one-shot: after the first call schedules the fade, further calls and calls after dismissal
     * only return. source appears only in the log.
     */
    fun scheduleSplashHide(source: String) {
        if (splashDismissed || splashHideScheduled) return
        splashHideScheduled = true
        Log.d("MainActivity", "Scheduling splash hide after 1000ms: $source")
        splashLayout.postDelayed({ fadeOutSplash() }, 1000)
    }

    /**
     * Fades the splash over 300 ms, then sets it INVISIBLE before running the follow-up task.
     */
    fun fadeOutSplash() {
        if (splashDismissed) return
        splashDismissed = true
        splashLayout.animate()
            .alpha(0f)
            .setDuration(300)
            .withEndAction {
                splashLayout.visibility = View.INVISIBLE
                // Hides the splash for good, shows the WebView and creates the floating controls.
                MainActivityTask(this, 1).run()
            }
            .start()
    }

    /**
     * setIntent makes later getIntent calls see the new intent. The request is sent right away
     * only when the page is ready; otherwise it stays pending.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        readRemoteIdFromIntent(intent)
        if (pendingRemoteRequest != null && ::webView.isInitialized && remoteReady) sendPendingRemote()
    }

    /**
     * Accepts only an id made of exactly nine digits after trimming. For example, " 123456789 " is
     * accepted, while "12345678" or a missing extra leaves any earlier pending request untouched.
     */
    private fun readRemoteIdFromIntent(intent: Intent?) {
        val id = intent?.getStringExtra("shortcut_remote_id")?.trim().orEmpty()
        if (id.isEmpty() || !id.matches(Regex("^\\d{9}$"))) return
        pendingRemoteRequest = ShortcutLaunch(id)
        pendingSent = false
    }

    /**
     * Clears the pending request before sending, so a repeat call finds nothing to send.
     * JSONObject.quote turns the id into a quoted and escaped JavaScript string literal. The call
     * runs through the WebView's post queue, and nothing happens if the page lacks
     * connectRemoteFromShortcut.
     */
    fun sendPendingRemote() {
        val request = pendingRemoteRequest ?: return
        if (pendingSent) return
        pendingSent = true
        pendingRemoteRequest = null
        val encoded = JSONObject.quote(request.remoteId)
        webView.post {
            webView.evaluateJavascript(
                "(function(){if(typeof window.connectRemoteFromShortcut==='function'){window.connectRemoteFromShortcut($encoded);}})()",
                null
            )
        }
    }

    /**
     * Back closes one layer at a time, checked in this order: the settings overlay, then any
     * keyboard surface, then WebView history, and only then the default behaviour.
     */
    override fun onBackPressed() {
        if (::settingsOverlayView.isInitialized && settingsOverlayView.visibility == View.VISIBLE) {
            hideSettingsOverlay()
        } else if (phoneKeyboardActive || isImeVisible() ||
            (::computerKeyboardView.isInitialized && computerKeyboardView.visibility == View.VISIBLE) ||
            (::shortcutKeysView.isInitialized && shortcutKeysView.visibility == View.VISIBLE)
        ) {
            hideKeyboardControls()
        } else if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * On each finger-down that happens while neither phone mode nor the IME is active, the page is
     * told to drop its input bridge. The event is still dispatched as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null && ev.actionMasked == MotionEvent.ACTION_DOWN && !phoneKeyboardActive && !isImeVisible()) {
            dismissKeyboardBridge()
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * A pending desktop-shortcut pin runs 250 ms after resume. The WebView is resumed, and the
     * page either handles the resume itself through onAppResumed or falls back to toggling
     * fullscreen mode and the remote video element from the hasVideoStream flag in localStorage.
     */
    override fun onResume() {
        super.onResume()
        Log.d("MainActivity", "onResume")
        if (resumeScheduled && pendingResume != null) {
            val request = pendingResume!!
            resumeScheduled = false
            pendingResume = null
            window.decorView.postDelayed({
                pinDesktopShortcut(request.remoteId, request.label, request.intent)
            }, 250L)
        }
        webView.onResume()
        webView.resumeTimers()
        webView.evaluateJavascript(
            """
            (function() {
                if (typeof window.onAppResumed === 'function') {
                    window.onAppResumed();
                    return;
                }
                var hasVideo = localStorage.getItem('hasVideoStream') === 'true';
                var video = document.getElementById('remoteVideo');
                document.body.classList.toggle('fullscreen-mode', hasVideo);
                if (video) {
                    video.style.display = hasVideo ? 'block' : 'none';
                }
            })();
        """,
            null
        )
    }

    /**
     * Clears any pressed computer keys and notifies the page. pauseTimers applies to every WebView
     * in the process, and it is skipped while connected so the remote session's page timers keep
     * running.
     */
    override fun onPause() {
        super.onPause()
        Log.d("MainActivity", "onPause")
        if (::computerKeyboardView.isInitialized) {
            computerKeyboardView.clearState()
        }
        webView.evaluateJavascript(
            "(function(){if(typeof window.onAppPaused==='function'){window.onAppPaused();}})()",
            null
        )
        if (!connected) {
            // 未连接时暂停 timers
            webView.pauseTimers()
        }
    }

    /**
     * Removes the layout listener only while the observer is still alive, since a dead observer
     * cannot be used.
     */
    override fun onDestroy() {
        if (::rootLayout.isInitialized) {
            val observer = rootLayout.viewTreeObserver
            if (observer.isAlive) {
                observer.removeOnGlobalLayoutListener(globalLayoutListener)
            }
        }
        if (::computerKeyboardView.isInitialized) {
            computerKeyboardView.clearState()
        }
        super.onDestroy()
    }

    /**
     * TRIM_MEMORY_MODERATE and higher levels pause WebView timers. Every lower level resumes them.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Log.d("MainActivity", "onTrimMemory: $level")
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            webView.pauseTimers()
        } else {
            webView.resumeTimers()
        }
    }

    // ====================================================================
    //  方向
    // ====================================================================
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d("MainActivity", "onConfigurationChanged: orientation=${newConfig.orientation}")
        orientation = if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            "landscape" else "portrait"
        if (areControlsReady()) {
            scheduleRestorePositions(orientation)
        }
        if (connected && ::webView.isInitialized) {
            webView.post { relayoutRootDelayed() }
        }
        ViewCompat.requestApplyInsets(rootLayout)
    }

    // ====================================================================
    //  控件位置保存 / 恢复
    // ====================================================================
    private fun controlPrefKey(orientation: String, controlName: String, suffix: String): String {
        return "control_${orientation}_${controlName}_$suffix"
    }

    /**
     * Either an absolute x or a ratio rx counts as a saved position.
     */
    private fun hasSavedPosition(orientation: String, controlName: String): Boolean {
        return defaultPrefs.contains(controlPrefKey(orientation, controlName, "x")) ||
            defaultPrefs.contains(controlPrefKey(orientation, controlName, "rx"))
    }

    /**
     * Prefers the absolute x/y pair. Otherwise it scales the stored ratios by the container's
     * current size, so rx 0.5 on a 1080 px wide container gives x 540. It returns false, without
     * calling onPosition, when neither pair is complete. saveControlPosition always writes both
     * pairs, so the absolute values win whenever they exist.
     */
    private fun loadControlPosition(
        orientation: String,
        controlName: String,
        onPosition: (Float, Float) -> Unit
    ): Boolean {
        val legacyXKey = controlPrefKey(orientation, controlName, "x")
        val legacyYKey = controlPrefKey(orientation, controlName, "y")

        if (defaultPrefs.contains(legacyXKey) && defaultPrefs.contains(legacyYKey)) {
            val savedX = defaultPrefs.getFloat(legacyXKey, 0f)
            val savedY = defaultPrefs.getFloat(legacyYKey, 0f)
            onPosition(savedX, savedY)
            return true
        }

        val ratioXKey = controlPrefKey(orientation, controlName, "rx")
        val ratioYKey = controlPrefKey(orientation, controlName, "ry")
        if (!defaultPrefs.contains(ratioXKey) || !defaultPrefs.contains(ratioYKey)) return false

        val rootWidth = floatingControls.width
        val rootHeight = floatingControls.height

        val savedX = defaultPrefs.getFloat(ratioXKey, 0f) * rootWidth
        val savedY = defaultPrefs.getFloat(ratioYKey, 0f) * rootHeight
        onPosition(savedX, savedY)
        return true
    }

    /**
     * Once the container has a width, it first places controls with no saved position in a
     * right-hand column at y 140, 280, 420 and 560, and then lets any saved position override
     * them. Nothing happens until every control in areControlsReady exists.
     */
    fun restoreControlPositions(orientation: String) {
        if (!areControlsReady()) return
        val root = floatingControls
        if (root.width > 0) {
            // 未保存过位置的控件按右侧纵向默认落点摆放
            val defaultX = root.width - controlSize - edgePadding

            if (!hasSavedPosition(orientation, "keyboard")) keyboardButtonView.setCenter(defaultX, 140f)
            if (!hasSavedPosition(orientation, "touch_toggle")) touchToggleButtonView.setCenter(defaultX, 280f)
            if (!hasSavedPosition(orientation, "settings")) settingsButtonView.setCenter(defaultX, 420f)
            if (!hasSavedPosition(orientation, "mouse")) {
                virtualMouseView.setSavedPosition(defaultX, 560f)
            }
            if (!hasSavedPosition(orientation, "mouse_minimized")) {
                virtualMouseView.setMinimizedPosition(defaultX, 560f)
            }
        }

        // The expanded mouse position is applied only when one is saved.
        loadControlPosition(orientation, "mouse") {
                x, y -> virtualMouseView.setSavedPosition(x, y)
        }
        if (!loadControlPosition(orientation, "mouse_minimized") {
                x, y -> virtualMouseView.setMinimizedPosition(x, y)
            }
        ) {
            // 没有 mouse_minimized 记录时，用 mouse 的位置作为最小化位置
            loadControlPosition(orientation, "mouse") {
                    x, y -> virtualMouseView.setMinimizedPosition(x, y)
            }
        }
        loadControlPosition(orientation, "keyboard") {
                x, y -> keyboardButtonView.setCenter(x, y)
        }
        // These two controls are positioned through MouseActionLambda with their own mode numbers
        // rather than through a view method.
        loadControlPosition(orientation, "landscape_toggle") {
                x, y -> MouseActionLambda(this, 7).invoke(x, y)
        }
        loadControlPosition(orientation, "touch_toggle") {
                x, y -> touchToggleButtonView.setCenter(x, y)
        }
        loadControlPosition(orientation, "settings") {
                x, y -> settingsButtonView.setCenter(x, y)
        }
        loadControlPosition(orientation, "navigation_keys") {
                x, y -> MouseActionLambda(this, 10).invoke(x, y)
        }
        Log.d("MainActivity", "恢复控件位置: orientation=$orientation")
    }

    /**
     * If the container already has a size, the restore is queued right away. A
     * FloatingLayoutListener for this orientation is also added to the container on each call.
     */
    fun scheduleRestorePositions(orientation: String) {
        if (!areControlsReady()) return
        val root = floatingControls
        // 已完成布局时立即排队恢复；布局变化交给 FloatingLayoutListener 处理
        if (root.width > 0 && root.height > 0) {
            root.post { restoreControlPositions(orientation) }
        }
        root.addOnLayoutChangeListener(FloatingLayoutListener(this@MainActivity, orientation))
    }

    /**
     * Writes both the absolute centre and the centre as a fraction of the container size. Sizes
     * below 1 px count as 1, so the ratio never divides by zero. Example: centre (540, 960) in a
     * 1080 × 1920 container stores rx 0.5 and ry 0.5. The caller owns the editor and must commit
     * it.
     */
    fun saveControlPosition(
        editor: SharedPreferences.Editor,
        orientation: String,
        controlName: String,
        center: Pair<Float, Float>
    ) {
        val rootWidth = floatingControls.width.toFloat().takeIf { it >= 1f } ?: 1f
        val rootHeight = floatingControls.height.toFloat().takeIf { it >= 1f } ?: 1f

        editor.putFloat(controlPrefKey(orientation, controlName, "x"), center.first)
        editor.putFloat(controlPrefKey(orientation, controlName, "y"), center.second)
        editor.putFloat(controlPrefKey(orientation, controlName, "rx"), center.first / rootWidth)
        editor.putFloat(controlPrefKey(orientation, controlName, "ry"), center.second / rootHeight)
    }

    /**
     * Normalizes a pressed combo: modifiers are deduplicated and ordered Ctrl, Shift, Alt, Win,
     * followed by the other keys deduplicated in press order. Example: [65, 18, 17, 65] gives
     * modifiers [17, 18] and keys [65], so the combo is [17, 18, 65] with signature "17+18+65".
     * Combos with fewer than two keys or no modifier are ignored.
     */
    fun recordKeyCombo(keyCodes: List<Int>) {
        // 右 Win(92) 统一记为左 Win(91)
        val cleaned = keyCodes
            .map { if (it == 92) 91 else it }
        val preferredModifierOrder = listOf(17, 16, 18, 91)
        val modifiers = cleaned.filter { isModifierKey(it) }.distinct()
        val normalizedModifiers = if (modifiers.size <= 1) {
            modifiers.toList()
        } else {
            modifiers.sortedWith(Comparator { a, b ->
                preferredModifierOrder.indexOf(a) - preferredModifierOrder.indexOf(b)
            })
        }
        val regularKeys = cleaned.filter { !isModifierKey(it) }.distinct()
        val normalized = normalizedModifiers + regularKeys
        if (normalized.size < 2 || normalized.isEmpty()) return
        if (normalized.none { isModifierKey(it) }) return

        // A match needs the same codes in the same order; normalization puts modifiers first, just
        // like the presets.
        val preset = defaultShortcuts().firstOrNull { it.keyCodes == normalized }

        val signature = joinKeyCombo(normalized)
        val slots = loadMemorySlots().toMutableList()
        val existing = slots.indexOfFirst { it.signature == signature }
        // A combo that is already remembered only has its use count raised, keeping its creation
        // time. A combo equal to a preset is never stored.
        if (existing >= 0) {
            val current = slots[existing]
            slots[existing] = ShortcutMemoryEntry(
                current.signature, current.keyCodes, current.keyLabel, current.actionLabel,
                current.useCount + 1, current.createdAt
            )
        } else if (preset == null) {
            // When all four slots are full, the entry with the lowest useCount is evicted, and
            // among equal counts the older createdAt goes first. Example: counts [3, 1, 1, 5]
            // remove whichever of the two 1s was created earlier.
            if (slots.size >= SHORTCUT_MEMORY_LIMIT) {
                val evictIndex = (0 until slots.size).minWithOrNull(
                    Comparator<Int> { a, b -> slots[a].useCount.compareTo(slots[b].useCount) }
                        .thenBy { slots[it].createdAt }
                )
                if (evictIndex != null) slots.removeAt(evictIndex)
            }
            slots.add(
                ShortcutMemoryEntry(
                    /* signature = */ signature,
                    /* keyCodes = */ normalized,
                    /* keyLabel = */ normalized.joinToString(" ") { KeyNameFormatter.keyName.invoke(it).toString() },
                    /* actionLabel = */ "记忆",
                    /* useCount = */ 1,
                    /* createdAt = */ System.currentTimeMillis()
                )
            )
        }

        // The whole list is rewritten as a JSON array on each recording, then the grid is
        // refreshed so the change shows immediately.
        val array = JSONArray()
        slots.take(SHORTCUT_MEMORY_LIMIT).forEach { entry ->
            array.put(JSONObject()
                .put("signature", entry.signature)
                .put("keyCodes", JSONArray(entry.keyCodes))
                .put("keyLabel", entry.keyLabel)
                .put("actionLabel", entry.actionLabel)
                .put("useCount", entry.useCount)
                .put("createdAt", entry.createdAt))
        }
        memoryPrefs.edit().putString("memory_slots", array.toString()).apply()
        refreshShortcutList()
    }

    /**
     * A missing key or JSON that cannot be parsed yields an empty list. Entries that are not
     * objects, have no keyCodes, or have fewer than two keys are skipped. Missing fields fall back
     * to defaults, with useCount at least 1 and createdAt 0, which makes such entries the oldest
     * in an eviction tie.
     */
    fun loadMemorySlots(): List<ShortcutMemoryEntry> {
        val raw = memoryPrefs.getString("memory_slots", null) ?: return emptyList()
        return runCatching {
            val array = JSONArray(raw)
            buildList {
                for (i in 0 until array.length()) {
                    val obj = array.optJSONObject(i) ?: continue
                    val keyArray = obj.optJSONArray("keyCodes") ?: continue
                    val keys = (0 until keyArray.length()).map { keyArray.optInt(it) }
                    if (keys.size < 2) continue
                    val signature = obj.optString("signature", joinKeyCombo(keys))
                    add(
                        ShortcutMemoryEntry(
                            /* signature = */ signature,
                            /* keyCodes = */ keys,
                            /* keyLabel = */ obj.optString("keyLabel", keys.joinToString(" ") { KeyNameFormatter.keyName.invoke(it).toString() }),
                            /* actionLabel = */ obj.optString("actionLabel", "记忆"),
                            /* useCount = */ obj.optInt("useCount", 1).coerceAtLeast(1),
                            /* createdAt = */ obj.optLong("createdAt", 0L)
                        )
                    )
                }
            }.take(SHORTCUT_MEMORY_LIMIT)
        }.getOrDefault(emptyList())
    }

    /**
     * Presets come first, followed by remembered combos marked false, so the grid can tell the two
     * kinds apart.
     */
    private fun refreshShortcutList() {
        if (!::shortcutKeysView.isInitialized) return
        val grid = shortcutKeysView
        val presets = defaultShortcuts()
        val memory = loadMemorySlots().map {
            ShortcutSpec(
                it.signature,
                it.keyCodes,
                it.keyLabel,
                it.actionLabel,
                false
            )
        }
        grid.setShortcuts(presets, ArrayList(memory))
    }

    // ====================================================================
    //  键盘模式切换（三种互斥可见态）
    // ====================================================================
    fun enterPhoneKeyboardMode() {
        inputMode = InputMode.PHONE_KEYBOARD
        phoneKeyboardActive = true
        phoneKeyboardHidePending = false
        if (::computerKeyboardView.isInitialized) {
            computerKeyboardView.clearState()
            computerKeyboardView.releaseLatchedModifiers()
        }
        if (::shortcutKeysView.isInitialized) {
            shortcutKeysView.clearSelection()
        }
        keyboardModeBarView.setActiveMode(InputMode.PHONE_KEYBOARD)

        relayoutRootDelayed()

        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        webView.evaluateJavascript(
            "(function(){" +
                "if(typeof focusKeyboardInputBridge==='function'){return focusKeyboardInputBridge()?'1':'0';}" +
                "return '0';" +
                "})()", WebViewFocusCallback(this@MainActivity, imm)
        )
    }

    /**
     * Hides the IME and shows the computer keyboard. The layout pass then sizes the keyboard and
     * puts the mode bar above it.
     */
    fun enterComputerKeyboardMode() {
        inputMode = InputMode.COMPUTER_KEYBOARD
        phoneKeyboardActive = false
        phoneKeyboardHidePending = false
        hideSoftInput()
        if (::shortcutKeysView.isInitialized) {
            shortcutKeysView.clearSelection()
        }
        if (::computerKeyboardView.isInitialized) {
            computerKeyboardView.visibility = View.VISIBLE
        }
        keyboardModeBarView.setActiveMode(InputMode.COMPUTER_KEYBOARD)
        updateKeyboardLayout(null)
    }

    /**
     * Releases computer-keyboard state, including latched modifiers, and reloads the grid before
     * showing it, so newly remembered combos appear.
     */
    fun enterShortcutsMode() {
        inputMode = InputMode.SHORTCUTS
        phoneKeyboardActive = false
        phoneKeyboardHidePending = false
        hideSoftInput()
        if (::computerKeyboardView.isInitialized) {
            computerKeyboardView.clearState()
            computerKeyboardView.releaseLatchedModifiers()
        }
        if (::shortcutKeysView.isInitialized) {
            refreshShortcutList()
            shortcutKeysView.visibility = View.VISIBLE
        }
        keyboardModeBarView.setActiveMode(InputMode.SHORTCUTS)
        updateKeyboardLayout(null)
    }

    // ====================================================================
    //  控件可见性
    // ====================================================================
    private fun postControlVisibilityUpdate() {
        if (areControlsReady()) {
            floatingControls.post { updateControlVisibility() }
        }
    }

    /**
     * No control shows unless the session is connected and the container is visible. Beyond that,
     * each control follows its own setting, except that the settings button ignores every switch
     * and the landscape button is always hidden.
     */
    fun updateControlVisibility() {
        if (!areControlsReady()) return
        val canShowControls = connected && floatingControls.visibility == View.VISIBLE
        if (canShowControls && controlSettings.showMouseControl) {
            virtualMouseView.controlEnabled = true
            virtualMouseView.visibility = View.VISIBLE
            if (virtualMouseView.ringRadius > 0f) virtualMouseView.invalidate()
        } else {
            virtualMouseView.controlEnabled = false
            virtualMouseView.visibility = View.GONE
        }
        if (canShowControls && controlSettings.showKeyboardControl) {
            keyboardButtonView.controlVisible = true
            keyboardButtonView.visibility = View.VISIBLE
        } else {
            keyboardButtonView.controlVisible = false
            keyboardButtonView.visibility = View.GONE
        }
        landscapeButtonView.showWhenSized = false
        landscapeButtonView.visibility = View.GONE
        if (canShowControls && controlSettings.showTouchToggleControl) {
            touchToggleButtonView.visibility = View.VISIBLE
        } else {
            touchToggleButtonView.visibility = View.GONE
        }
        if (canShowControls) {
            settingsButtonView.visibility = View.VISIBLE
        } else {
            settingsButtonView.visibility = View.GONE
        }
        if (canShowControls && controlSettings.showQuickControl) {
            navigationKeysView.visibility = View.VISIBLE
        } else {
            navigationKeysView.visibility = View.GONE
        }
    }

    /**
     * Saves only when the value changes, but always refreshes the overlay and reapplies the
     * orientation lock.
     */
    fun setSensorRotationEnabled(enabled: Boolean) {
        if (controlSettings.sensorRotationEnabled != enabled) {
            controlSettings = RemoteControlSettings.copy(controlSettings, enabled, false, false, false, false, false, false, false, 0xFE)
            saveControlSettings()
        }
        pushSettingsToOverlay()
        applyOrientationLock()
    }

    /**
     * While disconnected, the screen is forced to portrait. While connected with sensor rotation
     * on, it follows the full sensor. Otherwise it keeps the current orientation family, locking
     * landscape to sensor landscape and everything else to portrait.
     */
    fun applyOrientationLock() {
        if (!connected) {
            landscapeLocked = false
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            if (::landscapeButtonView.isInitialized) {
                landscapeButtonView.setLandscapeMode(false)
            }
            return
        }
        landscapeLocked = controlSettings.sensorRotationEnabled

        requestedOrientation = if (landscapeLocked) {
            ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        if (::landscapeButtonView.isInitialized) {
            landscapeButtonView.setLandscapeMode(landscapeLocked)
        }

        // The delayed relayout after locking lets the keyboards follow any rotation the sensor
        // triggers.
        if (landscapeLocked && connected && ::webView.isInitialized) {
            webView.post { relayoutRootDelayed() }
        }
    }

    /**
     * Fades over 160 ms and then sets the overlay GONE. Alpha is left at 0, so showing the overlay
     * again needs its alpha restored.
     */
    fun hideSettingsOverlay() {
        if (!::settingsOverlayView.isInitialized) return
        val overlay = settingsOverlayView
        if (overlay.visibility != View.VISIBLE) return
        overlay.animate()
            .alpha(0f)
            .setDuration(160)
            .withEndAction {
                overlay.visibility = View.GONE
            }
            .start()
    }

    /**
     * Copies all eight settings into the overlay, in the same order as RemoteControlSettings.
     */
    fun pushSettingsToOverlay() {
        if (!::settingsOverlayView.isInitialized) return
        settingsOverlayView.applyState(
            ControlState(
                controlSettings.sensorRotationEnabled,
                controlSettings.touchModeEnabled,
                controlSettings.doubleClickEnabled,
                controlSettings.showMouseControl,
                controlSettings.showKeyboardControl,
                controlSettings.showQuickControl,
                controlSettings.showTouchToggleControl,
                controlSettings.showHelpHints
            )
        )
    }

    // ====================================================================
    //  工具
    // ====================================================================
    fun areControlsReady(): Boolean {
        return this::floatingControls.isInitialized &&
            this::virtualMouseView.isInitialized &&
            this::keyboardButtonView.isInitialized &&
            this::landscapeButtonView.isInitialized &&
            this::touchToggleButtonView.isInitialized &&
            this::settingsButtonView.isInitialized &&
            this::navigationKeysView.isInitialized
    }

    /**
     * Can be called from any thread, because the toast is posted to the UI thread.
     */
    fun showStatusMessage(message: String) {
        runOnUiThread {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The shortcut id comes from the hex hash of the remote id, so pinning the same id reuses one
     * shortcut. The short label is cut to 10 characters, and setting dynamicShortcuts replaces the
     * app's dynamic list with this single shortcut. If the pin request is refused or throws, the
     * legacy broadcast is tried, and the toast reports which path was taken.
     */
    fun pinDesktopShortcut(remoteId: String, shortcutLabel: String, shortcutIntent: Intent) {
        val shortcutManager = getSystemService(ShortcutManager::class.java)

        if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported) {
            val shortcutId = "remote_connection_${Integer.toHexString(remoteId.hashCode())}"
            val shortcut = ShortcutInfo.Builder(this, shortcutId)
                .setShortLabel(shortcutLabel.take(10))
                .setLongLabel(shortcutLabel)
                .setIcon(Icon.createWithResource(this, R.mipmap.ic_launcher))
                .setIntent(shortcutIntent)
                .build()

            val registered = try {
                shortcutManager.dynamicShortcuts = listOf(shortcut)
                if (shortcutManager.requestPinShortcut(shortcut, null)) {
                    "已请求添加到桌面，请在桌面确认"
                } else {
                    sendLegacyShortcutBroadcast(shortcutLabel, shortcutIntent)
                    "系统未接受固定快捷方式，已尝试兼容方式"
                }
            } catch (error: Exception) {
                Log.e("MainActivity", "Unable to pin desktop shortcut", error)
                sendLegacyShortcutBroadcast(shortcutLabel, shortcutIntent)
                "添加到桌面失败，已尝试兼容方式"
            }

            showStatusMessage(registered)
            return
        }

        // Reached only when ShortcutManager is unavailable or pinning is unsupported.
        sendLegacyShortcutBroadcast(shortcutLabel, shortcutIntent)

        showStatusMessage("已尝试添加到桌面，请检查桌面或确认系统提示")
    }

    /**
     * Failures, including a missing handler, are only logged, and the caller shows its toast
     * either way.
     */
    private fun sendLegacyShortcutBroadcast(shortcutLabel: String, shortcutIntent: Intent) {
        runCatching {
            val addIntent = Intent("com.android.launcher.action.INSTALL_SHORTCUT").apply {
                putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutLabel)
                putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent)
                putExtra(
                    Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(this@MainActivity, R.mipmap.ic_launcher)
                )
            }
            sendBroadcast(addIntent)
        }.exceptionOrNull()?.let { error ->
            Log.e("MainActivity", "Unable to send legacy desktop shortcut broadcast", error)
        }
    }

    /**
     * Each element is turned into JSON text by KeyNameFormatter.commandJson and the results are
     * joined into an array literal that is inlined into the script. Nothing is sent before the
     * WebView exists.
     */
    fun sendRemoteKeySequence(sequence: List<Any?>) {
        if (!::webView.isInitialized || sequence.isEmpty()) return
        // Each element is a KeyCommand, written as {keyCode:65,isDown:true}. An empty sequence
        // sends nothing.
        val jsonSequence = sequence.joinToString(prefix = "[", postfix = "]", separator = ",") { KeyNameFormatter.commandJson.invoke(it).toString() }
        webView.evaluateJavascript(
            """
            (function() {
                if (typeof window.sendRemoteKeySequence === 'function') {
                    window.sendRemoteKeySequence($jsonSequence);
                }
            })();
            """.trimIndent(),
            null
        )
    }

    /**
     * The Boolean is interpolated as a bare true or false literal. The call does nothing if the
     * page lacks the handler.
     */
    fun notifyTouchToggle(enabled: Boolean) {
        if (!::webView.isInitialized) return
        webView.evaluateJavascript(
            """
            (function() {
                if (typeof handleTouchToggle === 'function') {
                    handleTouchToggle($enabled);
                }
            })();
        """, null
        )
    }

    /**
     * The Boolean is interpolated as a bare true or false literal, and the call does nothing if
     * the page lacks handleDoubleClickToggle.
     */
    fun notifyDoubleClickToggle(enabled: Boolean) {
        if (!::webView.isInitialized) return
        webView.evaluateJavascript(
            """
            (function() {
                if (typeof handleDoubleClickToggle === 'function') {
                    handleDoubleClickToggle($enabled);
                }
            })();
        """, null
        )
    }

    /**
     * The Boolean is interpolated as a bare true or false literal, and the call does nothing if
     * the page lacks handleHelpHintsToggle.
     */
    fun notifyHelpHintsToggle(enabled: Boolean) {
        if (!::webView.isInitialized) return
        webView.evaluateJavascript(
            """
            (function() {
                if (typeof handleHelpHintsToggle === 'function') {
                    handleHelpHintsToggle($enabled);
                }
            })();
        """, null
        )
    }

    /**
     * Writes all eight switches under the keys onCreate reads. apply writes asynchronously.
     */
    fun saveControlSettings() {
        settingsPrefs.edit()
            .putBoolean("sensor_rotation_enabled", controlSettings.sensorRotationEnabled)
            .putBoolean("touch_mode_enabled", controlSettings.touchModeEnabled)
            .putBoolean("double_click_enabled", controlSettings.doubleClickEnabled)
            .putBoolean("show_mouse_control", controlSettings.showMouseControl)
            .putBoolean("show_keyboard_control", controlSettings.showKeyboardControl)
            .putBoolean("show_quick_control", controlSettings.showQuickControl)
            .putBoolean("show_touch_toggle_control", controlSettings.showTouchToggleControl)
            .putBoolean("show_help_hints", controlSettings.showHelpHints)
            .apply()
    }

    /**
     * Saves only on a change, but always updates the toggle button, the overlay and the page, so
     * they stay in step even when the value is unchanged.
     */
    fun setTouchModeEnabled(enabled: Boolean) {
        if (controlSettings.touchModeEnabled != enabled) {
            controlSettings = RemoteControlSettings.copy(controlSettings, false, enabled, false, false, false, false, false, false, 0xFD)
            saveControlSettings()
        }
        if (::touchToggleButtonView.isInitialized) {
            touchToggleButtonView.setTouchEnabled(enabled)
        }
        pushSettingsToOverlay()
        notifyTouchToggle(enabled)
    }

    /**
     * Runs one layout pass now, requests fresh insets, and schedules four more passes, so that
     * inset changes arriving after a rotation or an IME animation are still applied.
     */
    fun relayoutRootDelayed() {
        if (!::rootLayout.isInitialized) return
        updateKeyboardLayout(null)
        ViewCompat.requestApplyInsets(rootLayout)

        relayoutDelays.forEach { delayMillis ->
            rootLayout.postDelayed({ updateKeyboardLayout(null) }, delayMillis)
        }
    }

}
