/*
 * Singleton between the app and one channel plug-in. init reads xdConfig.properties from the
 * assets, builds the plug-in named by sdk_type through reflection, records app_id and
 * sdk_channel_id as the page's init data, and then starts the plug-in. Login, logout, exit and
 * upload go to the plug-in as an ILoginSDK, and pay goes as an IPaySDK, so they need a successful
 * init and a plug-in implementing those interfaces. Share, adverts and vibration are handled here.
 */
package com.xd.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import com.xd.XParam;
import com.xd.XUtils;
import com.xd.android.XAndroidManager;
import com.xd.framework.module.advert.XdAdvertListener;
import com.xd.framework.module.exit.XdExitListener;
import com.xd.framework.module.h5.XdH5InitResultedDTO;
import com.xd.framework.module.login.XdLoginListener;
import com.xd.framework.module.login.XdLoginResult;
import com.xd.framework.module.pay.XdPayListener;
import com.xd.framework.module.pay.domain.XdPayParams;
import com.xd.framework.module.share.XdShareListener;
import com.xd.properties.PropertiesUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AccountType;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.BaseSDK;
import com.xd.sdk.DataType;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.SDKType;
import com.xd.sdk.advert.AdvertParams;
import com.xd.sdk.login.ILoginSDK;
import com.xd.sdk.login.SDKLoginListener;
import com.xd.sdk.login.SDKLoginResult;
import com.xd.sdk.pay.IPaySDK;
import com.xd.sdk.pay.SDKPayListener;
import com.xd.sdk.pay.SDKPayParams;
import com.xd.sdk.pay.SDKPaySignParams;
import com.xd.sdk.share.ShareParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import adservice.RewardAdService;

/** Loads the channel plug-in named in xdConfig.properties and hands the app's calls on to it. */
public class XdManager {
    private static final String TAG = "XdManager";
    private static final XdManager INS = new XdManager();

    /**
     * Set only by a successful load in init; it stays null before that, which the lifecycle
     * methods check.
     */
    private BaseSDK sdk;
    private XdData xdData;
    private String sdkChannelId;

    public static XdManager get() {
        return INS;
    }

    public void init(Activity activity, XdInitListener listener) {
        Properties properties = PropertiesUtils.loadProperties(activity, "xdConfig.properties");
        // A missing file gives null properties, and a missing or unknown sdk_type makes valueOf
        // throw. Both land in the catch below; for example, sdk_type=XX ends in onFail with
        // INIT_FAIL, code 1001.
        try {
            SDKType type = SDKType.valueOf(properties.getProperty("sdk_type"));
            // The class must extend BaseSDK and have a public constructor taking its SDKType. A
            // class without these, or one missing from the build, also fails init.
            sdk = (BaseSDK) Class.forName(type.getClassName()).getConstructor(SDKType.class).newInstance(type);
        } catch (Exception e) {
            Log.e(TAG, "no plug-in for xdConfig.properties", e);
            listener.onFail(ErrorMsg.fromCode(SDKResultCode.INIT_FAIL));
            // Returns before the fields below are set, so a failed init leaves xdData and
            // sdkChannelId as they were, which is null on a first run.
            return;
        }
        sdkChannelId = properties.getProperty("sdk_channel_id");
        // Built before sdk.init so it is already there if the plug-in reports success from inside
        // that call.
        xdData = new XdData(XUtils.toJson(new XdH5InitResultedDTO(properties.getProperty("app_id"), sdkChannelId)));
        sdk.init(activity, listener);
    }

    public XdData getXdData() {
        return xdData;
    }

    public String getSdkChannelId() {
        return sdkChannelId;
    }

    /**
     * The plug-in gets an empty parameter list, where the overload below passes the account type.
     */
    public void login(Activity activity, XdLoginListener listener) {
        ((ILoginSDK) sdk).login(toSDKLoginListener(listener), new ArrayList<>());
    }

    public void login(Activity activity, AccountType accountType, XdLoginListener listener) {
        // The plug-in receives one parameter, type, taken from the page's account type; the log
        // shows it as login: [type=a].
        List<XParam> xParams = Collections.singletonList(new XParam("type", accountType.getType()));
        Log.i(TAG, "login: " + xParams);
        ((ILoginSDK) sdk).login(toSDKLoginListener(listener), xParams);
    }

    /**
     * Success becomes an XdLoginResult holding the SDKType name, such as JY, and the very same
     * auth-param map. Failures and logouts pass straight through.
     */
    private SDKLoginListener toSDKLoginListener(final XdLoginListener listener) {
        return new SDKLoginListener() {
            @Override
            public void loginSucceed(SDKLoginResult result) {
                listener.loginSucceed(new XdLoginResult(result.getType().name(), result.getAuthParams()));
            }

            @Override
            public void loginFail(ErrorMsg errorMsg) {
                listener.loginFail(errorMsg);
            }

            @Override
            public void onLogout() {
                listener.onLogout();
            }
        };
    }

    public void logout() {
        ((ILoginSDK) sdk).logout();
    }

    public void exitSDK(XdExitListener listener) {
        ((ILoginSDK) sdk).exitSDK(listener::onGameExit);
    }

    public void uploadData(AnalysisData analysisData) {
        ((ILoginSDK) sdk).uploadData(analysisData);
    }

    /**
     * The callback URL and expand value are stored on the plug-in before pay, so it can read them
     * with getExtraValue while paying. They stay until the next pay overwrites them, nulls
     * included.
     */
    public void pay(Activity activity, XdPayParams params, final XdPayListener listener) {
        sdk.setExtraValue(DataType.CALLBACK_URL, params.getCallbackUrl());
        sdk.setExtraValue(DataType.SDK_EXPAND, params.getSdkExpand());
        // Money goes on unchanged in fen, for example 600 for 6 yuan. An empty paySign is passed
        // as it is, and the plug-in may then call needGetPaySign.
        SDKPayParams payParams = new SDKPayParams(params.getOrderId(), params.getMoney(), params.getPaySign());
        ((IPaySDK) sdk).pay(payParams, new SDKPayListener() {
            @Override
            public void onSucceed() {
                listener.onSucceed();
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
                listener.onFail(errorMsg);
            }

            @Override
            public void needGetPaySign(SDKPaySignParams signParams) {
                // The sign is the game server's to make: without it there is no pay.
                Log.e(TAG, "pay has no paySign: " + signParams);
                // Reaches the app as onFail with PAY_END, code 2001.
                listener.onFail(ErrorMsg.fromCode(SDKResultCode.PAY_END));
            }
        });
    }

    /** Opens Android's share sheet with the title, content and url. */
    public void share(Activity activity, ShareParams params, XdShareListener listener) {
        // The text joins content and url with a space, so a null content or url appears in it as
        // the word null.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.getTitle())
                .putExtra(Intent.EXTRA_TEXT, params.getContent() + " " + params.getUrl());
        try {
            activity.startActivity(Intent.createChooser(intent, params.getTitle()));
        } catch (Exception e) {
            listener.onFail(ErrorMsg.create(-1, String.valueOf(e)));
            return;
        }
        // Success here means only that the chooser opened; onCancel is not called from this
        // method.
        listener.onSucceed();
    }

    public void showAdvert(AdvertParams params, XdAdvertListener listener) {
        // Only the listener's onSucceed is handed on, under the advert type's name, such as
        // REWARD.
        RewardAdService.show(params.getType().name(), listener::onSucceed);
    }

    public void vibrate(long milliseconds) {
        // Uses the activity last set on XAndroidManager, so one must have been set.
        Activity activity = XAndroidManager.getIns().getCurrActivity();
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }

    /**
     * Each lifecycle call reaches the plug-in only once init has loaded one; earlier calls are
     * dropped.
     */
    public void onCreate(Bundle savedInstanceState) { if (sdk != null) sdk.onCreate(savedInstanceState); }
    public void onStart() { if (sdk != null) sdk.onStart(); }
    public void onRestart() { if (sdk != null) sdk.onRestart(); }
    public void onResume() { if (sdk != null) sdk.onResume(); }
    public void onPause() { if (sdk != null) sdk.onPause(); }
    public void onStop() { if (sdk != null) sdk.onStop(); }
    public void onNewIntent(Intent intent) { if (sdk != null) sdk.onNewIntent(intent); }
    public void onDestroy() { if (sdk != null) sdk.destroy(); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { if (sdk != null) sdk.onActivityResult(requestCode, resultCode, data); }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { if (sdk != null) sdk.onRequestPermissionsResult(requestCode, permissions, grantResults); }
    public void onBackPressed() { if (sdk != null) sdk.onBackPressed(); }
    public void onConfigurationChanged(Configuration newConfig) { if (sdk != null) sdk.onConfigurationChanged(newConfig); }
    public void onSaveInstanceState(Bundle outState) { if (sdk != null) sdk.onSaveInstanceState(outState); }
    public void attachBaseContext(Context context) { if (sdk != null) sdk.attachBaseContext(context); }
}
