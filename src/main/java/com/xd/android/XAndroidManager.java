/*
 * One shared instance holds the activity set last through setCurrActivity and hands tasks to the
 * main thread. getCurrActivity gives null until an activity has been set, and XdManager.vibrate
 * reads it.
 */
package com.xd.android;

import android.app.Activity;

public class XAndroidManager {
    private static final XAndroidManager INS = new XAndroidManager();
    private final AndroidExecutor executor = new AndroidExecutor();
    private Activity currActivity;

    public static XAndroidManager getIns() {
        return INS;
    }

    public Activity getCurrActivity() {
        return currActivity;
    }

    public void setCurrActivity(Activity activity) {
        this.currActivity = activity;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
