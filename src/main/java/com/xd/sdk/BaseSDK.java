/*
 * Base of every channel plug-in. init stores the activity and the init listener, then runs the
 * subclass's subInit, and the subclass reports back through initSucceed or initFail, at once or
 * later. XdManager also leaves values keyed by DataType here, and log tags lines with the type,
 * such as XdSDK_JY.
 */
package com.xd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.xd.framework.XdInitListener;
import com.xd.result.ErrorMsg;

import java.util.EnumMap;
import java.util.Map;

/** A channel plug-in. Lifecycle hooks do nothing unless the plug-in overrides them. */
public abstract class BaseSDK {
    private final SDKType type;
    /**
     * getExtraValue gives null for a type that was never set, and a null that was set is kept.
     */
    private final Map<DataType, String> extraValues = new EnumMap<>(DataType.class);
    private Activity activity;
    private XdInitListener initListener;

    public BaseSDK(SDKType type) {
        this.type = type;
    }

    public SDKType getType() {
        return type;
    }

    public Activity getActivity() {
        return activity;
    }

    public void init(Activity activity, XdInitListener initListener) {
        // Both fields are set before subInit, because a plug-in that finishes at once calls
        // initSucceed inside it, and that needs initListener.
        this.activity = activity;
        this.initListener = initListener;
        subInit();
    }

    public void destroy() {
        subDestroy();
    }

    protected abstract void subInit();

    protected abstract void subDestroy();

    protected void initSucceed() {
        initListener.onSucceed();
    }

    protected void initFail(ErrorMsg errorMsg) {
        initListener.onFail(errorMsg);
    }

    public void setExtraValue(DataType dataType, String value) {
        extraValues.put(dataType, value);
    }

    public String getExtraValue(DataType dataType) {
        return extraValues.get(dataType);
    }

    public void log(String msg) {
        Log.i("XdSDK_" + type.name(), msg);
    }

    public void onCreate(Bundle savedInstanceState) {}
    public void onStart() {}
    public void onRestart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onNewIntent(Intent intent) {}
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
    public void onBackPressed() {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onSaveInstanceState(Bundle outState) {}
    public void attachBaseContext(Context context) {}
}
