/*
 * Checks XdManager's init failures and its teardown through WebActivity launches, reading the
 * dialog, the loaded URIs and the log tags after each step.
 */
package com.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.xd.framework.XdManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** The framework: init through the plug-in and its end. */
public class XdManagerTest extends RunningApp {
    @Test
    public void initFailsWithoutItsConfig() {
        startWith("xdJy.properties", null);
        assertEquals("缺乏xdJy配置!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(loaded().isEmpty());
        // The first activity is torn down before the second launch.
        controller.pause().stop().destroy();
        startWith("xdConfig.properties", "sdk_type=NONE\n");
        // Counts 2 because the init error is logged twice in that launch; with either config
        // failing, no URI is loaded.
        assertEquals(2, Collections.frequency(logs("WebActivity"), "init errorMsg!初始化失败"));
        assertTrue(loaded().isEmpty());
    }

    @Test
    public void destroyEndsThePlugIn() {
        start(WebActivity.class);
        controller.pause().stop().destroy();
        XdManager.get().logout();
        idle();
        // After destroy, logout still begins, but its success entry never appears even once the
        // looper has run.
        assertTrue(logs("XdSDK_JY").contains("开始注销登录"));
        assertFalse(logs("XdSDK_JY").contains("注销成功"));
    }
}
