/*
 * Small UI and package helpers: a short toast, an alert whose OK button just closes it, and the
 * channel id from the application's meta-data.
 */
package com.xd.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

public class XAndroidUtils {

    public static void showTips(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showErrorDialog(Activity activity, String msg) {
        new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("OK", null).show();
    }

    /** The app's own channel: the application meta-data channel_id, "" when absent. */
    public static String getChannelId(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the application declares no meta-data. A numeric value comes
            // back as a number, so it is turned into a string: 1001 gives "1001".
            Object channelId = metaData == null ? null : metaData.get("channel_id");
            return channelId == null ? "" : channelId.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
