/*
 * Immutable value describing a desktop shortcut as a remote id, a display label and an Intent,
 * with field-by-field equality, hashing and a debug string. Equality checks each field with
 * Objects.equals in declaration order and stops at the first mismatch.
 */
package app.remote;

import android.content.Intent;

import java.util.Objects;

public final class DesktopShortcutRequest {
  public final String remoteId;
  public final String label;
  public final Intent intent;

  public DesktopShortcutRequest(String remoteId, String label, Intent intent) {
    this.remoteId = remoteId;
    this.label = label;
    this.intent = intent;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof DesktopShortcutRequest)) {
      return false;
    }
    DesktopShortcutRequest other = (DesktopShortcutRequest) o;
    if (!Objects.equals(remoteId, other.remoteId)) {
      return false;
    }
    if (!Objects.equals(label, other.label)) {
      return false;
    }
    if (!Objects.equals(intent, other.intent)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // The hash folds the fields in the same order equals checks them, as (remoteId * 31 + label) *
    // 31 + intent, so requests equal on all three fields hash alike.
    int result = remoteId.hashCode() * 31;
    result = (label.hashCode() + result) * 31;
    return intent.hashCode() + result;
  }

  @Override
  public final String toString() {
    return "DesktopShortcutRequest(remoteId=" + remoteId + ", label=" + label + ", intent=" + intent + ")";
  }
}
