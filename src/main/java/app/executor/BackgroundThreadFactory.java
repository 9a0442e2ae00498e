/*
 * Wraps each runnable it is handed in a new, unstarted Thread that keeps every default setting.
 */
package app.executor;

import java.util.concurrent.ThreadFactory;

/**
 * Makes the pool threads of BackgroundExecutor.
 */
public final class BackgroundThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable);
    }
}
