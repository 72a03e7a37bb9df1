/*
 * Each test launches WebActivity through the RunningApp helpers, optionally passing a config
 * file's content to startWith, and then checks what the launch left behind: the URIs the session
 * loaded, toasts, window attributes, a recreated activity or a killed process. Work the activity
 * posts to the main looper shows up only after idle, so tests that recreate, finish or exit call
 * idle before asserting.
 */
package com.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The host: launch, the URL and its channel, debug, display, routing and back. */
public class WebActivityTest extends RunningApp {
    @Test
    public void launchInitsThroughThePlugInAndLoadsTheH5Url() {
        // Whole seconds, so the URL's timestamp must fall in the closed range [before, now]; e.g.
        // before 100, URL 101 and now 101 passes, while 99 would mean a stale value.
        long before = System.currentTimeMillis() / 1000;
        start(WebActivity.class);
        // Pattern.quote keeps the ?, . and & of the fixed prefix literal, and only the trailing
        // digits are captured; the 1 after H5 is the channel when no channel_id meta-data is set.
        Matcher url = Pattern.compile(Pattern.quote(H5 + "1?packageName=com.sdk.demo&versionName=1.0&timestamp=") + "(\\d+)")
                .matcher(loaded().get(0));
        assertTrue(loaded().get(0), url.matches());
        long timestamp = Long.parseLong(url.group(1));
        assertTrue(timestamp >= before && timestamp <= System.currentTimeMillis() / 1000);
        assertFalse(WebActivity.runtime.getSettings().getConsoleOutputEnabled());
    }

    @Test
    public void theAppsOwnChannelComesBeforeChannelId() {
        Bundle metaData = new Bundle();
        // Put into the package info Robolectric serves before start, so the launch reads it; the
        // URL then carries 77 where it carried 1 in the launch test.
        metaData.putString("channel_id", "77");
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.sdk.demo").applicationInfo.metaData = metaData;
        start(WebActivity.class);
        assertTrue(loaded().get(0).startsWith(H5 + "77?"));
    }

    @Test
    public void sdkChannelIdAndConfiguredH5Uri() {
        // h5_uri's $appid and $channelId take 10001 and jy, and since that URI already has a ?,
        // the package, version and timestamp query follows with &.
        startWith("xdConfig.properties", "use_sdk_channel_id=true\nh5_uri=https://h5.example/play?a=$appid&c=$channelId\n");
        assertTrue(loaded().get(0), loaded().get(0).startsWith("https://h5.example/play?a=10001&c=jy&packageName=com.sdk.demo&"));
    }

    @Test
    public void h5DebugShowsATipAndTurnsOnConsoleOutput() {
        startWith("xdConfig.properties", "h5_debug=true\n");
        assertEquals("webview开启Debug！", ShadowToast.getTextOfLatestToast());
        assertTrue(WebActivity.runtime.getSettings().getConsoleOutputEnabled());
    }

    @Test
    public void setFontScaleRecreatesTheActivityWithThatScale() {
        WebActivity activity = start(WebActivity.class);
        // Recreation happens on the main looper, so only after idle does the controller hold the
        // new activity with fontScale 1.5.
        activity.setFontScale(1.5f);
        idle();
        assertNotSame(activity, controller.get());
        assertEquals(1.5f, controller.get().getResources().getConfiguration().fontScale, 0);
    }

    @Test
    public void fullscreenWithoutTitleIntoTheNotchAboveTheKeyboard() {
        Window window = start(WebActivity.class).getWindow();
        assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.getAttributes().layoutInDisplayCutoutMode);
        View child = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        // Fires the layout listeners by hand; afterwards the content's first child must be exactly
        // as tall as the visible display frame.
        child.getViewTreeObserver().dispatchOnGlobalLayout();
        Rect frame = new Rect();
        child.getWindowVisibleDisplayFrame(frame);
        assertEquals(frame.height(), child.getLayoutParams().height);
    }

    @Test
    public void theWebViewClientDecidesEachLoad() {
        WebActivity activity = start(WebActivity.class);
        activity.session.loadUri("https://h5.example/next");
        assertEquals("https://h5.example/next", lastLoaded());
        assertFalse(activity.isFinishing());
        activity.session.loadUri("xdgame://Close");
        idle();
        assertEquals("xdgame://Close", lastLoaded());
        assertTrue(activity.isFinishing());
        activity.session.loadUri("xdgame://CallBack");
        assertEquals("xdgame://Close", lastLoaded());
    }

    @Test
    public void backExitsThroughThePlugInAndKillsTheProcess() {
        // Back goes through the plug-in's exit; ShadowProcess records the kill instead of ending
        // the test JVM.
        start(WebActivity.class).onBackPressed();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
