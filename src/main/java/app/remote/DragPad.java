/*
 * Draws a round, draggable button over its whole view area and turns each touch gesture into
 * either a drag that moves the button or a tap. onSizeChanged places the button near the
 * bottom-right corner until the user has dragged it, and clampToBounds keeps the circle inside the
 * view. onTouchEvent separates taps from drags by comparing the distance from the down point with
 * a slop. A tap calls landscapeClickListener, the end of a drag calls positionDragEndListener, and
 * setLandscapeMode swaps the one-character label drawn in the centre.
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
import kotlin.jvm.internal.Intrinsics;

public final class DragPad extends View {
    public float centerX;
    public float centerY;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Paint textPaint;
    public String label;
    /**
     * Radius in pixels. It also sets the clamping margins and the touch target, which is three
     * radii (120 px) around the centre.
     */
    public final float radius = 40.0f;
    /**
     * Distance from the down point, in pixels, that a finger must exceed before the gesture counts
     * as a drag instead of a tap.
     */
    public final float touchSlop = 10.0f;
    public boolean dragging;
    public float lastTouchX;
    public float lastTouchY;
    public float downX;
    public float downY;
    /**
     * When set, the next size change makes the view visible if it is GONE; the constructor starts
     * the view hidden.
     */
    public boolean showWhenSized;
    /**
     * Set by the first drag that moves the button. After that, size changes keep the user's
     * position and only clamp it.
     */
    public boolean positionUserMoved;
    public Function0 positionDragEndListener;
    public Function0 landscapeClickListener;

    /**
     * Pulls the centre back so the whole circle fits within i by i2, and redraws only if a
     * coordinate changed. Example: width 1080 with radius 40 turns centerX 1100 into 1040.
     */
    public final void clampToBounds(int i, int i2) {
        boolean z = false;
        if (this.centerX < this.radius) {
            this.centerX = this.radius;
            z = true;
        }
        if (this.centerX > i - this.radius) {
            this.centerX = i - this.radius;
            z = true;
        }
        if (this.centerY < this.radius) {
            this.centerY = this.radius;
            z = true;
        }
        // When this last check clamps, control falls through to invalidate; otherwise the method
        // returns early unless an earlier check already set z.
        if (this.centerY > i2 - this.radius) {
            this.centerY = i2 - this.radius;
        } else if (!z) {
            return;
        }
        invalidate();
    }

    public final Pair<Float, Float> getCenterPosition() {
        return new Pair<>(this.centerX, this.centerY);
    }

    public final Function0 getOnLandscapeClickListener() {
        return this.landscapeClickListener;
    }

    public final Function0 getOnPositionDragEndListener() {
        return this.positionDragEndListener;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        canvas.drawCircle(this.centerX, this.centerY, this.radius, this.fillPaint);
        canvas.drawCircle(this.centerX, this.centerY, this.radius, this.strokePaint);
        // Moves the baseline down by a third of the text size (16 px at size 48), so the centred
        // text sits visually in the middle of the circle.
        canvas.drawText(this.label, this.centerX, this.centerY + (this.textPaint.getTextSize() / 3), this.textPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The default position is 20 px in from the right edge and 350 px up from the bottom, both
        // measured to the circle's edge. Example: a 1080x1920 view puts the centre at (1020,
        // 1530).
        if (!this.positionUserMoved) {
            this.centerX = (w - this.radius) - 20.0f;
            this.centerY = (h - this.radius) - 350.0f;
        }
        // 8 is View.GONE and 0 is View.VISIBLE.
        if (this.showWhenSized && getVisibility() == 8) {
            setVisibility(0);
        }
        // Clamping also covers a position the user chose earlier that a smaller new size would cut
        // off.
        clampToBounds(w, h);
        invalidate();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        switch (event.getAction()) {
            // On ACTION_DOWN the touch is accepted only within 120 px of the centre, a target
            // larger than the drawn circle. Returning false here means the rest of that gesture is
            // not delivered to this view.
            case 0:
                float offsetX = event.getX() - this.centerX;
                float offsetY = event.getY() - this.centerY;
                if ((float) Math.sqrt(offsetY * offsetY + offsetX * offsetX) <= this.radius * 3.0f) {
                    // Both the down point (used for the slop test) and the last point (used for
                    // step-by-step moves) start at the touch position.
                    this.dragging = false;
                    this.downX = event.getX();
                    this.downY = event.getY();
                    this.lastTouchX = event.getX();
                    this.lastTouchY = event.getY();
                    return true;
                }
                return false;
            // On ACTION_UP, a gesture that never passed the slop counts as a tap and fires the
            // click listener instead of the drag-end listener.
            case 1:
                if (this.dragging) {
                    Function0 dragEndListener = this.positionDragEndListener;
                    if (dragEndListener != null) {
                        dragEndListener.invoke();
                    }
                } else {
                    Function0 clickListener = this.landscapeClickListener;
                    if (clickListener != null) {
                        clickListener.invoke();
                    }
                }
                this.dragging = false;
                return true;
            // On ACTION_MOVE the slop is measured from the down point. Once it is exceeded,
            // dragging stays true until the gesture ends.
            case 2:
                float moveX = event.getX() - this.downX;
                float moveY = event.getY() - this.downY;
                if ((float) Math.sqrt(moveY * moveY + moveX * moveX) > this.touchSlop) {
                    this.dragging = true;
                }
                if (this.dragging) {
                    // Moves by the change since the previous event, not since the down point, so
                    // the button follows the finger without jumping by the slop distance.
                    float dx = event.getX() - this.lastTouchX;
                    float dy = event.getY() - this.lastTouchY;
                    this.centerX += dx;
                    this.centerY += dy;
                    this.positionUserMoved = true;
                    // The same clamping as clampToBounds, applied inline against the current width
                    // and height.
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
            // ACTION_CANCEL ends the gesture without calling either listener.
            case 3:
                this.dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public final void setLandscapeMode(boolean land) {
        // The two label characters alternate; the constructor's default label matches land ==
        // false.
        this.label = land ? "竖" : "横";
        invalidate();
    }

    public final void setOnLandscapeClickListener(Function0 landscapeClickListener) {
        this.landscapeClickListener = landscapeClickListener;
    }

    public final void setOnPositionDragEndListener(Function0 positionDragEndListener) {
        this.positionDragEndListener = positionDragEndListener;
    }

    public DragPad(MainActivity mainActivity) {
        super(mainActivity, null, 0);
        // Flag 1 is ANTI_ALIAS_FLAG. The fill is orange with alpha 180, and the stroke and text
        // are white (-1).
        Paint paint = new Paint(1);
        paint.setColor(Color.argb(180, 255, 152, 0));
        paint.setStyle(Paint.Style.FILL);
        this.fillPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setColor(-1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(3.0f);
        this.strokePaint = paint2;
        Paint paint3 = new Paint(1);
        paint3.setColor(-1);
        paint3.setStyle(Paint.Style.FILL);
        Paint paint4 = new Paint(1);
        paint4.setColor(-1);
        paint4.setTextSize(48.0f);
        paint4.setTextAlign(Paint.Align.CENTER);
        paint4.setFakeBoldText(true);
        this.textPaint = paint4;
        this.label = "横";
        // The view starts GONE with a placeholder centre; onSizeChanged later repositions it and,
        // when showWhenSized is set, reveals it.
        setVisibility(8);
        this.centerX = 60.0f;
        this.centerY = 200.0f;
    }
}
