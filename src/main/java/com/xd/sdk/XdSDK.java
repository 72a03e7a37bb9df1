/*
 * Static facade over the XdManager singleton, so an activity can forward init and each lifecycle
 * event without holding a reference.
 */
package com.xd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.xd.framework.XdInitListener;
import com.xd.framework.XdManager;

/** Static entry to the SDK: each call is handed on to XdManager. */
public class XdSDK {

    /**
     * A failed load reports INIT_FAIL to the listener without reaching any plug-in.
     */
    public static void init(Activity activity, XdInitListener listener) {
        XdManager.get().init(activity, listener);
    }

    /**
     * Calls made before a plug-in is loaded are dropped by XdManager. This includes
     * attachBaseContext, which an activity receives before onCreate.
     */
    public static void onCreate(Bundle savedInstanceState) { XdManager.get().onCreate(savedInstanceState); }
    public static void onStart() { XdManager.get().onStart(); }
    public static void onRestart() { XdManager.get().onRestart(); }
    public static void onResume() { XdManager.get().onResume(); }
    public static void onPause() { XdManager.get().onPause(); }
    public static void onStop() { XdManager.get().onStop(); }
    public static void onNewIntent(Intent intent) { XdManager.get().onNewIntent(intent); }
    /**
     * Reaches the plug-in's subDestroy by way of BaseSDK.destroy.
     */
    public static void onDestroy() { XdManager.get().onDestroy(); }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) { XdManager.get().onActivityResult(requestCode, resultCode, data); }
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { XdManager.get().onRequestPermissionsResult(requestCode, permissions, grantResults); }
    public static void onBackPressed() { XdManager.get().onBackPressed(); }
    public static void onConfigurationChanged(Configuration newConfig) { XdManager.get().onConfigurationChanged(newConfig); }
    public static void onSaveInstanceState(Bundle outState) { XdManager.get().onSaveInstanceState(outState); }
    public static void attachBaseContext(Context context) { XdManager.get().attachBaseContext(context); }
}
