package app.remote;

import android.view.View;

import com.example.wuwuchu.MainActivity;

import j0.c_2;

public final class FloatingLayoutListener implements View.OnLayoutChangeListener {
    public final MainActivity activity;
    public final String tag;

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        c_2.j(view, "v");
        View view2 = this.activity.floatingControls;
        if (view2 != null) {
            view2.removeOnLayoutChangeListener(this);
            View view3 = this.activity.floatingControls;
            if (view3 != null) {
                view3.post(new MainActivityCommand(this.activity, this.tag, 3));
                return;
            }
            c_2.W("floatingControls");
            throw null;
        }
        // If floatingControls is unset, this path never returns normally. throw null raises a
        // NullPointerException.
        c_2.W("floatingControls");
        throw null;
    }

    public FloatingLayoutListener(MainActivity mainActivity, String str) {
        this.activity = mainActivity;
        this.tag = str;
    }
}
