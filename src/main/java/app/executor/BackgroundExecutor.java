/*
 * Builds a four-thread pool from BackgroundThreadFactory when constructed, holds an untyped state
 * field, and tells whether the caller is on Android's main thread.
 */
package app.executor;

import android.os.Looper;

import common.Checks;

import java.util.concurrent.Executors;

public final class BackgroundExecutor extends Checks {
  public Object state;

  public BackgroundExecutor() {
    // The created pool is not kept.
    Executors.newFixedThreadPool(4, new BackgroundThreadFactory());
  }

  public final boolean isMainThread() {
    return Looper.getMainLooper().getThread() == Thread.currentThread();
  }
}
