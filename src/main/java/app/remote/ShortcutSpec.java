/*
 * Immutable description of one grid shortcut, holding a signature, a list of key codes, the key
 * label and action label drawn in its cell, and whether it is a fixed or user shortcut. Equality,
 * hashing and the debug string cover all five fields in declaration order.
 */
package app.remote;

import java.util.List;
import java.util.Objects;

public final class ShortcutSpec {
  public final String signature;
  public final List<Integer> keyCodes;
  public final String keyLabel;
  public final String actionLabel;
  public final boolean isFixed;

  public ShortcutSpec(
      String signature, List<Integer> keyCodes, String keyLabel, String actionLabel, boolean isFixed) {
    this.signature = signature;
    this.keyCodes = keyCodes;
    this.keyLabel = keyLabel;
    this.actionLabel = actionLabel;
    this.isFixed = isFixed;
  }

  /** Returns a copy of {@code spec} with the given fixed flag. */
  public static ShortcutSpec copy(ShortcutSpec spec, boolean isFixed) {
    // The copy reuses the same keyCodes list object, so both specs share it. Because equals
    // includes isFixed, a copy with a changed flag is not equal to its source.
    return new ShortcutSpec(spec.signature, spec.keyCodes, spec.keyLabel, spec.actionLabel, isFixed);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof ShortcutSpec)) {
      return false;
    }
    ShortcutSpec other = (ShortcutSpec) o;
    if (!Objects.equals(signature, other.signature)) {
      return false;
    }
    if (!Objects.equals(keyCodes, other.keyCodes)) {
      return false;
    }
    if (!Objects.equals(keyLabel, other.keyLabel)) {
      return false;
    }
    if (!Objects.equals(actionLabel, other.actionLabel)) {
      return false;
    }
    return isFixed == other.isFixed;
  }

  @Override
  public final int hashCode() {
    // Uses the same multiply-by-31 fold in equals order, with isFixed adding 0 or 1 last.
    int result = signature.hashCode() * 31;
    result = (keyCodes.hashCode() + result) * 31;
    result = (keyLabel.hashCode() + result) * 31;
    result = (actionLabel.hashCode() + result) * 31;
    return result + (isFixed ? 1 : 0);
  }

  @Override
  public final String toString() {
    return "ShortcutSpec(signature=" + signature + ", keyCodes=" + keyCodes + ", keyLabel=" + keyLabel
        + ", actionLabel=" + actionLabel + ", isFixed=" + isFixed + ")";
  }
}
