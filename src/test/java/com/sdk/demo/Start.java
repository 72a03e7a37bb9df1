/*
 * Runs as a plain Java program: main hands this one Robolectric test to JUnit, prints each
 * failure's stack trace and exits with 0 only when every test passed, else 1. The test drains the
 * main looper after setup, after each input line and after back, so work posted there, such as
 * UCGameSdk's event answers, runs before the next line is read.
 */
package com.sdk.demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.mozilla.geckoview.WebExtension;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start: launches WebActivity in Robolectric, its host here, with the app's log on standard output,
 * then plays the page from standard input: a line starting with { is a message posted into the
 * messaging extension's port, any other line a URI the page navigates to. At the end, back is pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Set before the activity is built, so log lines written while it is created already reach
        // standard output.
        ShadowLog.stream = System.out;
        WebActivity activity = Robolectric.buildActivity(WebActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.startsWith("{")) {
                // The line must parse as JSON, else JSONException ends the run, and a port must
                // already be connected, else postFromPage throws.
                WebExtension.Port.postFromPage(new JSONObject(line));
            } else if (!line.isEmpty()) {
                activity.session.loadUri(line);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
