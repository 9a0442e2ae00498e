/*
 * Holds a volatile static shared instance and one BackgroundExecutor reference.
 */
package app.executor;

import common.Checks;

public final class ExecutorProvider extends Checks {
  public static volatile ExecutorProvider instance;
  public BackgroundExecutor executor;
}
