/*
 * Plays the page's side of the bridge: page posts a JSON message of method and data into the
 * extension's port and toPage reads the next message sent back, while the log tags of UCGameSdk,
 * XdManager and the plug-in show what ran in between. Within a test order matters, since init's
 * answer is what lets login, pay and the rest go ahead, and UCGameSdk answers only once the main
 * looper runs.
 */
package com.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;

import com.xd.sdk.XdH5brSDK;

import cn.uc.gamesdk.UCGameSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/** The page's messages through the bridge. */
public class XdH5brSDKTest extends RunningApp {
    @Test
    public void pageInitLoginLogoutAndAdvert() throws Exception {
        start(WebActivity.class);
        // init answers with the appId 10001 and channelId jy, the same values the configured
        // h5_uri test sees.
        page("{\"method\":\"init\",\"data\":\"\"}");
        assertEquals("{\"m\":\"initSucceed\",\"data\":{\"appId\":\"10001\",\"channelId\":\"jy\"}}", toPage());
        page("{\"method\":\"login\",\"data\":{\"type\":\"guest\"}}");
        assertTrue(logs("XdManager").contains("login: [type=guest]"));
        assertTrue(toPage().startsWith("{\"m\":\"loginSucceed\",\"data\":{\"type\":\"JY\",\"authParams\":{\"sid\":"));
        page("{\"method\":\"logout\",\"data\":\"\"}");
        // logout reloads the page, so the newest GeckoSession log line is the reload entry
        // carrying the current URI, which starts with H5.
        assertTrue(logs("GeckoSession").get(logs("GeckoSession").size() - 1).startsWith("reload: " + H5));
        page("{\"method\":\"showAdvert\",\"data\":\"\"}");
        assertEquals("{\"m\":\"showAdSuccess\",\"data\":\"\"}", toPage());
    }

    @Test
    public void loginBeforeInitWaitsForIt() throws Exception {
        // Clearing the singleton forces a fresh XdH5brSDK, so this test does not inherit an
        // initialized one from an earlier test.
        ReflectionHelpers.setStaticField(XdH5brSDK.class, "ins", null);
        controller = Robolectric.buildActivity(WebActivity.class).create();
        // Only create has run and only the first posted task is executed, so login arrives before
        // init has completed; the loginSucceed answer shows that login waited for init instead of
        // failing.
        shadowOf(Looper.getMainLooper()).runOneTask();
        page("{\"method\":\"login\",\"data\":\"\"}");
        assertTrue(toPage().startsWith("{\"m\":\"loginSucceed\""));
    }

    @Test
    public void payWithAndWithoutASign() throws Exception {
        start(WebActivity.class);
        // Left open so each send closes it with or without a paySign; money 150 reaches UCGameSdk
        // as amount=1.50, so money counts hundredths.
        String pay = "{\"method\":\"pay\",\"data\":{\"orderId\":\"o1\",\"money\":150,\"callbackUrl\":\"https://cb\",\"sdkExpand\":\"acc\"";
        page(pay + "}}");
        assertTrue(logs("XdManager").get(0).startsWith("pay has no paySign: "));
        // Without a sign UCGameSdk is never called, yet the page still gets payEnd.
        assertTrue(logs("UCGameSdk").isEmpty());
        assertEquals("{\"m\":\"payEnd\",\"data\":\"\"}", toPage());
        page(pay + ",\"paySign\":\"s1\"}}");
        String ucPay = logs("UCGameSdk").get(0);
        for (String param : new String[]{"amount=1.50", "cpOrderId=o1", "sign=s1", "signType=MD5", "notifyUrl=https://cb", "accountId=acc"}) {
            assertTrue(ucPay, ucPay.contains(param));
        }
        // By default UCGameSdk answers unpaid, which the plug-in logs as 页面关闭; after
        // setPaidForTest(true) the same request logs pay succ instead.
        assertTrue(logs("XdSDK_JY").contains("页面关闭"));
        UCGameSdk.defaultSdk().setPaidForTest(true);
        page(pay + ",\"paySign\":\"s1\"}}");
        assertTrue(logs("XdSDK_JY").contains("pay succ"));
        assertEquals("{\"m\":\"payEnd\",\"data\":\"\"}", toPage());
    }

    @Test
    public void pageUploadDataShareAndExit() throws Exception {
        WebActivity activity = start(WebActivity.class);
        page("{\"method\":\"uploadData\",\"data\":{\"key\":\"roleLogin\"}}");
        assertTrue(logs("XdSDK_JY").contains("开始上传角色信息：roleLogin"));
        page("{\"method\":\"share\",\"data\":{\"title\":\"t\",\"content\":\"c\",\"url\":\"https://u\"}}");
        // The started activity wraps the share, so the SEND intent is read from its EXTRA_INTENT;
        // its text is content and url joined by one space.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("c https://u", send.getStringExtra(Intent.EXTRA_TEXT));
        page("{\"method\":\"exitSDK\",\"data\":\"\"}");
        assertTrue(logs("XdSDK_JY").contains("退出程序"));
        // Unlike back, exitSDK only logs the plug-in's exit and leaves the process alive.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void vibrateTakesMillisecondsAndLogsABadValue() {
        WebActivity activity = start(WebActivity.class);
        XdH5brSDK.getIns().vibrate("200");
        // "x" is not a number; the bad value is logged under XdSDK_h5 instead of thrown, so the
        // vibrator keeps the 200 milliseconds of the first call.
        XdH5brSDK.getIns().vibrate("x");
        idle();
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(logs("XdSDK_h5").contains("vibrate 参数错误:x"));
    }
}
