/*
 * Click listener whose onClick changes no view or state.
 */
package app.remote;

import android.view.View;

public final class NoopClickListener implements View.OnClickListener {
   @Override
   public final void onClick(View view) {
      int state = SettingsOverlay.DEFAULT_STATE;
   }
}
