/*
 * A weighted layout entry that has only a width and no key. Its width units serve as the weight,
 * both passed to WeightedSpec and returned by getWeight. Equality uses Float.compare, so NaN
 * equals NaN while 0.0 and -0.0 differ.
 */
package app.remote;

public final class GapItem extends WeightedSpec {
    public final float widthUnits;

    public GapItem(float widthUnits) {
        super(widthUnits);
        this.widthUnits = widthUnits;
    }

    @Override
    public final float getWeight() {
        return this.widthUnits;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GapItem)) return false;
        GapItem other = (GapItem) o;
        return Float.compare(this.widthUnits, other.widthUnits) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.widthUnits);
    }

    @Override
    public final String toString() {
        return "GapItem(widthUnits=" + this.widthUnits + ")";
    }
}
