/*
 * Hosts an H5 game page in a full-screen GeckoView and passes the activity lifecycle to the
 * XdH5brSDK singleton. onCreate sets up the window and layout, picks Gecko runtime settings from
 * the h5_debug flag in xdConfig.properties, creates the session, and hands view, session and
 * runtime to the SDK's init. go() runs only from that init's success callback. It builds the page
 * URL from config values and a login DTO, routes each Gecko load request through a WebViewClient's
 * URL rules, then opens the session and loads the URL on the manager's executor. Back press asks
 * the SDK to exit.
 */
package com.sdk.demo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.sdk.xd_privacy.XdPrivacyAndroidBug5497Workaround;
import com.sdk.xd_privacy.common.DisplayUtil;
import com.smarx.notchlib.NotchScreenManager;
import com.xd.XUtils;
import com.xd.android.XAndroidManager;
import com.xd.android.XAndroidUtils;
import com.xd.android.XResUtils;
import com.xd.framework.XdInitListener;
import com.xd.framework.module.exit.XdExitListener;
import com.xd.properties.PropertiesUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.XdH5brSDK;
import com.xdgame.module.login.dto.LoginDTO;

import java.util.List;
import java.util.Properties;

import org.mozilla.geckoview.AllowOrDeny;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoRuntimeSettings;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSessionSettings;
import org.mozilla.geckoview.GeckoView;

public class WebActivity extends  Activity {

    private String TAG ="WebActivity";

    private GeckoView webView;
    /**
     * Static, so it outlives any single instance of this activity; the null check in onCreate
     * relies on that.
     */
    static GeckoRuntime runtime;
    private LinearLayout linearLayout;


    /**
     * Replaced by a new, unopened session in each onCreate; go() installs the delegate, applies
     * settings, opens it and loads the URL.
     */
    GeckoSession session = null;

    // 设置字体相关
    static float fontScale = 1.0f; //这是字体的倍数
    // 重写Resources方法，设置字体倍数
    @Override
    public Resources getResources() {
        // Passes the platform resources and the static fontScale to DisplayUtil, which supplies
        // the Resources this activity returns.
        return DisplayUtil.getResources(WebActivity.this, super.getResources(), fontScale);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context through DisplayUtil with the same static fontScale that
        // getResources uses.
        super.attachBaseContext(DisplayUtil.attachBaseContext(newBase, fontScale));
    }

    // 提供给外部使用，用来设置字体倍数
    public void setFontScale(float scale) {
        // Static, so the value also holds for every later instance of this activity, not just the
        // one being recreated.
        fontScale = scale;
        // 重新加载此Activity
        DisplayUtil.recreate(this);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "onCreate!");
        XAndroidManager.getIns().setCurrActivity(this);
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView, which follows two lines below.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Looked up by name at runtime; the same ID is inflated a second time further down.
        int activityID = XResUtils.getLayoutID("activity_privacy_webview", this);
        setContentView(activityID);

        XdPrivacyAndroidBug5497Workaround.assistActivity(this);

        // go() loads the file again. Here only h5_debug is read, and any value other than exactly
        // "true", including a missing key, leaves console output off.
        Properties sdkProperties = PropertiesUtils.loadProperties(this, "xdConfig.properties");
        String h5_debug = sdkProperties.getProperty("h5_debug");



        // gecko
        GeckoRuntimeSettings.Builder runtimeBuilder = new GeckoRuntimeSettings.Builder()
                .allowInsecureConnections(GeckoRuntimeSettings.ALLOW_ALL)
                .javaScriptEnabled(true)
                .doubleTapZoomingEnabled(false)
                .inputAutoZoomEnabled(false)
                .forceUserScalableEnabled(false)
                .aboutConfigEnabled(true)
                .webManifest(true)
                .consoleOutput(false);

        if ("true".equals(h5_debug)) {
            XAndroidUtils.showTips(WebActivity.this, "webview开启Debug！");
            runtimeBuilder.consoleOutput(true);
        }

        // The view comes from the content layout; it receives the session only after go() has
        // opened it.
        webView = findViewById(XResUtils.getID("privacy_webView", this));

        session = new GeckoSession();
        // The engine allows one runtime per process: a recreated or reopened activity reuses it.
        if (runtime == null) {
            runtime = GeckoRuntime.create(WebActivity.this, runtimeBuilder.build());
        }


        LayoutInflater inflater = getLayoutInflater();
        // Inflates the same layout again with no parent; this copy is separate from the one set as
        // the content view.
        linearLayout = (LinearLayout) inflater.inflate(activityID, null);

        // The page is loaded only after a successful init; on failure the message is logged and
        // go() never runs.
        XdH5brSDK.getIns().init(this,webView, session, runtime, new XdInitListener() {
            @Override
            public void onSucceed() {
                Log.e(TAG, "sdk init onSucceed!");
                go();
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
                Log.e(TAG, "init errorMsg!"+errorMsg.getMsg());
            }
        });
        // Forwarded after init is requested; savedInstanceState is null on a first launch.
        XdH5brSDK.getIns().onCreate(savedInstanceState);

    }


    void go() {
        LoginDTO uDto = new LoginDTO();
        // Timestamp in whole seconds, for example 12345678 ms becomes "12345".
        uDto.setBaseValue(this).setTimestamp(String.valueOf(System.currentTimeMillis() / 1000L));
        Properties sdkProperties = PropertiesUtils.loadProperties(this, "xdConfig.properties");
        String appId = sdkProperties.getProperty("app_id");
        String channelId =sdkProperties.getProperty("channel_id");
        // channelId starts as the config value. The device channel replaces it, or the SDK channel
        // when use_sdk_channel_id is exactly "true", but only if the result is non-empty. For
        // example, config "c1" with an empty resolved channel stays "c1".
        String real_channel_id=XAndroidUtils.getChannelId(this);

        String use_sdk_channel_id= sdkProperties.getProperty("use_sdk_channel_id");
        if ("true".equals(use_sdk_channel_id)) {
            Log.e(TAG, "use_sdk_channel_id");
            real_channel_id = XdH5brSDK.getIns().getSdkChannelId() ;
            Log.e(TAG, "use_sdk_channel_id:"+real_channel_id);
        }

        if (XUtils.isEmpty(real_channel_id)){
            Log.e(TAG, "use defaultChannelId!");
        }else{
            channelId=real_channel_id;
        }
        Log.e(TAG, "channelId:"+channelId);

        // $appid and $channelId are filled in below. A non-empty h5_uri from config replaces this
        // template and gets the same substitution.
        String defaultH5Uri = "https://h5.example/h5/agame/$appid/$channelId";
        String h5Uri = defaultH5Uri;
        try {
            String temH5Uri = sdkProperties.getProperty("h5_uri");
            if (XUtils.isNotEmpty(temH5Uri)) {
                h5Uri = temH5Uri;
            }
        } catch (Exception exception) {
        }
        // app_id must be present and channelId non-null, because String.replace throws
        // NullPointerException on a null replacement.
        h5Uri = h5Uri.replace("$appid", appId).replace("$channelId", channelId);
        // Combines the filled URI with the DTO's values through XUtils to give the URL that is
        // loaded.
        String url = XUtils.getUrlWithParams(h5Uri, uDto);
        Log.e(TAG, "h5Url:"+url);

         // This client is not attached to any Android WebView. Only shouldOverrideUrlLoading is
         // used, called from the Gecko navigation delegate with a null WebView; the other
         // overrides do nothing.
         WebViewClient webViewClient =new  WebViewClient() {

            @Override

            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {

            }
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                String alipaywschema = "a"+"l"+"i"+"p"+"a"+"y"+"s"+":"+"/"+"/"+"p"+"l"+"a"+"t"+"f"+"o"+"r"+"m"+"a"+"p"+"i"+"/"+"s"+"t";

                String pay_vxwchema=   "w"+"e"+"i"+"x"+"i"+"n";
                // A URL containing this marker goes to an external app through ACTION_VIEW when
                // isWAvilible finds its package, otherwise a tip is shown. In both cases true
                // keeps it out of the page.
                if (url.contains(pay_vxwchema)) {
                    if (isWAvilible(WebActivity.this)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else {
                        XAndroidUtils.showTips(WebActivity.this, "未安装微信,请安装后再试!");
                    }
                    return true;
                }

                // Unlike the branch above, a missing handler here returns false, so Gecko loads
                // the URL in the page instead of showing a tip.
                if (url.contains(alipaywschema)) {
                    if (checkAInstalled(WebActivity.this)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else {
                       return false;
                    }
                    return true;
                }


                // Only exact matches count; both xdgame URLs end the activity through
                // runOnUiThread.
                if (url.equals("xdgame://CallBack")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    return true;
                }

                if (url.equals("xdgame://Close")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }


                return false;
            }

            @Override

            public void onPageFinished(WebView webView, String url) {

            }


        };

        // Every page load asks the client first; a URL it takes over is kept out of the page.
        session.setNavigationDelegate(new GeckoSession.NavigationDelegate() {
            @Override
            public GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession geckoSession, GeckoSession.NavigationDelegate.LoadRequest request) {
                // Answered synchronously: a true result from the client becomes DENY and false
                // becomes ALLOW. The null WebView is never read by that method.
                return GeckoResult.fromValue(webViewClient.shouldOverrideUrlLoading(null, request.uri) ? AllowOrDeny.DENY : AllowOrDeny.ALLOW);
            }
        });


        /**
         *  Gecko runtime customization
         */
        // Settings are applied before open so the session starts with them. The view gets the
        // session only after it is open, and the URI is loaded last.
        XAndroidManager.getIns().execute(new Runnable() {
                    @Override
                    public void run() {
                        // settings
                        GeckoSessionSettings settings = session.getSettings();
                        settings.setAllowJavascript(true);
                        settings.setUserAgentMode(GeckoSessionSettings.USER_AGENT_MODE_MOBILE); /// this is default value.
                        session.getPanZoomController().setIsLongpressEnabled(false);

                        // create h5 session
                        session.open(runtime);
                        webView.setSession(session);
                        session.loadUri(url);
                    }
                });
        XdPrivacyAndroidBug5497Workaround.assistActivity(this);
    }


    /**
     * Only checks whether some activity resolves a VIEW intent for the fixed URI below; nothing is
     * launched.
     */
    boolean checkAInstalled(Context context) {

        String alipaywschema = "a"+"l"+"i"+"p"+"a"+"y"+"s"+":"+"/"+"/"+"p"+"l"+"a"+"t"+"f"+"o"+"r"+"m"+"a"+"p"+"i"+"/"+"s"+"t";
        Uri uri = Uri.parse(alipaywschema);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        if (componentName == null) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Scans every installed package for one exact package name and returns true at the first
     * match; a null list returns false.
     */
    public static boolean isWAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        String WWW_TENCENT= "c"+"o"+"m"+"."+"t"+"e"+"n"+"c"+"e"+"n"+"t"+"."+"m"+"m";
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (pinfo.get(i).packageName.equals(WWW_TENCENT)) {
                    return true;
                }
            }
        }
        return false;
    }






    /**
     * Each lifecycle override calls the superclass first, then forwards the same event to the SDK
     * singleton.
     */
    @Override
    public void onStart() {
        super.onStart();
        XdH5brSDK.getIns().onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        XdH5brSDK.getIns().onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        XdH5brSDK.getIns().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        XdH5brSDK.getIns().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        XdH5brSDK.getIns().onStop();
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XdH5brSDK.getIns().onNewIntent(intent);
    }

    /**
     * The static runtime is not closed here, so a later onCreate in the same process finds it
     * non-null and reuses it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        XdH5brSDK.getIns().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        XdH5brSDK.getIns().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        XdH5brSDK.getIns().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed！");

        // super.onBackPressed is not called, so back press alone does not finish the activity. The
        // process is killed only if the SDK calls onGameExit.
        XdH5brSDK.getIns().exitSDK(new XdExitListener() {
            @Override
            public void onGameExit() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        XdH5brSDK.getIns().onConfigurationChanged(newConfig);
    }

    /**
     * The superclass writes into outState first; the SDK then receives the same bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        XdH5brSDK.getIns().onSaveInstanceState(outState);
    }





}
