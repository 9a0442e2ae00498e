/*
 * Click listener whose behavior is fixed at construction by an integer type. Types 0 and 1 flip a
 * DrawerPanel's checked state for a SettingsOverlay. Any other type makes a ModeSwitcher activate
 * an InputMode and then tells its mode listener. Owner and target are cast according to the type,
 * so a mismatched pair throws ClassCastException on the first click.
 */
package app.remote;

import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DelegatingClickListener implements View.OnClickListener {
   public final int type;
   public final ViewGroup owner;
   public final Object target;

   public DelegatingClickListener(ViewGroup owner, Object target, int type) {
      this.type = type;
      this.owner = owner;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      switch (this.type) {
         case 0: {
            SettingsOverlay overlay = (SettingsOverlay) this.owner;
            DrawerPanel switchView = (DrawerPanel) this.target;
            Intrinsics.checkNotNullParameter(overlay, "this$0");
            Intrinsics.checkNotNullParameter(switchView, "$switchView");
            // The flip is skipped while the overlay's updatingState flag is set, so a click then
            // leaves the switch unchanged.
            if (!overlay.updatingState) {
               switchView.setChecked(!switchView.checked, true, true);
            }
            return;
         }
         case 1: {
            SettingsOverlay overlay = (SettingsOverlay) this.owner;
            DrawerPanel switchView = (DrawerPanel) this.target;
            Intrinsics.checkNotNullParameter(overlay, "this$0");
            // Same as case 0, except that the switch itself is not null-checked before use.
            if (!overlay.updatingState) {
               switchView.setChecked(!switchView.checked, true, true);
            }
            return;
         }
         default: {
            ModeSwitcher switcher = (ModeSwitcher) this.owner;
            InputMode mode = (InputMode) this.target;
            int defaultIndex = ModeSwitcher.DEFAULT_INDEX;
            Intrinsics.checkNotNullParameter(switcher, "this$0");
            Intrinsics.checkNotNullParameter(mode, "$mode");
            switcher.setActiveMode(mode);
            // The listener runs only after setActiveMode has applied the mode, and it is skipped
            // when unset.
            Function1 listener = switcher.modeListener;
            if (listener != null) {
               listener.invoke(mode);
            }
            return;
         }
      }
   }
}
