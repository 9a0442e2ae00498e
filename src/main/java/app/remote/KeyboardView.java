/*
 * Draws a six-row on-screen keyboard and turns taps on it into key command lists for a listener.
 * onSizeChanged turns the weighted row and key specs into one rectangle per key in hitBoxes.
 * onTouchEvent and onDraw both read that list. A tap that begins and ends on the same key either
 * toggles a latched modifier or sends a press and release, followed by releases of any latched
 * modifiers and a separate shortcut combo list. The key being pressed, latchedCodes and the
 * release-flash times in releaseTimes are shared state that onDraw reads to pick each key's
 * colors, so each change to them ends with an invalidate.
 */
package app.remote;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.example.wuwuchu.MainActivity;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import tasks.KeyReleaseTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * The view starts hidden and stays empty of hit boxes until its first layout. Until then
 * findHitBoxAt returns null and taps do nothing.
 */
public final class KeyboardView extends View {

    public static final int STABLE = 0;

    /**
     * Position of the last ACTION_DOWN, in view pixels. ACTION_MOVE measures the finger's drift
     * from this point.
     */
    public float touchDownX;
    public float touchDownY;

    /**
     * Key codes of latched modifiers in the order they were latched. Insertion order matters
     * because the chord lists these codes in order and the release commands come out in reverse.
     * Left and right keys that share a code (16, 17, 18) share one entry here, so latching one
     * also shows the other as latched.
     */
    public final LinkedHashSet latchedCodes;
    /**
     * Maps a key id to the uptime in ms when its post-tap flash ends. onDraw drops entries once
     * that time has passed.
     */
    public final LinkedHashMap releaseTimes;

    /**
     * Length of the flash drawn on a key after a tap; also the base of the delay given to
     * KeyReleaseTask.
     */
    public final long flashDurationMs;
    /**
     * Area of the whole keyboard panel. onSizeChanged sets it to the full view size, and onDraw
     * uses it for the panel and for sizing corners and shadows.
     */
    public final RectF keyboardBounds;

    /**
     * Receives each list of KeyCommand objects produced by a tap or by releaseLatchedModifiers. A
     * null listener means commands are built and then dropped.
     */
    public Function1 keyCommandsListener;
    /**
     * Receives the latched modifier codes plus the tapped key's code, but only when at least one
     * modifier was latched at the time of the tap.
     */
    public Function1 shortcutComboListener;
    
    /**
     * Id of the key drawn as pressed right now. It is cleared when the finger drifts too far or
     * leaves the key, and ACTION_UP requires it to still equal pressedKeyName.
     */
    public String activeKeyName;
    /**
     * Id of the key under the finger at ACTION_DOWN, or null if the touch began on no key.
     */
    public String pressedKeyName;

    public final Paint keyFillPaint;
    public final Paint backgroundPaint;
    public final Paint outlinePaint;
    /**
     * Platform touch slop in pixels for this device. ACTION_MOVE uses 1.8 times this value as its
     * drift limit.
     */
    public final float touchSlop;

    public final Paint shadowPaint;
    /**
     * Shared by every key. onDraw sets its color per key before each fill, so the color from the
     * previous key never carries over.
     */
    public final Paint keyPaint;
    public final Paint keyStrokePaint;
    public final Paint labelPaint;

    // Modifier key codes that latch instead of sending a press: Shift, Ctrl, Alt, Win
    public final Set modifierCodes = SetsKt.setOf(new Integer[]{16, 17, 18, 91});

    /**
     * Rows from top to bottom. The first float is the row's share of the height and each item's
     * float is its share of the row width. GapItem takes up width but gets no hit box. Key ids are
     * all distinct, which ACTION_UP relies on when it looks a key up by id.
     */
    public final List rows = CollectionsKt.listOf(
            new RowSpec(
                    0.78f,
                    CollectionsKt.listOf(
                            new KeyItem(new KeySpec("esc", 27, 1.08f, CollectionsKt.listOf("Esc"), false, 48)),
                            new GapItem(1.42f),
                            new KeyItem(new KeySpec("f1", 112, 1.0f, CollectionsKt.listOf("F1"), false, 48)),
                            new KeyItem(new KeySpec("f2", 113, 1.0f, CollectionsKt.listOf("F2"), false, 48)),
                            new KeyItem(new KeySpec("f3", 114, 1.0f, CollectionsKt.listOf("F3"), false, 48)),
                            new KeyItem(new KeySpec("f4", 115, 1.0f, CollectionsKt.listOf("F4"), false, 48)),
                            new GapItem(0.34f),
                            new KeyItem(new KeySpec("f5", 116, 1.0f, CollectionsKt.listOf("F5"), false, 48)),
                            new KeyItem(new KeySpec("f6", 117, 1.0f, CollectionsKt.listOf("F6"), false, 48)),
                            new KeyItem(new KeySpec("f7", 118, 1.0f, CollectionsKt.listOf("F7"), false, 48)),
                            new KeyItem(new KeySpec("f8", 119, 1.0f, CollectionsKt.listOf("F8"), false, 48)),
                            new GapItem(0.34f),
                            new KeyItem(new KeySpec("f9", 120, 1.0f, CollectionsKt.listOf("F9"), false, 48)),
                            new KeyItem(new KeySpec("f10", 121, 1.0f, CollectionsKt.listOf("F10"), false, 48)),
                            new KeyItem(new KeySpec("f11", 122, 1.0f, CollectionsKt.listOf("F11"), false, 48)),
                            new KeyItem(new KeySpec("f12", 123, 1.0f, CollectionsKt.listOf("F12"), false, 48))
                    )
            ),
            new RowSpec(
                    1.00f,
                    CollectionsKt.listOf(
                            new KeyItem(new KeySpec("backquote", 192, 1.0f, CollectionsKt.listOf("~", "`"), false, 48)),
                            new KeyItem(new KeySpec("digit1", 49, 1.0f, CollectionsKt.listOf("!", "1"), false, 48)),
                            new KeyItem(new KeySpec("digit2", 50, 1.0f, CollectionsKt.listOf("@", "2"), false, 48)),
                            new KeyItem(new KeySpec("digit3", 51, 1.0f, CollectionsKt.listOf("#", "3"), false, 48)),
                            new KeyItem(new KeySpec("digit4", 52, 1.0f, CollectionsKt.listOf("$", "4"), false, 48)),
                            new KeyItem(new KeySpec("digit5", 53, 1.0f, CollectionsKt.listOf("%", "5"), false, 48)),
                            new KeyItem(new KeySpec("digit6", 54, 1.0f, CollectionsKt.listOf("^", "6"), false, 48)),
                            new KeyItem(new KeySpec("digit7", 55, 1.0f, CollectionsKt.listOf("&", "7"), false, 48)),
                            new KeyItem(new KeySpec("digit8", 56, 1.0f, CollectionsKt.listOf("*", "8"), false, 48)),
                            new KeyItem(new KeySpec("digit9", 57, 1.0f, CollectionsKt.listOf("(", "9"), false, 48)),
                            new KeyItem(new KeySpec("digit0", 48, 1.0f, CollectionsKt.listOf(")", "0"), false, 48)),
                            new KeyItem(new KeySpec("minus", 189, 1.0f, CollectionsKt.listOf("_", "-"), false, 48)),
                            new KeyItem(new KeySpec("equals", 187, 1.0f, CollectionsKt.listOf("+", "="), false, 48)),
                            new KeyItem(new KeySpec("backspace", 8, 1.82f, CollectionsKt.listOf("Back", "Space"), false, 48))
                    )
            ),
            new RowSpec(
                    1.04f,
                    CollectionsKt.listOf(
                            new KeyItem(new KeySpec("tab", 9, 1.54f, CollectionsKt.listOf("Tab"), false, 48)),
                            new KeyItem(new KeySpec("q", 81, 1.0f, CollectionsKt.listOf("Q"), false, 48)),
                            new KeyItem(new KeySpec("w", 87, 1.0f, CollectionsKt.listOf("W"), false, 48)),
                            new KeyItem(new KeySpec("e", 69, 1.0f, CollectionsKt.listOf("E"), false, 48)),
                            new KeyItem(new KeySpec("r", 82, 1.0f, CollectionsKt.listOf("R"), false, 48)),
                            new KeyItem(new KeySpec("t", 84, 1.0f, CollectionsKt.listOf("T"), false, 48)),
                            new KeyItem(new KeySpec("y", 89, 1.0f, CollectionsKt.listOf("Y"), false, 48)),
                            new KeyItem(new KeySpec("u", 85, 1.0f, CollectionsKt.listOf("U"), false, 48)),
                            new KeyItem(new KeySpec("i", 73, 1.0f, CollectionsKt.listOf("I"), false, 48)),
                            new KeyItem(new KeySpec("o", 79, 1.0f, CollectionsKt.listOf("O"), false, 48)),
                            new KeyItem(new KeySpec("p", 80, 1.0f, CollectionsKt.listOf("P"), false, 48)),
                            new KeyItem(new KeySpec("leftBracket", 219, 0.96f, CollectionsKt.listOf("{", "["), false, 48)),
                            new KeyItem(new KeySpec("rightBracket", 221, 0.96f, CollectionsKt.listOf("}", "]"), false, 48)),
                            new KeyItem(new KeySpec("backslash", 220, 1.12f, CollectionsKt.listOf("\\", "|"), false, 48))
                    )
            ),
            new RowSpec(
                    1.04f,
                    CollectionsKt.listOf(
                            new KeyItem(new KeySpec("capsLock", 20, 1.86f, CollectionsKt.listOf("Caps", "Lock"), false, 48)),
                            new KeyItem(new KeySpec("a", 65, 1.0f, CollectionsKt.listOf("A"), false, 48)),
                            new KeyItem(new KeySpec("s", 83, 1.0f, CollectionsKt.listOf("S"), false, 48)),
                            new KeyItem(new KeySpec("d", 68, 1.0f, CollectionsKt.listOf("D"), false, 48)),
                            new KeyItem(new KeySpec("f", 70, 1.0f, CollectionsKt.listOf("F"), false, 48)),
                            new KeyItem(new KeySpec("g", 71, 1.0f, CollectionsKt.listOf("G"), false, 48)),
                            new KeyItem(new KeySpec("h", 72, 1.0f, CollectionsKt.listOf("H"), false, 48)),
                            new KeyItem(new KeySpec("j", 74, 1.0f, CollectionsKt.listOf("J"), false, 48)),
                            new KeyItem(new KeySpec("k", 75, 1.0f, CollectionsKt.listOf("K"), false, 48)),
                            new KeyItem(new KeySpec("l", 76, 1.0f, CollectionsKt.listOf("L"), false, 48)),
                            new KeyItem(new KeySpec("semicolon", 186, 0.96f, CollectionsKt.listOf(":", ";"), false, 48)),
                            new KeyItem(new KeySpec("quote", 222, 0.96f, CollectionsKt.listOf("\"", "'"), false, 48)),
                            new KeyItem(new KeySpec("enter", 13, 1.86f, CollectionsKt.listOf("Enter"), false, 48))
                    )
            ),
            new RowSpec(
                    1.06f,
                    CollectionsKt.listOf(
                            new KeyItem(new KeySpec("leftShift", 16, 2.22f, CollectionsKt.listOf("Shift"), true, 16)),
                            new KeyItem(new KeySpec("z", 90, 1.0f, CollectionsKt.listOf("Z"), false, 48)),
                            new KeyItem(new KeySpec("x", 88, 1.0f, CollectionsKt.listOf("X"), false, 48)),
                            new KeyItem(new KeySpec("c", 67, 1.0f, CollectionsKt.listOf("C"), false, 48)),
                            new KeyItem(new KeySpec("v", 86, 1.0f, CollectionsKt.listOf("V"), false, 48)),
                            new KeyItem(new KeySpec("b", 66, 1.0f, CollectionsKt.listOf("B"), false, 48)),
                            new KeyItem(new KeySpec("n", 78, 1.0f, CollectionsKt.listOf("N"), false, 48)),
                            new KeyItem(new KeySpec("m", 77, 1.0f, CollectionsKt.listOf("M"), false, 48)),
                            new KeyItem(new KeySpec("comma", 188, 1.0f, CollectionsKt.listOf("<", ","), false, 48)),
                            new KeyItem(new KeySpec("period", 190, 1.0f, CollectionsKt.listOf(">", "."), false, 48)),
                            new KeyItem(new KeySpec("slash", 191, 1.0f, CollectionsKt.listOf("?", "/"), false, 48)),
                            new KeyItem(new KeySpec("rightShift", 16, 2.42f, CollectionsKt.listOf("Shift"), true, 16))
                    )
            ),
            new RowSpec(
                    0.98f,
                    CollectionsKt.listOf(
                            new KeyItem(new KeySpec("leftCtrl", 17, 1.14f, CollectionsKt.listOf("Ctrl"), true, 16)),
                            new KeyItem(new KeySpec("win", 91, 1.16f, CollectionsKt.listOf("Win"), true, 16)),
                            new KeyItem(new KeySpec("leftAlt", 18, 1.18f, CollectionsKt.listOf("Alt"), true, 16)),
                            new KeyItem(new KeySpec("space", 32, 5.36f, CollectionsKt.listOf("Space"), false, 48)),
                            new KeyItem(new KeySpec("rightAlt", 18, 1.18f, CollectionsKt.listOf("Alt"), true, 16)),
                            new KeyItem(new KeySpec("rightCtrlLikeWin", 17, 1.16f, CollectionsKt.listOf("Ctrl"), true, 16)),
                            new KeyItem(new KeySpec("ins", 45, 1.06f, CollectionsKt.listOf("Ins"), false, 48)),
                            new KeyItem(new KeySpec("del", 46, 1.06f, CollectionsKt.listOf("Del"), false, 48))
                    )
            )
    );
    /**
     * One KeyLayout per KeyItem in row order, rebuilt by each onSizeChanged.
     */
    public final ArrayList hitBoxes;

    public KeyboardView(MainActivity activity) {
        super(activity, null, 0);
        hitBoxes = new ArrayList<>();
        latchedCodes = new LinkedHashSet<>();
        releaseTimes = new LinkedHashMap<>();
        keyboardBounds = new RectF();
        // Read once here, so it reflects the device configuration at construction time.
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        flashDurationMs = 120L;

        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(Color.rgb(22, 28, 37));
        fill.setStyle(Paint.Style.FILL);
        keyFillPaint = fill;

        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(Color.rgb(18, 24, 33));
        background.setStyle(Paint.Style.FILL);
        backgroundPaint = background;

        Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
        outline.setColor(Color.argb(110, 92, 104, 122));
        outline.setStyle(Paint.Style.STROKE);
        outlinePaint = outline;

        Paint shadow = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadow.setColor(Color.argb(130, 0, 0, 0));
        shadow.setStyle(Paint.Style.FILL);
        shadowPaint = shadow;

        Paint key = new Paint(Paint.ANTI_ALIAS_FLAG);
        key.setStyle(Paint.Style.FILL);
        keyPaint = key;

        Paint keyStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        keyStroke.setStyle(Paint.Style.STROKE);
        keyStrokePaint = keyStroke;

        Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        label.setColor(Color.rgb(247, 249, 252));
        label.setTextAlign(Paint.Align.CENTER);
        label.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        // The shadow offset is in dp, so it scales with screen density while the 2 px blur does
        // not.
        label.setShadowLayer(2.0f, 0.0f, dpToPx(0.8f), Color.argb(160, 0, 0, 0));
        labelPaint = label;

        // Hidden until some other code makes it visible. clearState hides it again.
        setVisibility(View.GONE);
        setClickable(true);
    }

    /**
     * Converts density-independent pixels to pixels with the current display metrics. At density
     * 2.0, 5.5 dp becomes 11 px.
     */
    public final float dpToPx(final float dpValue) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                getResources().getDisplayMetrics()
        );
    }

    /**
     * Returns the first hit box in row order whose rectangle contains the point. RectF.contains
     * treats right and bottom edges as outside, so a point on the gap between two keys or outside
     * all keys gives null.
     */
    public final KeyLayout findHitBoxAt(final float x, final float y) {
        Iterator<Object> iterator = hitBoxes.iterator();
        Object next;
        while (true) {
            if (!iterator.hasNext()) {
                next = null;
                break;
            }
            next = iterator.next();
            KeyLayout it = (KeyLayout) next;
            if (it.rect.contains(x, y)) {
                break;
            }
        }
        return (KeyLayout) next;
    }

    /**
     * Drops the press and flash state and hides the view. latchedCodes are kept, and no commands
     * are sent; releaseLatchedModifiers is the path that releases them.
     */
    public final void clearState() {
        activeKeyName = null;
        pressedKeyName = null;
        releaseTimes.clear();
        setVisibility(View.GONE);
        invalidate();
    }

    /**
     * Sends one release command per latched modifier in reverse latch order, then clears the set.
     * For example, latching 17 then 16 sends (16, false) then (17, false). It does nothing and
     * sends nothing when no modifier is latched.
     */
    public final void releaseLatchedModifiers() {
        if (latchedCodes.isEmpty()) {
            return;
        }

        // The set is copied first because it is cleared before the listener runs.
        List latched = CollectionsKt.toList(latchedCodes);
        List commands = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(latched, 10));
        ListIterator listIterator = latched.listIterator(latched.size());
        while (true) {
            if (!listIterator.hasPrevious()) {
                break;
            }
            int code = ((Number) listIterator.previous()).intValue();
            commands.add(new KeyCommand(code, false));
        }
        latchedCodes.clear();
        if (!commands.isEmpty()) {
            Function1 listener = keyCommandsListener;
            if (listener != null) listener.invoke(commands);
        }
        invalidate();
    }

    public final Function1 getOnKeyCommandsListener() {
        return keyCommandsListener;
    }

    public final Function1 getOnShortcutComboListener() {
        return shortcutComboListener;
    }

    /**
     * Paints the background, then the rounded panel, then for each hit box a shadow, a fill, a
     * border and its labels. Key state picks the colors: latched modifiers first, then the active
     * or still-flashing key, then idle keys.
     */
    @Override
    public final void onDraw(final Canvas canvas) {
        int keyCode;
        Iterator iterator;
        super.onDraw(canvas);
        // Nothing is drawn before the view has a size, because the size sets all geometry.
        if (getWidth() == 0 || getHeight() == 0) return;

        // Expired flash entries are removed here, so any entry still present has a future end
        // time. Removing at least one asks for another frame so the key repaints in its idle
        // color.
        long now = SystemClock.uptimeMillis();
        Iterator iterator1 = releaseTimes.entrySet().iterator();
        boolean shouldAnimate = false;
        while (iterator1.hasNext()) {
            if (((Number) ((Map.Entry) iterator1.next()).getValue()).longValue() <= now) {
                iterator1.remove();
                shouldAnimate = true;
            }
        }
        if (shouldAnimate) {
            postInvalidateOnAnimation();
        }

        canvas.drawRect(0f, 0f, getWidth(), getHeight(), backgroundPaint);


        // This second clock read decides isReleasing. An entry that survived the purge above is
        // still in the future unless time passed between the two reads.
        long nowMs = SystemClock.uptimeMillis();
        ArrayList<KeyLayout> list = hitBoxes;
        RectF bounds = keyboardBounds;

        // Panel corners are 3.5 percent of the shorter side; for a 1000 by 300 px panel, the
        // radius is 10.5 px.
        float keysRadius = Math.min(bounds.height(), bounds.width()) * 0.035f;
        outlinePaint.setStrokeWidth(dpToPx(1.2f));
        canvas.drawRoundRect(bounds, keysRadius, keysRadius, keyFillPaint);
        canvas.drawRoundRect(bounds, keysRadius, keysRadius, outlinePaint);
        // Key corners and shadow offset have a floor in dp. With a 300 px panel at density 2.0,
        // 0.018 × 300 = 5.4 px loses to 11 px, so 11 px is used.
        float radius = Math.max(dpToPx(5.5f), bounds.height() * 0.018f);
        float shadowLift = Math.max(dpToPx(1.5f), bounds.height() * 0.008f);
        iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) return;
            Object element = iterator.next();
            KeyLayout keyLayout = (KeyLayout) element;
            keyCode = keyLayout.spec.keyCode;
            // The latched check goes by key code, not by id, so both Shift keys light up when code
            // 16 is latched.
            boolean isLatched = (keyLayout.spec.isModifier && latchedCodes.contains(Integer.valueOf(keyCode)));

            boolean isActive = Intrinsics.areEqual(activeKeyName, keyLayout.spec.id);
            Long pendingReleaseAt = (Long) releaseTimes.get(keyLayout.spec.id);
            long releaseAt = pendingReleaseAt != null ? pendingReleaseAt.longValue() : 0L;
            // Zero, the value used when a key has no entry, is never greater than the current
            // uptime, so such a key is not flashing.
            boolean isReleasing = releaseAt > nowMs;

            // background
            int bgColor = isLatched
                    ? Color.rgb(88, 111, 142)
                    : (isActive || isReleasing
                    ? Color.rgb(72, 85, 103)
                    : Color.rgb(46, 56, 70));

            // border
            int borderColor = isLatched
                    ? Color.rgb(187, 215, 255)
                    : (isActive || isReleasing
                    ? Color.rgb(146, 160, 179)
                    : Color.rgb(21, 28, 36));

            // label color
            int labelColor = isLatched
                    ? Color.rgb(246, 251, 255)
                    : Color.rgb(238, 242, 247);

            // The shadow is the key's own rectangle moved down by shadowLift. The key is drawn
            // over it, so only a strip below the key shows.
            RectF keyRect = new RectF(
                    keyLayout.rect.left,
                    keyLayout.rect.top + shadowLift,
                    keyLayout.rect.right,
                    keyLayout.rect.bottom + shadowLift
            );

            canvas.drawRoundRect(keyRect, radius, radius, shadowPaint);
            keyPaint.setColor(bgColor);
            canvas.drawRoundRect(keyLayout.rect, radius, radius, keyPaint);

            keyStrokePaint.setColor(borderColor);
            keyStrokePaint.setStrokeWidth(isLatched ? dpToPx(1.5f) : dpToPx(1.1f));
            canvas.drawRoundRect(keyLayout.rect, radius, radius, keyStrokePaint);

            // Keys with no labels get only their shape. Label modes other than the two handled
            // below also draw no text.
            if (!keyLayout.spec.labels.isEmpty()) {
                labelPaint.setColor(labelColor);
                // ordinal 0: single centered label, ordinal 1: two stacked labels
                switch (keyLayout.spec.labelMode.ordinal()) {
                    case 1:
                        List labels = keyLayout.spec.labels;

                        // A missing first or second label is drawn as an empty string, so a
                        // two-label key with one label still draws.
                        String upper = (String) (CollectionsKt.getLastIndex(labels) >= 0 ? labels.get(0) : null);
                        if (upper == null) upper = "";

                        String lower = (String) (1 <= CollectionsKt.getLastIndex(labels) ? labels.get(1) : null);
                        if (lower == null) lower = "";

                        labelPaint.setTextSize(keyLayout.rect.height() * 0.24f);
                        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
                        float upperBaseline = keyLayout.rect.centerY() - keyLayout.rect.height() * 0.17f - (metrics.ascent + metrics.descent) / 2f;
                        float lowerBaseline = keyLayout.rect.centerY() + keyLayout.rect.height() * 0.15f - (metrics.ascent + metrics.descent) / 2f;
                        canvas.drawText(upper, keyLayout.rect.centerX(), upperBaseline, labelPaint);
                        canvas.drawText(lower, keyLayout.rect.centerX(), lowerBaseline, labelPaint);
                        break;
                    case 0:
                        List labels1 = keyLayout.spec.labels;

                        if (labels1.isEmpty()) {
                            throw new NoSuchElementException("List is empty.");
                        }

                        String single = (String) labels1.get(0);

                        // Text shrinks with label length: one character uses 0.46 of the key
                        // height, 2–3 use 0.33 ("F10"), 4–5 use 0.26 ("Space", "Shift"), and
                        // longer labels use 0.21.
                        float scale = 0.46f;
                        if (single.length() > 1) scale = 0.33f;
                        if (single.length() > 3) scale = 0.26f;
                        if (single.length() > 5) scale = 0.21f;

                        labelPaint.setTextSize(keyLayout.rect.height() * scale);
                        Paint.FontMetrics m = labelPaint.getFontMetrics();

                        // ascent is negative, so this moves the baseline down by half the glyph
                        // height and centers the text vertically.
                        float baseline = keyLayout.rect.centerY() - (m.ascent + m.descent) / 2f;

                        canvas.drawText(single, keyLayout.rect.centerX(), baseline, labelPaint);
                        break;
                }
            }
        }
    }

    /**
     * Rebuilds every key rectangle for the new size. Each row gets a share of the height after
     * insets and row gaps are taken out, and each item gets a share of the row width after key
     * gaps are taken out.
     */
    @Override
    public final void onSizeChanged(final int newWidth, final int newHeight, final int newOldWidth, final int newOldHeight) {
        super.onSizeChanged(newWidth, newHeight, newOldWidth, newOldHeight);
        float fullWidth = newWidth;
        float fullHeight = newHeight;
        // The old boxes are cleared even when the new size is zero, so a collapsed view has no hit
        // boxes.
        hitBoxes.clear();

        if (fullWidth <= 0f || fullHeight <= 0f)
            return;

        // Landscape uses tighter gaps and insets than portrait.
        boolean isLandscape = fullWidth > fullHeight;
        float rowGap = dpToPx(isLandscape ? 5.0f : 6.0f);
        float keyGap = dpToPx(isLandscape ? 4.0f : 5.0f);

        float horizontalInset = dpToPx(isLandscape ? 10.0f : 12.0f);
        float topInset = dpToPx(isLandscape ? 10.0f : 12.0f);
        float bottomInset = dpToPx(isLandscape ? 12.0f : 14.0f);

        // The panel fills the whole view; the insets below only move the keys inside it.
        keyboardBounds.set(0f, 0f, fullWidth - 0f, fullHeight - 0f);
        float availableWidth = keyboardBounds.width() - 2 * horizontalInset;
        float availableHeight = keyboardBounds.height() - topInset - bottomInset;

        // The row weights sum to 5.90. If availableHeight minus the five row gaps is 590 px, the
        // top row (0.78) gets 78 px and the number row (1.00) gets 100 px.
        double heightUnitsSum = 0.0;
        Iterator it = rows.iterator();
        while (it.hasNext()) heightUnitsSum += (double) ((RowSpec) it.next()).heightUnits;
        float totalHeightUnits = (float) heightUnitsSum;

        float totalGapHeight = (rows.size() - 1) * rowGap;
        float y = keyboardBounds.top + topInset;
        float startX = keyboardBounds.left + horizontalInset;

        Iterator iterator = rows.iterator();
        while (true) {
            if (!iterator.hasNext()) return;

            RowSpec row = (RowSpec) iterator.next();
            // Row height is raised to at least 18 dp when the share comes out smaller. Raised rows
            // push the rows below further down, and y keeps adding each row's height.
            float rowHeight = (availableHeight - totalGapHeight) * row.heightUnits / totalHeightUnits;

            float minHeight = dpToPx(18f);
            if (rowHeight < minHeight) {
                rowHeight = minHeight;
            }

            // Gap items count as items here, so a key gap also follows and precedes each GapItem.
            float widthForUnits = availableWidth - (row.items.size() - 1) * keyGap;
            double weightSum = 0.0;

            Iterator it2 = row.items.iterator();
            while (it2.hasNext()) weightSum += (double) ((WeightedSpec) it2.next()).getWeight();
            // In the number row, 13 keys of weight 1.0 plus backspace at 1.82 give 14.82. If
            // widthForUnits is 1482 px, each digit key is 100 px wide and backspace is 182 px.
            float totalWeight = (float) weightSum;

            float x = startX;

            Iterator iterator2 = row.items.iterator();
            while (iterator2.hasNext()) {
                WeightedSpec item = (WeightedSpec) iterator2.next();
                float itemWidth = item.getWeight() * widthForUnits / totalWeight;
                // Gaps only move x forward. They never become hit boxes, so a touch on them finds
                // no key.
                if (item instanceof KeyItem) {
                    RectF rect = new RectF(x, y, x + itemWidth, y + rowHeight);
                    KeySpec key = ((KeyItem) item).key;

                    hitBoxes.add(new KeyLayout(key, rect));
                }
                x += itemWidth + keyGap;
            }
            y += rowHeight + rowGap;
        }
    }

    /**
     * Handles one pointer: down records the key, move tracks whether the press still counts,
     * cancel drops it, and up decides whether a tap happened. Case values are the MotionEvent
     * action constants: 0 down, 1 up, 2 move, 3 cancel.
     */
    @Override
    public final boolean onTouchEvent(final MotionEvent event) {
        String hitKeyName;
        KeyLayout hitBox;
        LinkedHashMap releaseMap;
        Collection chordCodes;
        boolean insideCurrentKey;
        switch (event.getActionMasked()) {
            // A down on empty space still returns true and sets pressedKeyName to null, so the
            // rest of the gesture is consumed but sends nothing.
            case 0: {
                hitBox = findHitBoxAt(event.getX(), event.getY());
                hitKeyName = hitBox != null && hitBox.spec != null ? hitBox.spec.id : null;
                pressedKeyName = hitKeyName;
                activeKeyName = hitBox != null && hitBox.spec != null ? hitBox.spec.id : null;
                touchDownX = event.getX();
                touchDownY = event.getY();
                // Asks the parent not to intercept, so it does not take over the gesture while a
                // key is held.
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                invalidate();
                return true;
            }
            case 2: {
                // Moves during a touch that began off any key change nothing.
                if (pressedKeyName == null) return true;
                float distance = (float) (Math.hypot(
                        event.getX() - touchDownX,
                        event.getY() - touchDownY
                ));
                // Drift is measured from the down point, not the previous move. With a touch slop
                // of 16 px, the press stops counting beyond 28.8 px. It counts again if the finger
                // comes back within range over the same key.
                boolean moved = distance > touchSlop * 1.8f;
                hitBox = findHitBoxAt(event.getX(), event.getY());
                hitKeyName = hitBox != null && hitBox.spec != null ? hitBox.spec.id : null;
                // The key shows as active only while the finger is both close to the down point
                // and over the same key it pressed.
                activeKeyName = !moved && Intrinsics.areEqual(hitKeyName, pressedKeyName) ? hitKeyName : null;

                invalidate();
                return true;
            }
            // A cancel drops the press without sending anything, and latched modifiers stay
            // latched.
            case 3: {
                activeKeyName = null;
                pressedKeyName = null;
                invalidate();
                return true;
            }
            case 1: {
                String downKeyName = pressedKeyName;
                hitBox = findHitBoxAt(event.getX(), event.getY());
                hitKeyName = hitBox != null && hitBox.spec != null ? hitBox.spec.id : null;
                // A tap counts only if up lands on the key pressed at down, and the last move left
                // that key active. The up position itself is not checked against the drift limit.
                insideCurrentKey = downKeyName != null && Intrinsics.areEqual(downKeyName, hitKeyName)
                        && Intrinsics.areEqual(activeKeyName, downKeyName);
                activeKeyName = null;
                pressedKeyName = null;
                invalidate();
                if (!insideCurrentKey) return true;
                // Click handling runs only for a counted tap, before any commands are built.
                super.performClick();

                // Looks the key up again by id in hitBoxes. Because the ids are distinct, this
                // yields the same spec hitBox already held.
                KeySpec hitKey = null;
                if (hitKeyName != null) {
                    Iterator layouts = hitBoxes.iterator();
                    Object found;
                    do {
                        if (!layouts.hasNext()) {
                            found = null;
                            break;
                        }
                        found = layouts.next();
                    } while (!Intrinsics.areEqual(((KeyLayout) found).spec.id, hitKeyName));
                    KeyLayout foundLayout = (KeyLayout) found;
                    if (foundLayout != null) {
                        hitKey = foundLayout.spec;
                    }
                }

                if (hitKey != null) {
                    KeySpec spec = hitKey;
                    // Modifier keys toggle their latched state instead of sending a press
                    if (spec.isModifier && modifierCodes.contains(Integer.valueOf(spec.keyCode))) {
                        // A tap on a modifier flips its latch and sends a single command: true
                        // when it becomes latched and false when it is unlatched. Latching sends
                        // no chord and does not start the release flash.
                        boolean shouldLatch = !latchedCodes.contains(Integer.valueOf(spec.keyCode));
                        if (shouldLatch) latchedCodes.add(Integer.valueOf(spec.keyCode));
                        else latchedCodes.remove(Integer.valueOf(spec.keyCode));

                        List commands = CollectionsKt.listOf(
                                new KeyCommand(spec.keyCode, shouldLatch)
                        );

                        if (!commands.isEmpty()) {
                            Function1 listener = keyCommandsListener;
                            if (listener != null) listener.invoke(commands);
                        }
                        invalidate();
                        return true;
                    }

                    // Non-modifier keys flash for flashDurationMs from now. The task is posted 16
                    // ms after the flash ends, which is 136 ms with the 120 ms flash.
                    releaseMap = releaseTimes;
                    long delay = SystemClock.uptimeMillis() + flashDurationMs;
                    int i = spec.keyCode;

                    Long releaseAt = delay;
                    String releaseKeyName = spec.id;
                    releaseMap.put(
                            releaseKeyName,
                            releaseAt
                    );
                    postInvalidateOnAnimation();
                    postDelayed(
                            new KeyReleaseTask(this, releaseKeyName, 1),
                            (flashDurationMs + 16)
                    );

                    // A mutable list, because releases of latched modifiers are appended after the
                    // key's own true and false commands.
                    List<KeyCommand> commands = new ArrayList<KeyCommand>(ArraysKt.asList(new KeyCommand[]{
                            new KeyCommand(i, true),
                            new KeyCommand(i, false)
                    }));

                    // The chord lists latched codes in latch order, then the key. With 17 then 16
                    // latched and key 67 tapped, the chord is [17, 16, 67] and the commands are
                    // (67, true), (67, false), (16, false), (17, false).
                    if (!latchedCodes.isEmpty()) {
                        List latchedCopy = CollectionsKt.toList(latchedCodes);
                        ArrayList combo = new ArrayList(
                                latchedCopy.size() + 1
                        );

                        combo.addAll(latchedCopy);
                        combo.add(i);
                        chordCodes = combo;
                    } else chordCodes = CollectionsKt.emptyList();

                    // Latched modifiers are released in reverse order after the key press
                    if (!latchedCodes.isEmpty()) {
                        List latchedReverse = CollectionsKt.toList(latchedCodes);
                        ListIterator listIterator = latchedReverse.listIterator(latchedReverse.size());
                        while (true) {
                            if (!listIterator.hasPrevious()) {
                                break;
                            }
                            int code = ((Number) listIterator.previous()).intValue();
                            commands.add(new KeyCommand(code, false));
                        }
                        latchedCodes.clear();
                    }

                    // The command list always has at least the key's two commands here. It goes
                    // out before the chord, and both listeners run on the UI thread within this
                    // touch event.
                    if (!commands.isEmpty()) {
                        Function1 listener = keyCommandsListener;
                        if (listener != null) listener.invoke(commands);
                    }
                    if (!chordCodes.isEmpty()) {
                        Function1 comboListener = shortcutComboListener;
                        if (comboListener != null) {
                            comboListener.invoke(chordCodes);
                        }
                    }

                    invalidate();
                    return true;
                }
                return true;
            }
            // Any other action, such as a second pointer going down or up, is left to View's
            // default handling.
            default: {
                return super.onTouchEvent(event);
            }
        }
    }

    /**
     * Overridden with no change in behavior; the tap path calls it through super.
     */
    @Override
    public final boolean performClick() {
        return super.performClick();
    }

    /**
     * Replaces any earlier listener. Passing null stops delivery, and commands built while it is
     * null are lost.
     */
    public final void setOnKeyCommandsListener(final Function1 keyCommandsListener) {
        this.keyCommandsListener = keyCommandsListener;
    }

    /**
     * The chord listener is called only for taps made while at least one modifier is latched.
     * Passing null stops delivery.
     */
    public final void setOnShortcutComboListener(final Function1 shortcutComboListener) {
        this.shortcutComboListener = shortcutComboListener;
    }
}
