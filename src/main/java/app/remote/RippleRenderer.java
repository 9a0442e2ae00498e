package app.remote;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import kotlin.jvm.functions.Function1;

/**
 * Holds one frame's time, view and canvas; onCommand is applied to each ripple with them.
 */
public final class RippleRenderer implements Function1 {
  public final long $currentTime;
  public final ConfettiView $settings;
  public final Canvas $canvas;

  public RippleRenderer(long currentTime, ConfettiView settings, Canvas canvas) {
    this.$currentTime = currentTime;
    this.$settings = settings;
    this.$canvas = canvas;
  }

  /** Draws the ripple and returns whether it has finished (older than 250 ms). */
  @Override
  public final Object invoke(Object obj) {
    Ripple ripple = (Ripple) obj;
    long elapsed = this.$currentTime - ripple.startTime;
    boolean finished = true;
    if (elapsed <= 250L) {
      // At 125 ms progress is 0.5, so the radius is half of sizePx and alpha is 100 of
      // a 200 maximum.
      float progress = (float) elapsed / 250L;
      float radius = this.$settings.sizePx * progress;
      int alpha = (int) ((1 - progress) * 200);
      // Flag 1 is Paint.ANTI_ALIAS_FLAG.
      Paint paint = new Paint(1);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(6.0f);
      paint.setColor(ripple.color);
      paint.setShadowLayer(15.0f, 0.0f, 0.0f, Color.argb(alpha, Color.red(ripple.shadowColor), Color.green(ripple.shadowColor), Color.blue(ripple.shadowColor)));
      paint.setAlpha(alpha);
      this.$canvas.drawCircle(ripple.x, ripple.y, radius, paint);
      finished = false;
    }
    return finished;
  }
}
