/*
 * Custom view that lays out sixteen shortcut cells in a 4 x 4 grid, draws them, and passes a
 * tapped shortcut to a listener. onSizeChanged computes one rectangle per cell, and both indexAt
 * and onDraw use those rectangles. A tap fires only when the finger lifts on the same non-empty
 * cell it went down on without straying too far. A fired cell flashes briefly, and that flash is
 * tracked in cooldownUntil, which onDraw reads and prunes.
 */
package app.remote;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import kotlin.jvm.functions.Function1;

import com.example.wuwuchu.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class ShortcutGridView extends View {

  public final RectF gridBounds;
  public final ArrayList<RectF> cellBounds;
  /**
   * Maps a cell index to the uptime in milliseconds at which its flash ends.
   */
  public final LinkedHashMap<Integer, Long> cooldownUntil;
  /**
   * Sixteen slots, one per cell, where null marks an empty cell.
   */
  public final ArrayList<ShortcutSpec> shortcuts;

  public int hoverIndex;
  /**
   * Cell where the current touch went down, or -1 when there is no touch or the touch began
   * outside every cell.
   */
  public int pressedIndex;
  public float touchDownX;
  public float touchDownY;

  public Function1 onShortcutSelectedListener;

  public final float touchSlop;
  public final long flashDurationMs;

  public final Paint backgroundPaint;
  public final Paint panelPaint;
  public final Paint shadowPaint;
  public final Paint fillPaint;
  public final Paint strokePaint;
  public final Paint labelPaint;
  public final Paint subLabelPaint;

  /**
   * Both lists get sixteen entries up front, so index-based get and set stay in range before the
   * first layout. The rectangles stay empty until onSizeChanged, so indexAt returns -1 until then.
   */
  public ShortcutGridView(MainActivity activity) {
    super(activity, null, 0);
    shortcuts = new ArrayList<>(16);
    for (int i = 0; i < 16; i++) {
      shortcuts.add(null);
    }
    cellBounds = new ArrayList<>(16);
    for (int i = 0; i < 16; i++) {
      cellBounds.add(new RectF());
    }
    gridBounds = new RectF();
    cooldownUntil = new LinkedHashMap<>();
    hoverIndex = -1;
    pressedIndex = -1;
    touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    flashDurationMs = 130L;

    backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    backgroundPaint.setColor(Color.rgb(14, 23, 30));
    backgroundPaint.setStyle(Paint.Style.FILL);

    panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    panelPaint.setColor(Color.rgb(18, 29, 38));
    panelPaint.setStyle(Paint.Style.FILL);

    shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    shadowPaint.setColor(Color.argb(95, 0, 0, 0));
    shadowPaint.setStyle(Paint.Style.FILL);

    fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    fillPaint.setStyle(Paint.Style.FILL);

    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setStyle(Paint.Style.STROKE);

    labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    labelPaint.setColor(Color.rgb(248, 251, 252));
    labelPaint.setTextAlign(Paint.Align.CENTER);
    labelPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

    subLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    subLabelPaint.setColor(Color.rgb(190, 203, 211));
    subLabelPaint.setTextAlign(Paint.Align.CENTER);
    subLabelPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL));

    setVisibility(GONE);
    setClickable(true);
  }

  public final float dpToPx(float value) {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
  }

  public final int indexAt(float x, float y) {
    // Returns the first cell whose rectangle holds the point, or -1 for points in gaps, in padding
    // or outside the grid.
    int index = 0;
    for (RectF bounds : cellBounds) {
      if (bounds.contains(x, y)) {
        return index;
      }
      index++;
    }
    return -1;
  }

  public final void clearSelection() {
    hoverIndex = -1;
    pressedIndex = -1;
    cooldownUntil.clear();
    setVisibility(GONE);
    invalidate();
  }

  public final void setShortcuts(List<ShortcutSpec> fixedShortcuts, ArrayList<ShortcutSpec> userShortcuts) {
    for (int i = 0; i < shortcuts.size(); i++) {
      shortcuts.set(i, null);
    }
    // The first 12 cells hold fixed shortcuts, the last 4 user shortcuts.
    for (int index = 0; index < fixedShortcuts.size() && index < 12; index++) {
      // Fixed entries beyond twelve and user entries beyond four are dropped. For example, 14
      // fixed and 2 user entries fill cells 0-11 and 12-13 and leave 14-15 empty. The copies force
      // the isFixed flag, which sets the cell colours.
      shortcuts.set(index, ShortcutSpec.copy(fixedShortcuts.get(index), true));
    }
    for (int index = 0; index < userShortcuts.size() && index < 4; index++) {
      shortcuts.set(12 + index, ShortcutSpec.copy(userShortcuts.get(index), false));
    }
    hoverIndex = -1;
    pressedIndex = -1;
    invalidate();
  }

  public final void setOnShortcutSelectedListener(Function1 listener) {
    onShortcutSelectedListener = listener;
  }

  public final Function1 getOnShortcutSelectedListener() {
    return onShortcutSelectedListener;
  }

  @Override
  public final void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    float width = w;
    float height = h;
    // A zero size leaves the previous cell rectangles unchanged.
    if (width <= 0f || height <= 0f) {
      return;
    }
    float outerMargin = dpToPx(8f);
    float topMargin = dpToPx(8f);
    float bottomMargin = dpToPx(10f);
    float horizontalPadding = dpToPx(8f);
    float verticalPadding = dpToPx(8f);
    float gap = dpToPx(width > height ? 7f : 6f);
    gridBounds.set(outerMargin, topMargin, width - outerMargin, height - bottomMargin);
    float startX = gridBounds.left + horizontalPadding;
    float startY = gridBounds.top + verticalPadding;
    float innerHeight = gridBounds.height() - verticalPadding * 2;
    float totalGap = 3f * gap;
    // 4 x 4 grid of cells filling the panel.
    float cellWidth = (gridBounds.width() - horizontalPadding * 2 - totalGap) / 4f;
    // Example at density 1.0 with w=400 and h=300: the gap is 7, gridBounds is (8, 8, 392, 290),
    // cellWidth is (384 - 16 - 21) / 4 = 86.75 and cellHeight is (266 - 21) / 4 = 61.25.
    float cellHeight = (innerHeight - totalGap) / 4f;
    for (int row = 0; row < 4; row++) {
      for (int column = 0; column < 4; column++) {
        float left = (cellWidth + gap) * column + startX;
        float top = (cellHeight + gap) * row + startY;
        cellBounds.get(row * 4 + column).set(left, top, left + cellWidth, top + cellHeight);
      }
    }
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN: {
        // A touch that starts outside every cell leaves pressedIndex at -1, so later moves are
        // ignored and the lift triggers nothing.
        pressedIndex = indexAt(event.getX(), event.getY());
        hoverIndex = pressedIndex;
        touchDownX = event.getX();
        touchDownY = event.getY();
        ViewParent parent = getParent();
        if (parent != null) {
          // Stops an enclosing view from taking over the gesture, for example to scroll it, while
          // the finger is down.
          parent.requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
      }

      case MotionEvent.ACTION_MOVE: {
        if (pressedIndex < 0) {
          return true;
        }
        // With a touch slop of 16 px, the press drops past 28.8 px from the down point. hoverIndex
        // is recomputed on every move, so coming back near the start cell restores it.
        boolean shouldCancel =
            (float) Math.hypot(event.getX() - touchDownX, event.getY() - touchDownY) > touchSlop * 1.8f;
        int currentIndex = indexAt(event.getX(), event.getY());
        hoverIndex = !shouldCancel && currentIndex == pressedIndex ? currentIndex : -1;
        invalidate();
        return true;
      }

      case MotionEvent.ACTION_UP: {
        int releasedIndex = pressedIndex;
        int upIndex = indexAt(event.getX(), event.getY());
        // The tap fires only when the finger lifts inside the cell where it went down, that cell
        // was still hovered after the last move, and the cell holds a shortcut.
        boolean shouldTrigger =
            releasedIndex >= 0
                && releasedIndex == upIndex
                && hoverIndex == releasedIndex
                && shortcuts.get(releasedIndex) != null;
        // Touch state is cleared before the listener runs, so the listener sees no press in
        // progress.
        hoverIndex = -1;
        pressedIndex = -1;
        invalidate();
        if (shouldTrigger) {
          // Standard click handling, such as sound and accessibility events, runs before the
          // shortcut listener.
          super.performClick();
          keySelection(releasedIndex);
        }
        return true;
      }

      case MotionEvent.ACTION_CANCEL: {
        hoverIndex = -1;
        pressedIndex = -1;
        invalidate();
        return true;
      }
    }
    // Other actions, such as extra pointers, go to the default View handling.
    return super.onTouchEvent(event);
  }

  @Override
  public final boolean performClick() {
    return super.performClick();
  }

  private void keySelection(int index) {
    long now = SystemClock.uptimeMillis();
    cooldownUntil.put(index, now + flashDurationMs);
    postInvalidateOnAnimation();
    // The immediate redraw shows the flash. The second redraw, posted 146 ms later, lands after
    // the 130 ms flash has ended, so the cell is drawn back in its normal state.
    postDelayed(() -> postInvalidateOnAnimation(), flashDurationMs + 16L);
    ShortcutSpec spec = shortcuts.get(index);
    if (spec != null) {
      Function1 listener = onShortcutSelectedListener;
      if (listener != null) {
        listener.invoke(spec);
      }
    }
  }

  @Override
  public final void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (getWidth() == 0 || getHeight() == 0) {
      return;
    }
    long now = SystemClock.uptimeMillis();
    // Entries whose end time has passed are pruned on every draw, so the map holds only live
    // flashes. When any entry is pruned, one more frame is requested.
    if (cooldownUntil.entrySet().removeIf(entry -> entry.getValue() <= now)) {
      postInvalidateOnAnimation();
    }
    canvas.drawRect(0f, 0f, getWidth(), getHeight(), backgroundPaint);
    float panelRadius = Math.max(dpToPx(13f), getHeight() * 0.035f);
    canvas.drawRoundRect(gridBounds, panelRadius, panelRadius, panelPaint);
    long drawTime = SystemClock.uptimeMillis();
    for (int index = 0; index < cellBounds.size(); index++) {
      RectF bounds = cellBounds.get(index);
      ShortcutSpec shortcut = shortcuts.get(index);
      boolean pressed = hoverIndex == index;
      Long until = cooldownUntil.get(index);
      // A cell without an entry gets 0, which is never later than the current uptime, so it shows
      // no flash.
      boolean showFlash = (until != null ? until : 0L) > drawTime;
      float radius = Math.max(dpToPx(7f), Math.min(bounds.width(), bounds.height()) * 0.09f);
      // Empty slots draw as a dashed outline, lighter when hovered, and skip the shadow and
      // labels.
      if (shortcut == null) {
        fillPaint.setColor(pressed ? Color.rgb(32, 47, 57) : Color.rgb(21, 32, 40));
        canvas.drawRoundRect(bounds, radius, radius, fillPaint);
        strokePaint.setColor(Color.argb(140, 90, 116, 128));
        strokePaint.setStrokeWidth(dpToPx(1.1f));
        strokePaint.setPathEffect(new DashPathEffect(new float[] {dpToPx(5f), dpToPx(4f)}, 0f));
        canvas.drawRoundRect(bounds, radius, radius, strokePaint);
        // Every cell shares the stroke paint, so the dash effect is removed before the next cell
        // uses it.
        strokePaint.setPathEffect(null);
        continue;
      }
      boolean activeState = pressed || showFlash;
      float liftY = Math.max(dpToPx(1.5f), bounds.height() * 0.035f);
      canvas.drawRoundRect(
          new RectF(bounds.left, bounds.top + liftY, bounds.right, bounds.bottom + liftY),
          radius,
          radius,
          shadowPaint);
      int fillColor;
      if (activeState) {
        fillColor = Color.rgb(59, 78, 88);
      } else if (shortcut.isFixed) {
        fillColor = Color.rgb(31, 43, 52);
      } else {
        fillColor = Color.rgb(49, 43, 32);
      }
      fillPaint.setColor(fillColor);
      canvas.drawRoundRect(bounds, radius, radius, fillPaint);
      strokePaint.setPathEffect(null);
      strokePaint.setStrokeWidth(dpToPx(activeState ? 1.5f : 1f));
      strokePaint.setColor(activeState ? Color.rgb(133, 184, 204) : Color.rgb(53, 70, 80));
      canvas.drawRoundRect(bounds, radius, radius, strokePaint);
      labelPaint.setColor(activeState ? Color.WHITE : Color.rgb(247, 251, 252));
      subLabelPaint.setColor(shortcut.isFixed ? Color.rgb(190, 204, 213) : Color.rgb(224, 189, 132));
      float textInset = dpToPx(12f);
      float usableWidth = bounds.width() - textInset;
      // The key label sits 8% of the cell height above centre and starts at 28% of the height,
      // shrinking toward about 16%. Both texts get the cell width minus 12 dp.
      drawFittedText(
          canvas,
          shortcut.keyLabel,
          bounds,
          bounds.centerY() - bounds.height() * 0.08f,
          labelPaint,
          bounds.height() * 0.28f,
          bounds.height() * 0.16f,
          usableWidth);
      // The action label sits 24% below centre and runs from 22% down to about 14% of the height.
      drawFittedText(
          canvas,
          shortcut.actionLabel,
          bounds,
          bounds.height() * 0.24f + bounds.centerY(),
          subLabelPaint,
          bounds.height() * 0.22f,
          bounds.height() * 0.14f,
          usableWidth);
    }
  }

  /** Draws text centred on {@code baselineFactor}, shrinking it until it fits or reaches the minimum size. */
  public static void drawFittedText(
      Canvas canvas,
      String text,
      RectF bounds,
      float baselineFactor,
      Paint paint,
      float startSizePx,
      float minSizePx,
      float maxWidth) {
    if (text.isEmpty()) {
      return;
    }
    // Each pass shrinks the size by 8%, and the check runs before shrinking, so the final size can
    // land just under minSizePx. For example, start 28 and minimum 16 runs 28, 25.76, 23.70,
    // 21.80, 20.06, 18.45, 16.98, 15.62 and then stops. Text still wider than maxWidth at that
    // point is drawn anyway.
    float size = startSizePx;
    paint.setTextSize(size);
    while (paint.measureText(text) > maxWidth && size > minSizePx) {
      size *= 0.92f;
      paint.setTextSize(size);
    }
    Paint.FontMetrics metrics = paint.getFontMetrics();
    // Ascent is negative and descent is positive, so subtracting their mean moves the baseline
    // until the glyph box is centred on the given y.
    float baseline = baselineFactor - (metrics.ascent + metrics.descent) / 2f;
    canvas.drawText(text, bounds.centerX(), baseline, paint);
  }
}
