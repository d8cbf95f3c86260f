/*
 * Lazily created process-wide singleton that runs submitted tasks one at a time, in order, on a
 * single background thread.
 */
package com.dortavel.nimim.common.thread;

import android.os.Handler;

import com.dortavel.nimim.login.ImSession;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadManager {

    private static ThreadManager instance;
    private Executor executor;
    /**
     * This runs when the instance is first built, so ImSession must already have a context by
     * then.
     */
    private Handler mainHandler = new Handler(ImSession.getInstance().getContext().getMainLooper());

    private ThreadManager() {
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 获取对象实例
     */
    public synchronized static ThreadManager getInstance() {
        // getInstance is synchronized, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        if (null != executor) {
            executor.execute(runnable);
        }
    }
}
