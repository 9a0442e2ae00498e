/*
 * Immutable set of eight on/off flags for the remote-control screen: sensor rotation, touch mode,
 * double click, and which control panels and help hints are shown. Instances are not changed in
 * place. Instead, copy builds a new one, and a bit mask chooses flag by flag between the old value
 * and a new argument. Equality, hashing and the debug string all cover the eight flags in the same
 * order as the constructor.
 */
package app.remote;

public final class RemoteControlSettings {
  public final boolean sensorRotationEnabled;
  public final boolean touchModeEnabled;
  public final boolean doubleClickEnabled;
  public final boolean showMouseControl;
  public final boolean showKeyboardControl;
  public final boolean showQuickControl;
  public final boolean showTouchToggleControl;
  public final boolean showHelpHints;

  /**
   * Arguments are stored as given, and their order here is the order of the copy mask bits, lowest
   * bit first.
   */
  public RemoteControlSettings(
      boolean sensorRotationEnabled,
      boolean touchModeEnabled,
      boolean doubleClickEnabled,
      boolean showMouseControl,
      boolean showKeyboardControl,
      boolean showQuickControl,
      boolean showTouchToggleControl,
      boolean showHelpHints) {
    this.sensorRotationEnabled = sensorRotationEnabled;
    this.touchModeEnabled = touchModeEnabled;
    this.doubleClickEnabled = doubleClickEnabled;
    this.showMouseControl = showMouseControl;
    this.showKeyboardControl = showKeyboardControl;
    this.showQuickControl = showQuickControl;
    this.showTouchToggleControl = showTouchToggleControl;
    this.showHelpHints = showHelpHints;
  }

  /** Copies {@code settings}; each bit set in {@code mask} keeps the old value instead of the given one. */
  public static RemoteControlSettings copy(
      RemoteControlSettings settings,
      boolean sensorRotationEnabled,
      boolean touchModeEnabled,
      boolean doubleClickEnabled,
      boolean showMouseControl,
      boolean showKeyboardControl,
      boolean showQuickControl,
      boolean showTouchToggleControl,
      boolean showHelpHints,
      int mask) {
    // Mask bits run 1, 2, 4 up to 0x80 in constructor order. For example, mask 0x81 keeps the old
    // sensorRotationEnabled and showHelpHints and takes the other six flags from the arguments,
    // while mask 0 takes every argument.
    return new RemoteControlSettings(
        (mask & 1) != 0 ? settings.sensorRotationEnabled : sensorRotationEnabled,
        (mask & 2) != 0 ? settings.touchModeEnabled : touchModeEnabled,
        (mask & 4) != 0 ? settings.doubleClickEnabled : doubleClickEnabled,
        (mask & 8) != 0 ? settings.showMouseControl : showMouseControl,
        (mask & 0x10) != 0 ? settings.showKeyboardControl : showKeyboardControl,
        (mask & 0x20) != 0 ? settings.showQuickControl : showQuickControl,
        (mask & 0x40) != 0 ? settings.showTouchToggleControl : showTouchToggleControl,
        (mask & 0x80) != 0 ? settings.showHelpHints : showHelpHints);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof RemoteControlSettings)) {
      return false;
    }
    RemoteControlSettings other = (RemoteControlSettings) o;
    // Flags are compared in declaration order, and the first mismatch returns false.
    if (sensorRotationEnabled != other.sensorRotationEnabled) {
      return false;
    }
    if (touchModeEnabled != other.touchModeEnabled) {
      return false;
    }
    if (doubleClickEnabled != other.doubleClickEnabled) {
      return false;
    }
    if (showMouseControl != other.showMouseControl) {
      return false;
    }
    if (showKeyboardControl != other.showKeyboardControl) {
      return false;
    }
    if (showQuickControl != other.showQuickControl) {
      return false;
    }
    if (showTouchToggleControl != other.showTouchToggleControl) {
      return false;
    }
    return showHelpHints == other.showHelpHints;
  }

  @Override
  public final int hashCode() {
    // Each flag adds 0 or 1, and the running total is multiplied by 31 before the next flag is
    // added. For example, only showTouchToggleControl true gives 31, only showHelpHints true gives
    // 1, and all false gives 0. Larger totals wrap around as Java int arithmetic does.
    int result = (sensorRotationEnabled ? 1 : 0) * 31;
    result = (result + (touchModeEnabled ? 1 : 0)) * 31;
    result = (result + (doubleClickEnabled ? 1 : 0)) * 31;
    result = (result + (showMouseControl ? 1 : 0)) * 31;
    result = (result + (showKeyboardControl ? 1 : 0)) * 31;
    result = (result + (showQuickControl ? 1 : 0)) * 31;
    result = (result + (showTouchToggleControl ? 1 : 0)) * 31;
    return result + (showHelpHints ? 1 : 0);
  }

  @Override
  public final String toString() {
    // Lists all eight flags as name=value pairs in declaration order.
    return "RemoteControlSettings(sensorRotationEnabled=" + sensorRotationEnabled + ", touchModeEnabled="
        + touchModeEnabled + ", doubleClickEnabled=" + doubleClickEnabled + ", showMouseControl="
        + showMouseControl + ", showKeyboardControl=" + showKeyboardControl + ", showQuickControl="
        + showQuickControl + ", showTouchToggleControl=" + showTouchToggleControl + ", showHelpHints="
        + showHelpHints + ")";
  }
}
