/*
 * A round floating button that flips a touch-enabled flag when tapped and can be dragged to a new
 * spot. onTouchEvent claims a gesture only when it starts near the circle and decides from the
 * movement whether it is a drag. On release it either reports the drag end or toggles the flag and
 * reports the new value. setCenter, dragging, onSizeChanged and clampToBounds all share the centre
 * position. Once a caller or a drag has set the position, later size changes only clamp it and do
 * not reset it to the default spot.
 */
package app.remote;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.example.wuwuchu.MainActivity;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FloatingToggleView extends View {

    public final Paint fillPaint;

    public final Paint strokePaint;

    public final Paint textPaint;

    public float centerX;

    public float centerY;

    /**
     * The radius is in raw pixels, not dp. It also sets the clamping margin and the size of the
     * touch area.
     */
    public final float radius = 40.0f;

    /**
     * The number of pixels the finger must travel from the down point before the gesture counts as
     * a drag.
     */
    public final float dragSlop = 10.0f;

    public boolean touchEnabled;

    public boolean dragging;

    public float lastTouchX;

    public float lastTouchY;

    public float downX;

    public float downY;

    /**
     * Once this is true, onSizeChanged keeps the current centre instead of moving it to the
     * default spot near the right edge.
     */
    public boolean positionCustomized;

    public Function1 touchToggleListener;

    public Function0 dragEndListener;

    public FloatingToggleView(MainActivity activity) {
        super(activity, null, 0);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG. The colour -1 used below is opaque white.
        this.fillPaint = new Paint(1);
        this.fillPaint.setColor(Color.argb(180, 76, 175, 80));
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.strokePaint = new Paint(1);
        this.strokePaint.setColor(-1);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(3.0f);
        this.textPaint = new Paint(1);
        this.textPaint.setColor(-1);
        this.textPaint.setTextSize(48.0f);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setFakeBoldText(true);
        // The view starts hidden. The 60,280 centre is replaced in the first onSizeChanged unless
        // setCenter runs before that.
        setVisibility(View.GONE);
        this.centerX = 60.0f;
        this.centerY = 280.0f;
    }

    public final void setOnTouchToggleListener(Function1 listener) {
        this.touchToggleListener = listener;
    }

    public final void setOnPositionDragEndListener(Function0 listener) {
        this.dragEndListener = listener;
    }

    public final Function1 getOnTouchToggleListener() {
        return this.touchToggleListener;
    }

    public final Function0 getOnPositionDragEndListener() {
        return this.dragEndListener;
    }

    public final void setCenter(float x, float y) {
        this.centerX = x;
        this.centerY = y;
        this.positionCustomized = true;
        // Before layout the view has zero size, so the screen size is used for clamping. For
        // example, x = 2000 on a 1080 px wide screen becomes 1040.
        clampToBounds(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels, getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels);
        invalidate();
    }

    public final Pair<Float, Float> getCenterPosition() {
        return new Pair<>(this.centerX, this.centerY);
    }

    public final void setTouchEnabled(boolean enabled) {
        if (this.touchEnabled != enabled) {
            this.touchEnabled = enabled;
            invalidate();
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        canvas.drawCircle(this.centerX, this.centerY, this.radius, this.fillPaint);
        canvas.drawCircle(this.centerX, this.centerY, this.radius, this.strokePaint);
        String text = this.touchEnabled ? "\u89e6" : "\u65e0";
        // Putting the baseline a third of the text size below the centre (16 px at size 48)
        // roughly centres the glyph vertically in the circle.
        canvas.drawText(text, this.centerX, this.centerY + (this.textPaint.getTextSize() / 3), this.textPaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        switch (event.getAction()) {
            case 0: {
                float dx = event.getX() - this.centerX;
                float dy = event.getY() - this.centerY;
                float distance = (float) Math.sqrt((dx * dx) + (dy * dy));
                // Accepts a down event within three radii (120 px) of the centre. A down farther
                // away returns false, so this view does not receive the rest of that gesture.
                float touchSlop = this.radius * 3.0f;
                if (distance <= touchSlop) {
                    // Resets the drag state and records the down point twice: downX/downY for the
                    // slop test and lastTouchX/Y for the step-by-step moves.
                    this.dragging = false;
                    this.downX = event.getX();
                    this.downY = event.getY();
                    this.lastTouchX = event.getX();
                    this.lastTouchY = event.getY();
                    return true;
                }
                return false;
            }
            // ACTION_UP after a drag calls the drag-end listener, which must be a
            // Function0. A tap instead toggles touchEnabled and
            // reports the new value.
            case 1: {
                if (this.dragging) {
                    Function0 dragEndListener = this.dragEndListener;
                    if (dragEndListener != null) {
                        dragEndListener.invoke();
                    }
                } else {
                    this.touchEnabled = !this.touchEnabled;
                    invalidate();
                    Function1 toggleListener = this.touchToggleListener;
                    if (toggleListener != null) {
                        toggleListener.invoke(this.touchEnabled);
                    }
                }
                this.dragging = false;
                return true;
            }
            case 2: {
                float totalDx = event.getX() - this.downX;
                float totalDy = event.getY() - this.downY;
                float totalDist = (float) Math.sqrt((totalDx * totalDx) + (totalDy * totalDy));
                // Once past the slop, the gesture stays a drag until up or cancel. For example, a
                // down at (100,300) followed by a move to (106,308) is exactly 10 px, which is not
                // yet a drag.
                if (totalDist > this.dragSlop) {
                    this.dragging = true;
                }
                if (this.dragging) {
                    // lastTouchX/Y are updated only while dragging, so the first drag step also
                    // applies the movement made inside the slop.
                    float dx2 = event.getX() - this.lastTouchX;
                    float dy2 = event.getY() - this.lastTouchY;
                    this.centerX += dx2;
                    this.centerY += dy2;
                    this.positionCustomized = true;
                    // Uses the same bounds as clampToBounds but with the view's current size, and
                    // it always redraws afterwards.
                    if (this.centerX < this.radius) {
                        this.centerX = this.radius;
                    }
                    if (this.centerX > getWidth() - this.radius) {
                        this.centerX = getWidth() - this.radius;
                    }
                    if (this.centerY < this.radius) {
                        this.centerY = this.radius;
                    }
                    if (this.centerY > getHeight() - this.radius) {
                        this.centerY = getHeight() - this.radius;
                    }
                    this.lastTouchX = event.getX();
                    this.lastTouchY = event.getY();
                    invalidate();
                }
                return true;
            }
            case 3: {
                // A cancelled gesture neither toggles the flag nor calls the drag-end listener.
                this.dragging = false;
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!this.positionCustomized) {
            // The default spot keeps the right edge of the circle 20 px inside the view. For
            // example, width 1080 gives centerX 1020.
            this.centerX = w - this.radius - 20.0f;
            this.centerY = 280.0f;
        }
        clampToBounds(w, h);
    }

    /**
     * Keeps the whole circle inside a w by h area and redraws only if the centre moved. The right
     * and bottom checks run last, so in an area narrower than two radii the centre ends at w minus
     * the radius.
     */
    public final void clampToBounds(int w, int h) {
        boolean changed = false;
        if (this.centerX < this.radius) {
            this.centerX = this.radius;
            changed = true;
        }
        if (this.centerX > w - this.radius) {
            this.centerX = w - this.radius;
            changed = true;
        }
        if (this.centerY < this.radius) {
            this.centerY = this.radius;
            changed = true;
        }
        if (this.centerY > h - this.radius) {
            this.centerY = h - this.radius;
            changed = true;
        }
        if (changed) {
            invalidate();
        }
    }
}
