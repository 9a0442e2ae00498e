/*
 * Immutable record of one tap ripple, holding its screen position, stroke colour, shadow colour
 * and start time, with equality and hashing field by field. RippleRenderer measures a ripple's age
 * from startTime and stops drawing it once it is older than 250 ms.
 */
package app.remote;

public final class Ripple {
  public final float x;
  public final float y;
  public final int color;
  public final int shadowColor;
  public final long startTime;

  public Ripple(float x, float y, int color, int shadowColor, long startTime) {
    this.x = x;
    this.y = y;
    this.color = color;
    this.shadowColor = shadowColor;
    this.startTime = startTime;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Ripple)) {
      return false;
    }
    Ripple other = (Ripple) o;
    // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, which keeps
    // equals consistent with Float.hashCode below.
    if (Float.compare(x, other.x) != 0) {
      return false;
    }
    if (Float.compare(y, other.y) != 0) {
      return false;
    }
    if (color != other.color) {
      return false;
    }
    if (shadowColor != other.shadowColor) {
      return false;
    }
    return startTime == other.startTime;
  }

  @Override
  public final int hashCode() {
    int result = Float.hashCode(x) * 31;
    result = (Float.hashCode(y) + result) * 31;
    result = (Integer.hashCode(color) + result) * 31;
    result = (Integer.hashCode(shadowColor) + result) * 31;
    // Long.hashCode folds the high and low 32 bits of startTime into the result.
    return Long.hashCode(startTime) + result;
  }

  @Override
  public final String toString() {
    return "Ripple(x=" + x + ", y=" + y + ", color=" + color + ", shadowColor=" + shadowColor
        + ", startTime=" + startTime + ")";
  }
}
