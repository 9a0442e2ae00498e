/*
 * Acts as a one-shot layout listener for the activity's floatingControls view. On the first layout
 * change it unregisters itself and posts a MainActivityCommand carrying tag with kind 3, so that
 * command runs after the layout pass rather than inside it.
 */
package app.remote;

import android.view.View;

import com.example.wuwuchu.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FloatingLayoutListener implements View.OnLayoutChangeListener {
    public final MainActivity activity;
    public final String tag;

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Intrinsics.checkNotNullParameter(view, "v");
        View view2 = this.activity.floatingControls;
        if (view2 != null) {
            // Removing the listener before posting keeps later layout changes from posting the
            // command again.
            view2.removeOnLayoutChangeListener(this);
            View view3 = this.activity.floatingControls;
            if (view3 != null) {
                view3.post(new MainActivityCommand(this.activity, this.tag, 3));
                return;
            }
            // If floatingControls has not been set, this throws
            // UninitializedPropertyAccessException instead of returning.
            Intrinsics.throwUninitializedPropertyAccessException("floatingControls");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("floatingControls");
        throw null;
    }

    public FloatingLayoutListener(MainActivity mainActivity, String str) {
        this.activity = mainActivity;
        this.tag = str;
    }
}
