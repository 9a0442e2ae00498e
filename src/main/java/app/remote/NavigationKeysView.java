/*
 * Draws a draggable bar of eight navigation keys plus a toggle key, and turns touches into
 * key-code callbacks. onSizeChanged sizes the keys and picks a default center unless the user has
 * dragged the bar. layoutKeys and clampPosition then fix each key's bounds, which onDraw paints,
 * showing the eight keys only while expanded. onTouchEvent hit-tests a press, reports its key and,
 * for repeatable keys, schedules a KeyRepeatRunnable on the main looper, which stopRepeat cancels
 * on release or cancel. Moving past a small threshold drags the bar and ends with a drag-end
 * callback.
 */
package app.remote;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.example.wuwuchu.MainActivity;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public final class NavigationKeysView extends View {
   /**
    * Key code whose repeat is scheduled, or 0 when none is; stopRepeat reads it to decide whether
    * to send a key-up.
    */
   public int repeatKeyCode;
   public Handler repeatHandler;
   public KeyRepeatRunnable repeatRunnable;
   /**
    * Pixel key size set in onSizeChanged; while keyWidth is still 0, clampPosition falls back to a
    * width-based estimate.
    */
   public float keyWidth;
   public float keyHeight;
   /**
    * Bar center in view pixels; layoutKeys uses only centerY, since horizontal key positions come
    * from the slot grid.
    */
   public float centerX;
   public float centerY;
   public boolean landscape;
   /**
    * Latched true once a move passes dragThreshold from the down point, and cleared on up or
    * cancel.
    */
   public boolean dragging;
   /**
    * lastX/lastY hold the previous move for incremental dragging, while downX/downY keep the down
    * point for the threshold test.
    */
   public float lastX;
   public float lastY;
   public float downX;
   public float downY;
   public Function1 onNavigationKeyListener;
   public Function1 onNavigationKeyRepeatListener;
   public Function1 onNavigationKeyUpListener;
   public Function0 onPositionDragEndListener;
   /**
    * Set by the first drag; after that onSizeChanged keeps the dragged center instead of
    * re-centering.
    */
   public boolean positionOverridden;
   public boolean expanded;
   /**
    * List order fixes each key's slot and index; an index equal to keys.size() denotes the toggle,
    * a convention shared by selectedIndex and the hit test.
    */
   public final List keys = CollectionsKt.listOf(new KeyButton[]{new KeyButton("Home", 36), new KeyButton("End", 35), new KeyButton("PgUp", 33), new KeyButton("PgDn", 34), new KeyButton("←", 37), new KeyButton("→", 39), new KeyButton("↑", 38), new KeyButton("↓", 40)});
   /**
    * With eight keys, slotCount is 9 (keys plus toggle) and totalSlots is 10, so slot centers fall
    * one to nine steps in, leaving one step to each edge.
    */
   public final int slotCount;
   public final int totalSlots;
   public final KeyButton toggleKey;
   public final Paint fillPaint;
   public final Paint strokePaint;
   public final Paint textPaint;
   public final float dragThreshold;
   /**
    * -1 means nothing pressed, 0 to 7 a key, 8 the toggle.
    */
   public int selectedIndex;
   /**
    * Every key except Home and End auto-repeats; these codes also gate the key-up callback.
    */
   public final Set repeatKeyCodes;
   public final long repeatDelayMs;
   public final float firstKeyExtraRatio;

   public NavigationKeysView(MainActivity activity) {
      super(activity, null, 0);
      int size = keys.size();
      this.slotCount = size + 1;
      this.totalSlots = size + 2;
      this.toggleKey = new KeyButton("快", 0);
      // Flag 1 is Paint.ANTI_ALIAS_FLAG; onDraw rewrites this fill color per key, so it is only a
      // starting value.
      Paint fill = new Paint(1);
      fill.setColor(Color.argb(180, 103, 58, 183));
      fill.setStyle(Paint.Style.FILL);
      this.fillPaint = fill;
      Paint stroke = new Paint(1);
      // -1 is opaque white as an ARGB int.
      stroke.setColor(-1);
      stroke.setStyle(Paint.Style.STROKE);
      stroke.setStrokeWidth(3.0F);
      this.strokePaint = stroke;
      Paint text = new Paint(1);
      text.setColor(-1);
      text.setTextSize(36.0F);
      text.setTextAlign(Paint.Align.CENTER);
      text.setFakeBoldText(true);
      text.setTypeface(Typeface.DEFAULT_BOLD);
      this.textPaint = text;
      this.dragThreshold = 10.0F;
      this.selectedIndex = -1;
      this.repeatKeyCodes = SetsKt.setOf(new Integer[]{33, 34, 37, 38, 39, 40});
      this.repeatDelayMs = 100L;
      this.firstKeyExtraRatio = 0.12F;
      // 8 is View.GONE, so the bar starts hidden and takes no layout space.
      this.setVisibility(8);
   }

   // Keeps the key bar's center inside the view bounds.
   public final void clampPosition(int width, int height) {
      // Zero or negative sizes are ignored. Half-width is nine key widths halved, or 38% of the
      // width before keys exist, capped at half the view. For example, width 1000 and keyWidth 85
      // keep centerX within 382.5..617.5.
      if (width > 0 && height > 0) {
         float span = this.keyWidth;
         float factor;
         if (span > 0.0F) {
            factor = slotCount;
         } else {
            span = width;
            factor = 0.76F;
         }
         float halfWidth = span * factor / 2.0F;
         float viewWidth = width;
         float halfView = viewWidth / 2.0F;
         if (halfWidth > halfView) {
            halfWidth = halfView;
         }
         float halfHeight;
         if (this.keyHeight > 0.0F) {
            halfHeight = this.keyHeight / 2.0F;
         } else {
            // Same default height formula as onSizeChanged, used before keyHeight is set.
            halfHeight = (textPaint.getTextSize() * 1.8F + 20.0F) / 2.0F;
         }
         if (this.centerX < halfWidth) {
            this.centerX = halfWidth;
         }
         float maxX = viewWidth - halfWidth;
         if (this.centerX > maxX) {
            this.centerX = maxX;
         }
         if (this.centerY < halfHeight) {
            this.centerY = halfHeight;
         }
         float maxY = height - halfHeight;
         if (this.centerY > maxY) {
            this.centerY = maxY;
         }
      }
   }

   // Cancels a pending key repeat and reports the key release for repeatable keys.
   public final void stopRepeat() {
      // The code is captured before the fields are cleared so the key-up callback still receives
      // it; a second call reports nothing.
      int keyCode = repeatKeyCode;
      KeyRepeatRunnable runnable = repeatRunnable;
      if (runnable != null) {
         Handler handler = repeatHandler;
         if (handler != null) {
            handler.removeCallbacks(runnable);
         }
      }
      repeatRunnable = null;
      repeatHandler = null;
      repeatKeyCode = 0;
      if (keyCode > 0 && repeatKeyCodes.contains(keyCode)) {
         Function1 listener = this.onNavigationKeyUpListener;
         if (listener != null) {
            listener.invoke(keyCode);
         }
      }
   }

   // Places each key in its slot; in portrait the first key is a bit wider.
   public final void layoutKeys(int width) {
      // Example in portrait with width 1000 and keyWidth 85: step 100 and extra 12, so key 0 is 97
      // wide, centered at 94, spanning 45.5..142.5. Its right edge stays where an unwidened key's
      // would be, so it grows only leftward.
      float step = (float) width / totalSlots;
      float extra;
      if (this.landscape) {
         extra = 0.0F;
      } else {
         extra = firstKeyExtraRatio * step;
      }
      List keyList = keys;
      int size = keyList.size();
      for (int index = 0; index < size; index++) {
         float slotCenter = (index + 1) * step;
         boolean isLandscape = this.landscape;
         float buttonWidth;
         if (!isLandscape && index == 0) {
            buttonWidth = this.keyWidth + extra;
         } else {
            buttonWidth = this.keyWidth;
         }
         if (!isLandscape && index == 0) {
            slotCenter -= extra / 2.0F;
         }
         float left = slotCenter - buttonWidth / 2;
         float top = this.centerY - this.keyHeight / 2;
         ((KeyButton) keyList.get(index)).bounds.set(left, top, buttonWidth + left, this.keyHeight + top);
      }
      // The toggle takes the slot after the last key, step * 9 for eight keys.
      float toggleCenter = step * (keyList.size() + 1);
      float left = toggleCenter - this.keyWidth / 2;
      float top = this.centerY - this.keyHeight / 2;
      toggleKey.bounds.set(left, top, this.keyWidth + left, this.keyHeight + top);
   }

   public final Pair<Float, Float> getCenterPosition() {
      return new Pair<>(centerX, centerY);
   }

   public final Function1 getOnNavigationKeyListener() {
      return onNavigationKeyListener;
   }

   public final Function1 getOnNavigationKeyRepeatListener() {
      return onNavigationKeyRepeatListener;
   }

   public final Function1 getOnNavigationKeyUpListener() {
      return onNavigationKeyUpListener;
   }

   public final Function0 getOnPositionDragEndListener() {
      return onPositionDragEndListener;
   }

   @Override
   public final void onDraw(Canvas canvas) {
      Intrinsics.checkNotNullParameter(canvas, "canvas");
      super.onDraw(canvas);
      List keyList = keys;
      if (this.expanded) {
         int size = keyList.size();
         for (int index = 0; index < size; index++) {
            KeyButton key = (KeyButton) keyList.get(index);
            RectF bounds = key.bounds;
            if (index == selectedIndex) {
               // The shared fillPaint is recolored for every key, so a selected key's darker color
               // never carries over to the next one.
               fillPaint.setColor(Color.argb(220, 81, 45, 140));
            } else {
               fillPaint.setColor(Color.argb(180, 103, 58, 183));
            }
            canvas.drawRect(bounds, fillPaint);
            canvas.drawRect(bounds, strokePaint);
            // Adding a third of the text size to the center roughly centers the glyphs vertically
            // on the baseline.
            float baseline = textPaint.getTextSize() / 3 + bounds.centerY();
            canvas.drawText(key.label, bounds.centerX(), baseline, textPaint);
         }
      }
      RectF bounds = toggleKey.bounds;
      fillPaint.setColor(selectedIndex == keyList.size() ? Color.argb(220, 81, 45, 140) : Color.argb(180, 103, 58, 183));
      canvas.drawRect(bounds, fillPaint);
      canvas.drawRect(bounds, strokePaint);
      String label = this.expanded ? "隐" : "快";
      float baseline = textPaint.getTextSize() / 3 + bounds.centerY();
      canvas.drawText(label, bounds.centerX(), baseline, textPaint);
   }

   @Override
   public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      this.landscape = width > height;
      float viewWidth = width;
      // Example with width 1000 and height 1600: keyWidth 85, keyHeight 36 * 1.8 + 20 = 84.8.
      this.keyWidth = viewWidth / totalSlots * 0.85F;
      Iterator iterator = keys.iterator();
      if (!iterator.hasNext()) {
         throw new NoSuchElementException();
      }
      KeyButton first = (KeyButton) iterator.next();
      float maxTextWidth = textPaint.measureText(first.label);
      while (iterator.hasNext()) {
         maxTextWidth = Math.max(maxTextWidth, textPaint.measureText(((KeyButton) iterator.next()).label));
      }
      float defaultHeight = this.keyHeight = textPaint.getTextSize() * 1.8F + 20.0F;
      if (!this.landscape) {
         // Nine keys at 0.85 of a tenth take 76.5% of the width, so this shrink applies only below
         // about 85 px.
         if (this.keyWidth * slotCount + 20.0F > viewWidth) {
            this.keyWidth = (viewWidth - 20.0F) / slotCount * 0.9F;
         }
         // Portrait caps key height at 15% of the view height; for example, height 500 gives 75
         // instead of 84.8.
         float maxHeight = height * 0.15F;
         if (defaultHeight > maxHeight) {
            this.keyHeight = maxHeight;
         }
      }
      // Default position is horizontally centered, with the bottom edge 30 px above the view's
      // bottom.
      if (!this.positionOverridden) {
         this.centerX = viewWidth / 2.0F;
         this.centerY = height - this.keyHeight / 2 - 30.0F;
      }
      layoutKeys(width);
      clampPosition(width, height);
      // clampPosition may move centerY, so the keys are laid out again to match.
      layoutKeys(width);
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      Intrinsics.checkNotNullParameter(event, "event");
      // Actions 0 to 3 are ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL; getAction keeps
      // pointer bits, so other multi-touch actions go to super.
      int action = event.getAction();
      List keyList = keys;
      if (action != 0) {
         if (action != 1) {
            if (action != 2) {
               if (action != 3) {
                  return super.onTouchEvent(event);
               }
               // Cancel fires no key, toggle or drag-end action, though stopRepeat still reports a
               // key-up for a repeating key.
               stopRepeat();
               this.selectedIndex = -1;
               this.dragging = false;
               invalidate();
               return true;
            }
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            // Distance is measured from the down point, so once past 10 px, dragging stays on for
            // the rest of the gesture.
            if ((float) Math.sqrt(dy * dy + dx * dx) > dragThreshold) {
               this.dragging = true;
            }
            if (this.dragging) {
               // The bar moves by the delta since the previous event and is then re-clamped and
               // laid out again.
               float moveX = event.getX() - lastX;
               float moveY = event.getY() - lastY;
               this.centerX += moveX;
               this.centerY += moveY;
               this.positionOverridden = true;
               clampPosition(getWidth(), getHeight());
               layoutKeys(getWidth());
               this.lastX = event.getX();
               this.lastY = event.getY();
               invalidate();
            }
            return true;
         }
         stopRepeat();
         // A drag suppresses the release action: no toggle flip and no key callback.
         if (this.dragging) {
            Function0 dragEndListener = this.onPositionDragEndListener;
            if (dragEndListener != null) {
               dragEndListener.invoke();
            }
         } else {
            int index = this.selectedIndex;
            if (index >= 0) {
               if (index == keyList.size()) {
                  // The toggle never reports a key code; releasing on it only flips expanded.
                  this.expanded ^= true;
               } else {
                  int keyCode = ((KeyButton) keyList.get(this.selectedIndex)).keyCode;
                  // Home and End are reported here as well as on the press, so
                  // onNavigationKeyListener receives them twice per tap; repeatable keys are
                  // reported only on the press.
                  if (!repeatKeyCodes.contains(keyCode)) {
                     Function1 listener = this.onNavigationKeyListener;
                     if (listener != null) {
                        listener.invoke(keyCode);
                     }
                  }
               }
            }
         }
         this.selectedIndex = -1;
         this.dragging = false;
         invalidate();
         return true;
      }
      float x = event.getX();
      float y = event.getY();
      // Keys are hit-tested only when expanded, and the first match wins. The toggle is checked
      // only if no key matched.
      int index = -1;
      if (this.expanded) {
         int size = keyList.size();
         for (int i = 0; i < size; i++) {
            RectF bounds = ((KeyButton) keyList.get(i)).bounds;
            RectF touchArea;
            if (this.landscape) {
               // Landscape hit area is a keyWidth square around the key's center.
               touchArea = new RectF(bounds.centerX() - this.keyWidth / 2, bounds.centerY() - this.keyWidth / 2, this.keyWidth / 2 + bounds.centerX(), this.keyWidth / 2 + bounds.centerY());
            } else {
               // Portrait hit area keeps the key's width but extends keyWidth above and below. For
               // example, keyHeight 75 at top 400 with keyWidth 85 accepts y from 315 to 560.
               touchArea = new RectF(bounds.left, bounds.top - this.keyWidth, bounds.right, bounds.bottom + this.keyWidth);
            }
            if (touchArea.contains(x, y)) {
               index = i;
               break;
            }
         }
      }
      if (index < 0) {
         RectF bounds = toggleKey.bounds;
         RectF touchArea;
         if (this.landscape) {
            touchArea = new RectF(bounds.centerX() - this.keyWidth / 2, bounds.centerY() - this.keyWidth / 2, this.keyWidth / 2 + bounds.centerX(), this.keyWidth / 2 + bounds.centerY());
         } else {
            touchArea = new RectF(bounds.left, bounds.top - this.keyWidth, bounds.right, bounds.bottom + this.keyWidth);
         }
         if (touchArea.contains(x, y)) {
            index = keyList.size();
         } else {
            index = -1;
         }
      }
      // Returning false on a miss lets the touch pass through, and this view then gets no later
      // events of that gesture.
      if (index >= 0) {
         this.dragging = false;
         this.downX = event.getX();
         this.downY = event.getY();
         this.lastX = event.getX();
         this.lastY = event.getY();
         this.selectedIndex = index;
         invalidate();
         // A toggle press only highlights; its action happens on release.
         if (index == keyList.size()) {
            return true;
         }
         int keyCode = ((KeyButton) keyList.get(this.selectedIndex)).keyCode;
         // Every key is reported once as soon as it is pressed.
         Function1 listener = this.onNavigationKeyListener;
         if (listener != null) {
            listener.invoke(keyCode);
         }
         // Repeatable keys start auto-repeating after a short hold.
         if (repeatKeyCodes.contains(keyCode)) {
            stopRepeat();
            this.repeatKeyCode = keyCode;
            Looper mainLooper = Looper.getMainLooper();
            this.repeatHandler = new Handler(mainLooper);
            this.repeatRunnable = new KeyRepeatRunnable(this, keyCode);
            // A press released within 200 ms has its pending repeat removed by stopRepeat before
            // it fires.
            this.repeatHandler.postDelayed(this.repeatRunnable, 200L);
         }
         return true;
      }
      return false;
   }

   public final void setOnNavigationKeyListener(Function1 listener) {
      this.onNavigationKeyListener = listener;
   }

   public final void setOnNavigationKeyRepeatListener(Function1 listener) {
      this.onNavigationKeyRepeatListener = listener;
   }

   public final void setOnNavigationKeyUpListener(Function1 listener) {
      this.onNavigationKeyUpListener = listener;
   }

   public final void setOnPositionDragEndListener(Function0 listener) {
      this.onPositionDragEndListener = listener;
   }
}
