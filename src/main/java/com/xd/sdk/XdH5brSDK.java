/*
 * Connects a web page running in a GeckoView to the native XdSDK and XdManager. init installs a
 * built-in WebExtension and then starts XdSDK. The page sends JSON messages over the extension's
 * port; these are routed by method name to the public methods, which run XdManager calls through
 * XAndroidManager's executor. Results become XdH5CallbackDTO JSON and go back over the same port
 * through callback. One instance is shared through getIns, and a login requested before init
 * succeeds is held back and replayed once, on init success.
 */
package com.xd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.xd.XUtils;
import com.xd.android.AndroidExecutor;
import com.xd.android.XAndroidManager;
import com.xd.framework.XdInitListener;
import com.xd.framework.XdManager;
import com.xd.framework.module.advert.XdAdvertListener;
import com.xd.framework.module.exit.XdExitListener;
import com.xd.framework.module.h5.XdH5CallbackType;
import com.xd.framework.module.h5.XdH5InitResultedDTO;
import com.xd.framework.module.h5.dto.XdH5CallbackDTO;
import com.xd.framework.module.login.XdLoginListener;
import com.xd.framework.module.login.XdLoginResult;
import com.xd.framework.module.pay.XdPayListener;
import com.xd.framework.module.pay.domain.XdPayParams;
import com.xd.framework.module.share.XdShareListener;
import com.xd.result.ErrorMsg;
import com.xd.sdk.advert.AdvertParams;
import com.xd.sdk.advert.AdvertType;
import com.xd.sdk.share.ShareParams;

import org.json.JSONObject;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoView;
import org.mozilla.geckoview.WebExtension;

/**
 * H5 用 给浏览器用
 * <p>
 * APP --》 JS 采用callback 进行
 * JS --》APP 采用 @JavascriptInterface;
 */
public class XdH5brSDK {
    private static final String TAG = "XdSDK_h5";

    /**
     * Set by init; the login listener reloads it on logout.
     */
    private GeckoSession cpGeckoSession;
    private GeckoRuntime cpGeckoRuntime;

    /**
     * Used only as a readiness check in callback: until init stores it, callback drops every
     * message.
     */
    private GeckoView cpWebView;
    /**
     * Created lazily in getIns, without locking.
     */
    private static XdH5brSDK ins;

    /**
     * Set only in XdSDK's init success callback; login checks it.
     */
    private boolean hasInit = false;
    /**
     * Set when login runs before init succeeds. onSucceed clears it and calls login once, so
     * several early calls produce a single login.
     */
    private boolean needCallLogin = false;

    private XdH5brSDK() {
    }

    public static XdH5brSDK getIns() {
        if (ins == null) {
            ins = new XdH5brSDK();
        }
        return ins;
    }

    /**
     * The extension is installed before XdSDK init starts. initListener must be non-null, since
     * both outcomes call it directly. On failure hasInit stays false, so a held-back login is
     * never replayed.
     */
    public void init(Activity activity, GeckoView webView, GeckoSession geckoSession, GeckoRuntime cpGeckoRuntime, XdInitListener initListener) {
        this.cpWebView = webView;
        this.cpGeckoSession  = geckoSession;
        this.cpGeckoRuntime  = cpGeckoRuntime;
        installExtension();

        XdSDK.init(activity, new XdInitListener() {
            @Override
            public void onSucceed() {
                // hasInit is set before initListener.onSucceed, so a login started from that
                // listener runs at once instead of being held back.
                hasInit = true;
                XAndroidManager.getIns().execute(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
                initListener.onSucceed();
                if (needCallLogin) {
                    needCallLogin = false;
                    XdH5brSDK.this.login();
                }
            }

            @Override
            public void onFail(ErrorMsg errorMsg) {
                initListener.onFail(errorMsg);
            }
        });
    }

    private void installExtension()
    {
        // ensureBuiltIn loads the extension bundled in the app's assets under the given id. On
        // success, the message delegate is attached for the native app name browser, which the
        // extension's script has to use when it connects. On failure only an error is logged, and
        // no page messages will arrive.
        this.cpGeckoRuntime.getWebExtensionController()
                .ensureBuiltIn("resource://android/assets/messaging/", "xd@xd.com")
                .accept(
                        extension -> {
                            Log.i(TAG, "Extension installed: " + extension);
                            XAndroidManager.getIns().execute(new Runnable() {
                                @Override
                                public void run() {
                                    extension.setMessageDelegate( mMessagingDelegate,  "browser");
                                }
                            });
                        } ,
                        e -> Log.e(TAG, "Error registering WebExtension", e)
                );
    }

    /** Port used for communication between the browser and WebExtension. */
    private static WebExtension.Port mPort;

    private final WebExtension.MessageDelegate mMessagingDelegate = new WebExtension.MessageDelegate() {

        @Override
        public void onConnect(WebExtension.Port port) {
            Log.e(TAG, "onConnect");
            // Each new connection replaces the port, so replies always go to the most recent one.
            mPort = port;
            mPort.setDelegate(mPortDelegate);
        }
    };


    private final WebExtension.PortDelegate mPortDelegate = new WebExtension.PortDelegate() {
        // Listening for messages from the WebExtension.
        @Override
        public void onPortMessage(Object message, WebExtension.Port port) {
            Log.e(TAG, "收到js调用: " + message.toString());

            try {
                // The message must be a JSONObject with both a method key and a data key. Any
                // other shape throws, and the catch drops the message after printing it, so even
                // init needs a data field.
                JSONObject msg = (JSONObject) message;
                String method = msg.getString("method");
                String data = msg.getString("data");

                // Matching is by substring and the first match wins, in this order. For example,
                // uploadData is routed before login, logout reaches logout because it does not
                // contain login, and any name containing init goes to init. Only uploadData,
                // login, pay and share receive data, and vibrate has no route here.
                if (method.contains("init")) {
                    init();
                } else if (method.contains("uploadData")) {
                    uploadData(data);
                } else if (method.contains("login")) {
                    // login(data) falls back to plain login when data is empty, so an empty data
                    // string gets the wait-for-init behaviour.
                    login(data);
                } else if (method.contains("logout")) {
                    logout();
                } else if (method.contains("pay")) {
                    pay(data);
                } else if (method.contains("exitSDK")) {
                    exitSDK();
                } else if (method.contains("share")) {
                    share(data);
                } else if (method.contains("showAdvert"))
                {
                    showAdvert();
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }

        // Handling disconnections.
        @Override
        public void onDisconnect(WebExtension.Port port) {
            Log.e("MessageDelegate:", "onDisconnect");
            // A disconnect from a port that a newer connection has already replaced is ignored.
            if (port == mPort) {
                mPort = null;
            }
        }
    };


    public void evaluateJavascript(String jsStr) {
        try {
            Log.e("evalJavascript:id:", System.currentTimeMillis() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调方法
     *
     * @param param
     */

    private void callback(String param) {
        // cpWebView serves only as a sign that init has run; the message itself travels through
        // mPort, not through the view.
        if (cpWebView == null) {
            Log.e(TAG, "cpWebView is null!!!");
            return;
        }
        Log.e(TAG, "callback:" + param);
        XAndroidManager.getIns().execute(new Runnable() {
            @Override
            public void run() {
                // The engine runs no javascript: URI; the extension hands the message to the page's xdSdkJsGetMessage.
                try {
                    // param has to be the text of a JSON object, as the XUtils.toJson output of an
                    // XdH5CallbackDTO always is here. Any exception is printed and that message is
                    // lost.
                    mPort.postMessage(new JSONObject(param));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 对应APP 以下操作
     */

    private AndroidExecutor executor = new AndroidExecutor();



    public void exitSDK(XdExitListener listener) {
        XAndroidManager.getIns().execute(new Runnable() {
            @Override
            public void run() {
                // This overload takes the caller's listener. The no-argument version below, which
                // the page reaches, passes a listener that does nothing on exit.
                XdManager.get().exitSDK(listener);
            }
        });
    }

    public void exitSDK() {
        XdExitListener xdExitListener = new XdExitListener() {
            @Override
            public void onGameExit() {

            }
        };
        XAndroidManager.getIns().execute(new Runnable() {
            @Override
            public void run() {
                XdManager.get().exitSDK(xdExitListener);
            }
        });
    }


    /**
     * 对应js 以下操作
     */
    @JavascriptInterface
    public void init() {
        Log.e(TAG, "init:" + XdManager.get().getXdData().getInitData());
        // This reads the init data XdManager already holds and returns it as INITSUCCEECD. It does
        // not start init itself, so a page calling it early gets whatever is stored at that
        // moment.
        XdH5InitResultedDTO initResultedDTO = XUtils.fromJson(XdManager.get().getXdData().getInitData(), XdH5InitResultedDTO.class);
        callback(XUtils.toJson(new XdH5CallbackDTO().setM(XdH5CallbackType.INITSUCCEECD.getName()).setData(initResultedDTO)));
    }


    @JavascriptInterface
    public void uploadData(final String dataStr) {
        Log.e(TAG, "uploadData:" + dataStr);
        // The data is parsed on the calling thread before the handoff, so the runnable only uses
        // the finished object.
        final AnalysisData analysisData = XUtils.fromJson(dataStr, AnalysisData.class);
        XAndroidManager.getIns().execute(new Runnable() {
            @Override
            public void run() {
                XdManager.get().uploadData(analysisData);
            }
        });
    }

    @JavascriptInterface
    public void login() {
        Log.e(TAG, "login:" + hasInit);
        // The login is held back rather than failed, so the page gets no reply until init
        // succeeds.
        if (!hasInit) {
            Log.e(TAG, "has not Init wait Init!");
            needCallLogin = true;
            return;
        }
        XAndroidManager.getIns().execute(new Runnable() {
            @Override
            public void run() {
                XdManager.get().login(XAndroidManager.getIns().getCurrActivity(), loginListener);
            }
        });
    }

    @JavascriptInterface
    public void login(final String accountTypeStr) {
        if (XUtils.isEmpty(accountTypeStr)) {
            Log.e(TAG, "accountTypeStr 为空 直接调用通用登录");
            login();
            return;
        }
        // The data is parsed as an AccountType JSON object and passed to the typed login. Unlike
        // plain login, this path does not check hasInit.
        final AccountType accountType = XUtils.fromJson(accountTypeStr, AccountType.class);
        XAndroidManager.getIns().execute(new Runnable() {
            @Override
            public void run() {
                XdManager.get().login(XAndroidManager.getIns().getCurrActivity(), accountType, loginListener);
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        Log.e(TAG, "logout:");
        XAndroidManager.getIns().execute(new Runnable() {
            @Override
            public void run() {
                XdManager.get().logout();
            }
        });
    }

    /**
     * Both login paths share this listener. Success and failure go to the page as LOGINSUCCEECD
     * and LOGINFAIL, with the result or the error as data.
     */
    private final XdLoginListener loginListener = new XdLoginListener() {
        @Override
        public void loginSucceed(XdLoginResult loginResult) {
            XdH5CallbackDTO callbackDTO = new XdH5CallbackDTO()
                    .setM(XdH5CallbackType.LOGINSUCCEECD.getName())
                    .setData(loginResult);
            Log.e(TAG, "loginSucceed:" + XUtils.toJson(callbackDTO));
            callback(XUtils.toJson(callbackDTO));
        }

        @Override
        public void loginFail(ErrorMsg errorMsg) {
            XdH5CallbackDTO callbackDTO = new XdH5CallbackDTO()
                    .setM(XdH5CallbackType.LOGINFAIL.getName())
                    .setData(errorMsg);
            callback(XUtils.toJson(callbackDTO));
        }

        @Override
        public void onLogout() {
            XAndroidManager.getIns().execute(new Runnable() {
                @Override
                public void run() {
                    // Logout is not sent as a message; instead the whole session reloads, so the
                    // page starts over from the beginning.
                    cpGeckoSession.reload();
                }
            });
        }
    };


    @JavascriptInterface
    public void pay(String jsonStr) {
        Log.e(TAG, "pay:" + jsonStr);
        final XdPayParams xdPayParams = XUtils.fromJson(jsonStr, XdPayParams.class);
        XAndroidManager.getIns().execute(new Runnable() {
            @Override
            public void run() {
                XdManager.get().pay(XAndroidManager.getIns().getCurrActivity(), xdPayParams, new XdPayListener() {
                    @Override
                    public void onSucceed() {
                        // Success and failure both send PAYEND with empty data, so the page cannot
                        // tell the outcome from this message.
                        XdH5CallbackDTO dto = new XdH5CallbackDTO().setM(XdH5CallbackType.PAYEND.getName()).setData("");
                        callback(XUtils.toJson(dto));
                    }

                    @Override
                    public void onFail(ErrorMsg errorMsg) {
                        XdH5CallbackDTO dto = new XdH5CallbackDTO().setM(XdH5CallbackType.PAYEND.getName()).setData("");
                        callback(XUtils.toJson(dto));
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void share(String jsonStr) {
        Log.e(TAG, "share:" + jsonStr);
        final ShareParams params = XUtils.fromJson(jsonStr, ShareParams.class);

        XAndroidManager.getIns().execute(new Runnable() {
            @Override
            public void run() {
                XdManager.get().share(XAndroidManager.getIns().getCurrActivity(), params, new XdShareListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFail(ErrorMsg errorMsg) {

                    }

                    @Override
                    public void onSucceed() {

                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void showAdvert() {
        Log.e(TAG, "showAdvert:");
        // The advert is always a reward advert; the page passes no parameters and cannot choose
        // the type.
        AdvertParams advertParams = AdvertParams.create(AdvertType.REWARD);
        XAndroidManager.getIns().execute(new Runnable() {
            @Override
            public void run() {
                XdManager.get().showAdvert(advertParams, new XdAdvertListener() {
                    @Override
                    public void onSucceed() {
                        // Only success is sent to the page, as SHOWADSUCCESS.
                        XdH5CallbackDTO dto = new XdH5CallbackDTO().setM(XdH5CallbackType.SHOWADSUCCESS.getName()).setData("");
                        callback(XUtils.toJson(dto));
                    }

                    @Override
                    public void onClick() {

                    }

                    @Override
                    public void onFail(ErrorMsg errorMsg) {

                    }

                });
            }
        });
    }

    @JavascriptInterface
    public void vibrate(final String vibrateParams) {
        Log.e(TAG, "vibrate:" + vibrateParams);

        XAndroidManager.getIns().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parsing happens inside the runnable: "200" vibrates with timeout 200, while
                    // a non-numeric value such as "abc" is logged and nothing vibrates.
                    long timeout = Long.parseLong(vibrateParams);
                    XdManager.get().vibrate(timeout);
                } catch (Exception e) {
                    Log.e(TAG, "vibrate 参数错误:" + vibrateParams);
                    e.printStackTrace();
                }
            }
        });
    }

    public String getSdkChannelId() {
        return XdManager.get().getSdkChannelId();
    }


    /**
     * Each of these forwards the host activity's lifecycle callback of the same name to XdSDK
     * unchanged.
     */
    public void onCreate(Bundle savedInstanceState) {
        XdSDK.onCreate(savedInstanceState);
    }
    public void onStart() {
        XdSDK.onStart();
    }
    public void onRestart() {
        XdSDK.onRestart();
    }
    public void onResume() {
        XdSDK.onResume();
    }
    public void onPause() {
        XdSDK.onPause();
    }
    public void onStop() {
        XdSDK.onStop();
    }
    public void onNewIntent(Intent intent) {
        XdSDK.onNewIntent(intent);
    }
    public void onDestroy() {
        XdSDK.onDestroy();
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XdSDK.onActivityResult(requestCode, resultCode, data);
    }
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XdSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Unlike the methods above, these four are static and need no instance from getIns.
     */
    public static void onBackPressed() {
        XdSDK.onBackPressed();
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        XdSDK.onConfigurationChanged(newConfig);
    }
    public static void onSaveInstanceState(Bundle outState) {
        XdSDK.onSaveInstanceState(outState);
    }

    public static void attachBaseContext(Context context) {
        XdSDK.attachBaseContext(context);
    }

}
