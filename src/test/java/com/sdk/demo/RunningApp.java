/*
 * Robolectric base for the app's tests. It starts WebActivity, or a subclass with changed assets,
 * runs the main looper until idle, and reads results back from the log: the URIs loaded and the
 * last message posted to the page. page sends a message as if from the page and lets the main
 * thread finish what it started. tearDown undoes the static state that one test would otherwise
 * leave to the next.
 */
package com.sdk.demo;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebExtension;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Starts WebActivity as the app does and reads what it did; the tests of each part extend it. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {
    static final String H5 = "https://h5.example/h5/agame/10001/";
    ActivityController<? extends WebActivity> controller;

    /** WebActivity with the app's assets, where the test appends lines to a file or (with null) leaves it out. */
    public static class ChangedAssets extends WebActivity {
        /**
         * Static, so startWith fills it before the activity is built, and tearDown clears it.
         */
        static final Map<String, String> changes = new HashMap<>();
        private AssetManager assets;

        @Override
        public AssetManager getAssets() {
            try {
                // Built once per activity and then reused, so changes made after the first
                // getAssets call have no effect.
                if (assets == null) {
                    File apk = File.createTempFile("assets", ".apk");
                    apk.deleteOnExit();
                    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                        for (String name : new String[]{"xdConfig.properties", "xdJy.properties", "messaging/manifest.json"}) {
                            if (!changes.containsKey(name) || changes.get(name) != null) {
                                zip.putNextEntry(new ZipEntry("assets/" + name));
                                zip.write(super.getAssets().open(name).readAllBytes());
                                // The change is appended byte for byte, so it continues the file's
                                // last line unless that line ends in a newline. Because Properties
                                // keeps the last value of a repeated key, an appended sdk_type=XX
                                // replaces the app's own.
                                zip.write(changes.getOrDefault(name, "").getBytes());
                            }
                        }
                    }
                    // The fresh AssetManager is pointed at the temporary apk by reflection, since
                    // addAssetPath is hidden from the SDK.
                    assets = AssetManager.class.getConstructor().newInstance();
                    ReflectionHelpers.callInstanceMethod(assets, "addAssetPath", ReflectionHelpers.ClassParameter.from(String.class, apk.getPath()));
                }
                return assets;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    WebActivity startWith(String name, String change) {
        ChangedAssets.changes.put(name, change);
        return start(ChangedAssets.class);
    }

    WebActivity start(Class<? extends WebActivity> type) {
        // setup takes the activity through create, start and resume; idle then runs what those
        // posted.
        controller = Robolectric.buildActivity(type).setup();
        idle();
        return controller.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void page(String message) throws Exception {
        WebExtension.Port.postFromPage(new JSONObject(message));
        idle();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    static List<String> loaded() {
        return logs("GeckoSession").stream().filter(msg -> msg.startsWith("loadUri: "))
                .map(msg -> msg.substring("loadUri: ".length())).collect(Collectors.toList());
    }

    static String lastLoaded() {
        List<String> loaded = loaded();
        // Throws if no load has been logged.
        return loaded.get(loaded.size() - 1);
    }

    /** The last message that the app posted to the page. */
    static String toPage() {
        List<String> sent = logs("WebExtension");
        // Like lastLoaded, this needs at least one logged line.
        return sent.get(sent.size() - 1).substring("to page: ".length());
    }

    @After
    public void tearDown() {
        // A test may already have destroyed the activity, but every test must have started one.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        ChangedAssets.changes.clear();
        // Resets statics that outlive a test: font scale, the shared runtime, GeckoRuntime's
        // created flag and the paid-for-test flag.
        WebActivity.fontScale = 1.0f;
        WebActivity.runtime = null;
        ReflectionHelpers.setStaticField(GeckoRuntime.class, "created", false);
        UCGameSdk.defaultSdk().setPaidForTest(false);
    }
}
