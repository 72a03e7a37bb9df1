package com.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.xd.framework.XdManager;
import com.xd.sdk.XdH5brSDK;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.WebExtension;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static final String H5 = "https://h5.example/h5/agame/10001/";
    private static final String CALLBACK = "javascript:xdSdkJsGetMessage(";
    private ActivityController<? extends WebActivity> controller;

    /** WebActivity with the app's assets, where the test appends lines to a file or (with null) leaves it out. */
    public static class ChangedAssets extends WebActivity {
        static final Map<String, String> changes = new HashMap<>();
        private AssetManager assets;

        @Override
        public AssetManager getAssets() {
            try {
                if (assets == null) {
                    File apk = File.createTempFile("assets", ".apk");
                    apk.deleteOnExit();
                    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                        for (String name : new String[]{"xdConfig.properties", "xdJy.properties", "messaging/manifest.json"}) {
                            if (!changes.containsKey(name) || changes.get(name) != null) {
                                zip.putNextEntry(new ZipEntry("assets/" + name));
                                zip.write(super.getAssets().open(name).readAllBytes());
                                zip.write(changes.getOrDefault(name, "").getBytes());
                            }
                        }
                    }
                    assets = AssetManager.class.getConstructor().newInstance();
                    ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ReflectionHelpers.ClassParameter.from(String.class, apk.getPath()));
                }
                return assets;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private WebActivity startWith(String name, String change) {
        ChangedAssets.changes.put(name, change);
        return start(ChangedAssets.class);
    }

    private WebActivity start(Class<? extends WebActivity> type) {
        controller = Robolectric.buildActivity(type).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void page(String message) throws Exception {
        WebExtension.Port.postFromPage(new JSONObject(message));
        idle();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static List<String> loaded() {
        return logs("GeckoSession").stream().filter(msg -> msg.startsWith("loadUri: "))
                .map(msg -> msg.substring("loadUri: ".length())).collect(Collectors.toList());
    }

    private static String lastLoaded() {
        List<String> loaded = loaded();
        return loaded.get(loaded.size() - 1);
    }

    @Test
    public void launchInitsThroughThePlugInAndLoadsTheH5Url() {
        long before = System.currentTimeMillis() / 1000;
        start(WebActivity.class);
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
        metaData.putString("channel_id", "77");
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.sdk.demo").applicationInfo.metaData = metaData;
        start(WebActivity.class);
        assertTrue(loaded().get(0).startsWith(H5 + "77?"));
    }

    @Test
    public void sdkChannelIdAndConfiguredH5Uri() {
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
    public void initFailsWithoutItsConfig() {
        startWith("xdJy.properties", null);
        assertEquals("缺乏xdJy配置!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(loaded().isEmpty());
        controller.pause().stop().destroy();
        startWith("xdConfig.properties", "sdk_type=NONE\n");
        assertEquals(2, Collections.frequency(logs("WebActivity"), "init errorMsg!初始化失败"));
        assertTrue(loaded().isEmpty());
    }

    @Test
    public void pageInitLoginLogoutAndAdvert() throws Exception {
        start(WebActivity.class);
        page("{\"method\":\"init\",\"data\":\"\"}");
        assertEquals(CALLBACK + "{\"m\":\"initSucceed\",\"data\":{\"appId\":\"10001\",\"channelId\":\"jy\"}})", lastLoaded());
        page("{\"method\":\"login\",\"data\":{\"type\":\"guest\"}}");
        assertTrue(logs("XdManager").contains("login: [type=guest]"));
        assertTrue(lastLoaded().startsWith(CALLBACK + "{\"m\":\"loginSucceed\",\"data\":{\"type\":\"JY\",\"authParams\":{\"sid\":"));
        page("{\"method\":\"logout\",\"data\":\"\"}");
        assertTrue(logs("GeckoSession").get(logs("GeckoSession").size() - 1).startsWith("reload: " + H5));
        page("{\"method\":\"showAdvert\",\"data\":\"\"}");
        assertEquals(CALLBACK + "{\"m\":\"showAdSuccess\",\"data\":\"\"})", lastLoaded());
    }

    @Test
    public void loginBeforeInitWaitsForIt() throws Exception {
        ReflectionHelpers.setStaticField(XdH5brSDK.class, "ins", null);
        controller = Robolectric.buildActivity(WebActivity.class).create();
        shadowOf(Looper.getMainLooper()).runOneTask();
        page("{\"method\":\"login\",\"data\":\"\"}");
        assertTrue(lastLoaded().startsWith(CALLBACK + "{\"m\":\"loginSucceed\""));
    }

    @Test
    public void payWithAndWithoutASign() throws Exception {
        start(WebActivity.class);
        String pay = "{\"method\":\"pay\",\"data\":{\"orderId\":\"o1\",\"money\":150,\"callbackUrl\":\"https://cb\",\"sdkExpand\":\"acc\"";
        page(pay + "}}");
        assertTrue(logs("XdManager").get(0).startsWith("pay has no paySign: "));
        assertTrue(logs("UCGameSdk").isEmpty());
        assertEquals(CALLBACK + "{\"m\":\"payEnd\",\"data\":\"\"})", lastLoaded());
        page(pay + ",\"paySign\":\"s1\"}}");
        String ucPay = logs("UCGameSdk").get(0);
        for (String param : new String[]{"amount=1.50", "cpOrderId=o1", "sign=s1", "signType=MD5", "notifyUrl=https://cb", "accountId=acc"}) {
            assertTrue(ucPay, ucPay.contains(param));
        }
        assertTrue(logs("XdSDK_JY").contains("页面关闭"));
        UCGameSdk.defaultSdk().setPaidForTest(true);
        page(pay + ",\"paySign\":\"s1\"}}");
        assertTrue(logs("XdSDK_JY").contains("pay succ"));
        assertEquals(CALLBACK + "{\"m\":\"payEnd\",\"data\":\"\"})", lastLoaded());
    }

    @Test
    public void pageUploadDataShareAndExit() throws Exception {
        WebActivity activity = start(WebActivity.class);
        page("{\"method\":\"uploadData\",\"data\":{\"key\":\"roleLogin\"}}");
        assertTrue(logs("XdSDK_JY").contains("开始上传角色信息：roleLogin"));
        page("{\"method\":\"share\",\"data\":{\"title\":\"t\",\"content\":\"c\",\"url\":\"https://u\"}}");
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("c https://u", send.getStringExtra(Intent.EXTRA_TEXT));
        page("{\"method\":\"exitSDK\",\"data\":\"\"}");
        assertTrue(logs("XdSDK_JY").contains("退出程序"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backExitsThroughThePlugInAndKillsTheProcess() {
        start(WebActivity.class).onBackPressed();
        idle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void vibrateTakesMillisecondsAndLogsABadValue() {
        WebActivity activity = start(WebActivity.class);
        XdH5brSDK.getIns().vibrate("200");
        XdH5brSDK.getIns().vibrate("x");
        idle();
        assertEquals(200, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(logs("XdSDK_h5").contains("vibrate 参数错误:x"));
    }

    @Test
    public void destroyEndsThePlugIn() {
        start(WebActivity.class);
        controller.pause().stop().destroy();
        XdManager.get().logout();
        idle();
        assertTrue(logs("XdSDK_JY").contains("开始注销登录"));
        assertFalse(logs("XdSDK_JY").contains("注销成功"));
    }

    @After
    public void tearDown() {
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        ChangedAssets.changes.clear();
        WebActivity.fontScale = 1.0f;
        UCGameSdk.defaultSdk().setPaidForTest(false);
    }
}
