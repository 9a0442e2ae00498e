/*
 * Draws a round on-screen key button that the user can tap or drag within its own view. A touch
 * down within three radii of the center starts a gesture. Movement past the touch slop turns it
 * into a drag that moves the center. On release, either the drag-end listener or the click
 * listener runs. The center is kept one radius inside the view, and once it has been placed by a
 * drag or by setCenter it survives size changes. The view starts hidden (GONE).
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

public final class DraggableKeyView extends android.view.View {
    /**
     * The circle center in view pixels. It starts at (60, 140) and is replaced on the first size
     * change unless positionSet is true.
     */
    public float centerX;
    public float centerY;
    public final float radius;
    /**
     * The distance in pixels from the down point that a move must exceed before the gesture counts
     * as a drag.
     */
    public final float touchSlop;
    public boolean dragging;
    public float downX;
    public float downY;
    /**
     * The position of the previous move event. Each drag step adds only the change since then, so
     * the button keeps its offset from the finger.
     */
    public float lastTouchX;
    public float lastTouchY;
    /**
     * Set once a drag or setCenter places the button, which stops onSizeChanged from resetting it
     * to the default spot.
     */
    public boolean positionSet;
    public boolean pressed;
    public boolean controlVisible;
    public Function0 onPositionDragEndListener;
    public Function0 onKeyboardClickListener;
    public final Paint fillPaint;
    public final Paint strokePaint;
    public final Paint textPaint;

    public DraggableKeyView(MainActivity activity) {
        super(activity, null, 0);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint1 = new Paint(1);
        paint1.setColor(android.graphics.Color.argb(180, 33, 150, 243));
        paint1.setStyle(Paint.Style.FILL);
        this.fillPaint = paint1;
        Paint paint2 = new Paint(1);
        paint2.setColor(android.graphics.Color.WHITE);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(3f);
        this.strokePaint = paint2;
        Paint paint3 = new Paint(1);
        paint3.setColor(android.graphics.Color.WHITE);
        paint3.setStyle(Paint.Style.FILL);
        float radius = 40f;
        this.radius = radius;
        Paint paint4 = new Paint(1);
        paint4.setColor(android.graphics.Color.WHITE);
        paint4.setTextSize(48f);
        paint4.setTextAlign(Paint.Align.CENTER);
        paint4.setFakeBoldText(true);
        this.textPaint = paint4;
        this.touchSlop = 10f;
        setVisibility(View.GONE);
        this.centerX = radius + 20f;
        this.centerY = radius + 100f;
    }

    /**
     * Pulls the center back so the whole circle fits in a viewWidth by viewHeight area, and
     * redraws only if something moved. For example, with radius 40 and width 300, centerX 290
     * becomes 260. If the area is narrower than two radii, the upper-bound check runs last and
     * wins.
     */
    public final void clampToBounds(int viewWidth, int viewHeight) {
        boolean loc_modified = false;

        if (this.centerX < this.radius) {
            this.centerX = this.radius;
            loc_modified = true;
        }
        if (this.centerX > viewWidth - this.radius) {
            this.centerX = viewWidth - this.radius;
            loc_modified = true;
        }
        if (this.centerY < this.radius) {
            this.centerY = this.radius;
            loc_modified = true;
        }
        if (this.centerY > viewHeight - this.radius) {
            this.centerY = viewHeight - this.radius;
            loc_modified = true;
        }
        if (loc_modified) invalidate();
    }

    public final void setCenter(float x, float y) {
        this.centerX = x;
        this.centerY = y;
        this.positionSet = true;
        // Before layout the view has zero size, so the display's pixel size is used as the bound
        // instead.
        clampToBounds((getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels), (getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels));
        invalidate();
    }

    public final Pair<Float, Float> getCenterPosition() {
        return new Pair<>(centerX, centerY);
    }

    public final Function0 getOnKeyboardClickListener() {
        return onKeyboardClickListener;
    }

    public final Function0 getOnPositionDragEndListener() {
        return onPositionDragEndListener;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        canvas.drawCircle(centerX, centerY, radius, strokePaint);
        // The baseline is set a third of the text size below the center, which roughly centers the
        // 48px glyph vertically.
        canvas.drawText("键",
                centerX,
                centerY + (textPaint.getTextSize() / 3f),
                textPaint);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!this.positionSet) {
            // The default spot is 20px plus one radius in from the right edge and 100px plus one
            // radius down from the top. For example, width 1080 gives a center of (1020, 140).
            this.centerX = (w - this.radius) - 20f;
            this.centerY = this.radius + 100f;
        }
        // Clamping also runs when positionSet is true, so a placed spot that lies outside the new
        // size is pulled back in.
        clampToBounds(w, h);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        int action = event.getAction();
        // The action codes are 0 down, 1 up, 2 move and 3 cancel. getAction() is compared
        // unmasked, so secondary-pointer actions fall to the default branch.
        switch (action) {
            case 0: {
                float dx = event.getX() - centerX;
                float dy = event.getY() - centerY;
                // The hit area is three times the drawn radius (120px for radius 40). Touches
                // outside it return false and are not consumed.
                if ((float) Math.sqrt(dy * dy + dx * dx) <= this.radius * 3.0f) {
                    dragging = false;
                    downX = event.getX();
                    downY = event.getY();
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    return true;
                }
                return false;
            }
            case 1: {
                Function0 listener;
                // A release fires exactly one listener: drag-end after a drag, otherwise click.
                // Either listener may be null.
                if (dragging) {
                    listener = onPositionDragEndListener;
                    if (listener != null) {
                        listener.invoke();
                    }
                } else {
                    listener = onKeyboardClickListener;
                    if (listener != null) {
                        listener.invoke();
                    }
                }
                dragging = false;
                return true;
            }
            case 2: {
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // Once the slop is crossed, dragging stays true until up or cancel, even if the
                // finger returns near the down point.
                if ((float) Math.sqrt(dy * dy + dx * dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float dx2 = event.getX() - lastTouchX;
                    float dy2 = event.getY() - lastTouchY;
                    // The center moves by the change since the last event and is then kept inside
                    // the view's current size, with no display-size fallback.
                    centerX = centerX + dx2;
                    centerY = centerY + dy2;
                    positionSet = true;
                    if (centerX < radius) {
                        centerX = radius;
                    }
                    if (centerX > getWidth() - radius) {
                        centerX = getWidth() - radius;
                    }
                    if (centerY < radius) {
                        centerY = radius;
                    }
                    if (centerY > getHeight() - radius) {
                        centerY = getHeight() - radius;
                    }
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    invalidate();
                }
                return true;
            }
            case 3: {
                // Cancel ends any drag without running either listener.
                dragging = false;
                return true;
            }
            default: {
                return super.onTouchEvent(event);
            }
        }
    }

    public final void setOnKeyboardClickListener(Function0 listener) {
        this.onKeyboardClickListener = listener;
    }

    public final void setOnPositionDragEndListener(Function0 listener) {
        this.onPositionDragEndListener = listener;
    }
}
