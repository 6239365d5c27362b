/*
 * Process-wide single-thread executor: tasks passed to executeSingle run one at a time, in
 * submission order, on the same background thread. The tests rely on this order: they wait for
 * earlier sends by queuing a latch behind them.
 */
package com.game.plugin.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CachedThreadPool {
    private static CachedThreadPool mIns = new CachedThreadPool();
    /**
     * Nothing here shuts it down, so the thread lives as long as the process.
     */
    private final ExecutorService mSingleExecutor = Executors.newSingleThreadExecutor();

    public static CachedThreadPool getIns() {
        return mIns;
    }

    /**
     * Runs the tasks one after another on one background thread.
     */
    public void executeSingle(Runnable runnable) {
        mSingleExecutor.execute(runnable);
    }
}
