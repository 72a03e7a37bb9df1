/*
 * An Executor over a main-looper Handler: execute only posts, so the task always runs later and
 * never inside the caller's call.
 */
package com.xd.android;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs each task on the main thread. */
public class AndroidExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
