/*
 * How a key's labels are placed: centered, or stacked when there are several.
 */
package app.remote;

public enum LabelMode {
    CENTER,
    STACKED;

    LabelMode() {
    }
}
