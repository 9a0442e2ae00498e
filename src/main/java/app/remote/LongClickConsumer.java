/*
 * Long-click listener that always returns true, so every long press on its view counts as
 * consumed.
 */
package app.remote;

import android.view.View;

import com.example.wuwuchu.MainActivity;

public final class LongClickConsumer implements View.OnLongClickListener {
   @Override
   public final boolean onLongClick(View view) {
      int state = MainActivity.DEFAULT_STATE;
      return true;
   }
}
