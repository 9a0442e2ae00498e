/*
 * Base class for specs that carry a weight, set once and read through getWeight.
 */
package app.remote;

public abstract class WeightedSpec {
    public final float weight;

    public WeightedSpec(float weight) {
        this.weight = weight;
    }

    public float getWeight() {
        return this.weight;
    }
}
