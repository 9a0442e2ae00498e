/*
 * A self-drawn round button whose position lives in centerX and centerY rather than in its layout:
 * it draws the circle and glyph there, hit-tests touches against it, and clamps it inside the view
 * whenever the position or the size changes. onTouchEvent follows one gesture at a time and
 * decides on release whether it was a drag or a click. positionSet records that a position was
 * chosen, by setCenter or by dragging, so later size changes only clamp it.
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

/**
 * Floating round settings button, a sibling of DraggableKeyView and FloatingToggleView: a tap
 * fires the settings-click listener, a drag past the slop moves it and fires the drag-end
 * listener on release. Sizes are raw pixels. It starts GONE.
 */
public final class FloatingButton extends View {
    public final float radius = 40.0f;
    public final float touchSlop = 10.0f;
    /**
     * Starting centre; onSizeChanged replaces centerX unless a position was already set.
     */
    public float centerX = 60.0f;
    public float centerY = 420.0f;
    public boolean positionSet;
    public boolean dragging;
    /**
     * downX and downY fix where the gesture began, for the slop test; lastTouchX and lastTouchY
     * follow each applied move, so the button shifts by the step since the previous event, not by
     * the distance since the press.
     */
    public float downX;
    public float downY;
    public float lastTouchX;
    public float lastTouchY;
    public Function0 settingsClickListener;
    public Function0 dragEndListener;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FloatingButton(MainActivity activity) {
        super(activity, null, 0);
        fillPaint.setColor(Color.argb(180, 96, 125, 139));
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3f);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(48f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        setVisibility(View.GONE);
    }

    public final void setOnSettingsClickListener(Function0 listener) {
        this.settingsClickListener = listener;
    }

    public final void setOnPositionDragEndListener(Function0 listener) {
        this.dragEndListener = listener;
    }

    public final Pair<Float, Float> getCenterPosition() {
        return new Pair<>(centerX, centerY);
    }

    public final void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
        positionSet = true;
        // Before layout the size is 0, so the display size bounds the clamp.
        clampToBounds(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels,
                getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels);
        invalidate();
    }

    /**
     * Keeps the whole circle inside width by height; the upper bound is applied last.
     */
    public final void clampToBounds(int width, int height) {
        // Example with width 1080: centerX stays between 40 and 1040. If width were 60, max gives
        // 40 but the later min gives 20.
        centerX = Math.min(Math.max(centerX, radius), width - radius);
        centerY = Math.min(Math.max(centerY, radius), height - radius);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!positionSet) {
            // Right edge less the radius and a 20px margin: for w = 1080 the centre goes to 1020.
            centerX = w - radius - 20f;
        }
        clampToBounds(w, h);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        canvas.drawCircle(centerX, centerY, radius, strokePaint);
        // The baseline sits a third of the text size below the centre, 16px for size 48, so the
        // glyph lands near the middle of the circle.
        canvas.drawText("设", centerX, centerY + textPaint.getTextSize() / 3f, textPaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Like its siblings, it takes touches within three radii of the centre.
                if (Math.hypot(x - centerX, y - centerY) > radius * 3f) {
                    return false;
                }
                dragging = false;
                downX = lastTouchX = x;
                downY = lastTouchY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once the finger strays more than 10px from the press, the gesture stays a drag
                // until release or cancel, even if the finger comes back.
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    centerX += x - lastTouchX;
                    centerY += y - lastTouchY;
                    positionSet = true;
                    clampToBounds(getWidth(), getHeight());
                    lastTouchX = x;
                    lastTouchY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The listener is picked before dragging is reset; an up with no move past the
                // slop counts as a click.
                Function0 listener = dragging ? dragEndListener : settingsClickListener;
                dragging = false;
                if (listener != null) {
                    listener.invoke();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture fires neither listener.
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
