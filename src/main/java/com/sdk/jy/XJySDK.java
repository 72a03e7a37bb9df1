/*
 * Connects the UC game SDK to the BaseSDK login and pay contracts. subInit reads xdJy.properties,
 * starts the UC SDK and registers an event receiver. login, logout, exitSDK and pay only make a UC
 * call and store the caller's listener. Their results come back later as numbered events on the
 * receiver, which hands them to whichever listener was stored last. Payment takes two passes: the
 * first asks the caller for a signature, and the second sends the signed order. subDestroy drops
 * the listeners and unregisters the receiver.
 */
package com.sdk.jy;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.xd.XParam;
import com.xd.XUtils;
import com.xd.android.XAndroidUtils;
import com.xd.properties.PropertiesUtils;
import com.xd.result.ErrorMsg;
import com.xd.sdk.AnalysisData;
import com.xd.sdk.AnalysisScene;
import com.xd.sdk.BaseSDK;
import com.xd.sdk.DataType;
import com.xd.sdk.SDKResultCode;
import com.xd.sdk.SDKType;
import com.xd.sdk.login.ILoginSDK;
import com.xd.sdk.login.SDKExitListener;
import com.xd.sdk.login.SDKLoginListener;
import com.xd.sdk.login.SDKLoginResult;
import com.xd.sdk.pay.IPaySDK;
import com.xd.sdk.pay.SDKPayListener;
import com.xd.sdk.pay.SDKPayParams;
import com.xd.sdk.pay.SDKPaySignParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class XJySDK extends BaseSDK implements ILoginSDK , IPaySDK {

    /**
     * Set by login and read by the receiver's login and logout events. It is cleared in
     * subDestroy, so events after that reach no listener.
     */
    private SDKLoginListener loginListener;
    private SDKExitListener exitListener;
    /**
     * Holds only the listener of the latest pay call. A second pay replaces it, so any later order
     * event reaches the newer listener.
     */
    private SDKPayListener payListener;
    /**
     * Read from the paySignType property in ucSdkInit and sent as signType in the signed pay pass.
     * It stays null until the properties have loaded.
     */
    private String paySignType;

    public XJySDK(SDKType type) {
        super(type);
    }

    /**
     * Each annotated method runs when the UC SDK posts the matching event number, once subInit has
     * registered this receiver. The methods null-check the stored listeners because those fields
     * are empty until the matching call and again after subDestroy.
     */
    SDKEventReceiver receiver = new SDKEventReceiver() {

        /*初始化SDK成功*/
        @SuppressWarnings("unused")
        @Subscribe(event = 1)
        private void onInitSucc() {
            log("初始化成功");
            initSucceed();
        }

        /*初始化SDK失败*/
        @SuppressWarnings("unused")
        @Subscribe(event = 2)
        private void onInitFailed(String data) {
            log("初始化失败");
            // Init starts again right after the failure is reported, with the same configuration,
            // so the caller can see initFail before a later initSucceed.
            initFail(ErrorMsg.fromCode( SDKResultCode.INIT_FAIL ));
            ucSdkInit();
        }

        /*登录成功*/
        @SuppressWarnings("unused")
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            log("登录成功");
            SDKLoginResult result = new SDKLoginResult( getType() );
            // The UC session id is passed on unchanged under the key sid; it is the only auth
            // value this result carries.
            result.addAuthParam( "sid", sid );

            if ( loginListener != null ){
                loginListener.loginSucceed( result );
            }
        }

        /*登录失败*/
        @SuppressWarnings("unused")
        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            log("登录失败");
            if ( loginListener != null ){
                // UC supplies only a text description, so every login failure uses code -999 with
                // that text.
                loginListener.loginFail( ErrorMsg.create( -999, desc ) );
            }
        }

        /*注销成功*/
        @SuppressWarnings("unused")
        @Subscribe(event = 13)
        private void onLogoutSucc() {
            log("注销成功");
            if ( loginListener != null ){
                loginListener.onLogout();
            }
        }

        /*注销失败*/
        @SuppressWarnings("unused")
        @Subscribe(event = 14)
        private void onLogoutFailed() {
            log("注销失败");
        }

        @SuppressWarnings("unused")
        @Subscribe(event = 15)
        private void onExit(String desc) {
            log("退出程序");
            if ( exitListener != null ){
                // Only a confirmed exit reaches the exit listener. Cancelling (event 16) just
                // logs, and the listener stays stored.
                exitListener.onGameExit();
            }
        }

        @SuppressWarnings("unused")
        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
            log("取消退出，选择继续游戏");
        }

        /*下单成功*/
        @SuppressWarnings("unused")
        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            if (orderInfo != null) {
                /*业务服CP自行实现*/
                orderInfo.getOrderAmount();
                orderInfo.getOrderId();
                orderInfo.getPayWay();
            }

            log("pay succ");
            // Success goes to payListener as soon as the order-created event arrives; no order
            // details reach the listener.
            if ( payListener != null ){
                payListener.onSucceed();
            }
        }

        /*支付页面关闭*/
        @SuppressWarnings("unused")
        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            if (orderInfo != null) {
                /*业务服CP自行实现*/
                orderInfo.getOrderAmount();
                orderInfo.getOrderId();
                orderInfo.getPayWay();
            }

            log("页面关闭");
            if ( payListener != null ){
                // Closing the payment page is reported as a failure with the PAY_END code.
                payListener.onFail( ErrorMsg.fromCode( SDKResultCode.PAY_END ) );
            }
        }
    };

    @Override
    protected void subInit() {
        // If the configuration is missing, ucSdkInit reports initFail and returns, and the
        // receiver is still registered on the next line.
        this.ucSdkInit();

        // 注册SDK事件监听器
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
    }

    @Override
    protected void subDestroy() {
        this.loginListener = null;
        this.exitListener = null;
        this.payListener = null;
        // The receiver must be unregistered while the field still holds it, before the next line
        // nulls it.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver( this.receiver );
        this.receiver = null;
    }

    @Override
    public void login(SDKLoginListener sdkLoginListener, List<XParam> xParams) {
        // The listener is stored before the UC call so that this attempt's login event finds it.
        // If the call throws, the listener stays stored and is never called.
        this.loginListener = sdkLoginListener;

        try {
            // 进入SDK登录界面
            UCGameSdk.defaultSdk().login(this.getActivity(), null);
        } catch (AliLackActivityException e) {
            // A missing activity or an uninitialised SDK is only printed, so the caller gets no
            // loginFail in those cases.
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logout() {
        this.log( "开始注销登录" );

        try {
            // Results come back only as events 13 and 14; only success reaches
            // loginListener.onLogout.
            UCGameSdk.defaultSdk().logout(this.getActivity(), null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void exitSDK(SDKExitListener sdkExitListener) {
        this.exitListener = sdkExitListener;

        try {
            // If this throws, the exit listener stays set but no exit event follows.
            UCGameSdk.defaultSdk().exit(this.getActivity(), null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showRealName() {
    }

    @Override
    public void pay(SDKPayParams sdkPayParams, SDKPayListener sdkPayListener) {
        this.log( "开始支付" );
        this.payListener = sdkPayListener;
        // The callback URL and the SDK_EXPAND value (logged as accountId) come from the base
        // class's extra data. Both passes use them unchanged.
        String callbackUrl = this.getExtraValue( DataType.CALLBACK_URL );
        String accountId = this.getExtraValue( DataType.SDK_EXPAND );

        this.log( "accountId:" +  accountId );
        this.log( "callbackUrl:" + callbackUrl );

        // The order id is inserted without quotes; for example, order id 123 gives
        // {"orderId":123}.
        String callbackInfo = "{\"orderId\":"+ sdkPayParams.getOrderId() +"}";
        // Money is counted in hundredths and becomes a two-decimal string; for example, 1999 gives
        // "19.99" and 5 gives "0.05".
        String amount = String.format("%.2f",sdkPayParams.getMoney()/100f);
        String cpOrderId = sdkPayParams.getOrderId();
        String paySign = sdkPayParams.getPaySign();

        // First pass: with no signature yet, the five values go to needGetPaySign and nothing is
        // sent to UC. A signed order needs pay to be called again with the sign set, which takes
        // the else branch.
        if( XUtils.isEmpty( paySign) ){
            this.log( "需要先获取签名!" );
            SDKPaySignParams signParams = new SDKPaySignParams();
            signParams.addSignParam( "callbackInfo", callbackInfo );
            signParams.addSignParam( "notifyUrl", callbackUrl );
            signParams.addSignParam( "amount", amount );
            signParams.addSignParam( "cpOrderId", cpOrderId );
            signParams.addSignParam( "accountId", accountId );
            sdkPayListener.needGetPaySign( signParams );
        }else{
            this.log( "已获取签名!" );
            // These are the same five values sent for signing, plus signType from the properties
            // and the sign itself.
            Map<String, Object> payParams = new HashMap<>();
            payParams.put( "callbackInfo", callbackInfo );
            payParams.put( "notifyUrl", callbackUrl);
            payParams.put( "amount", amount);
            payParams.put( "cpOrderId", cpOrderId );
            payParams.put( "accountId",accountId );
            payParams.put( "signType", this.paySignType );
            payParams.put( "sign",paySign  );

            SDKParams ucParams = new SDKParams();
            ucParams.putAll(payParams);

            try {
                UCGameSdk.defaultSdk().pay(this.getActivity(), ucParams );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void uploadData(AnalysisData analysisData) {
        this.log( "开始上传角色信息：" + analysisData.getKey() );
        if( AnalysisScene.ROLE_REGIST.getKey().equals( analysisData.getKey() ) ){
            // 创建角色
        }else if( AnalysisScene.ROLE_LOGIN.getKey().equals( analysisData.getKey() ) ){
            // 进入游戏
        }else if( AnalysisScene.ROLE_LEVEL_UP.getKey().equals( analysisData.getKey() ) ){
            // 角色升级
        }
    }

    private void ucSdkInit(){
        Activity activity = this.getActivity();

        Properties properties = PropertiesUtils.loadProperties( activity, "xdJy.properties" );
        // A null from the loader means there is no configuration: an error dialog is shown,
        // initFail is reported and UC init is skipped.
        if( properties == null ){
            XAndroidUtils.showErrorDialog( activity, "缺乏xdJy配置!" );
            this.initFail( ErrorMsg.fromCode( SDKResultCode.INIT_FAIL ) );
            return;
        }
        String gameIdStr = properties.getProperty("gameId");
        String orientationStr = properties.getProperty("orientation");
        String alreadyRequestPermissionStr = properties.getProperty("alreadyRequestPermission");
        this.paySignType = properties.getProperty("paySignType");

        // Nothing here is caught. A missing or non-numeric gameId makes parseInt throw out of
        // ucSdkInit, and a missing orientation or alreadyRequestPermission property throws
        // NullPointerException at the equals calls below.
        int gameId = Integer.parseInt( gameIdStr );

        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(gameId);
        // Only the exact text LANDSCAPE selects landscape; any other value, including lower case,
        // gives portrait.
        if( orientationStr.equals( UCOrientation.LANDSCAPE.name() ) ){
            gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
        }else{
            gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        }
        SDKParams initParams = new SDKParams();

        initParams.put("gameParams", gameParamInfo);
        // 游戏是否已自行申请过权限
        if( alreadyRequestPermissionStr.equals( "true" ) ){
            initParams.put("game_had_request_permission", true);
        }else{
            initParams.put("game_had_request_permission", false);
        }

        try {
            UCGameSdk.defaultSdk().initSdk( this.getActivity(), initParams);
        } catch (AliLackActivityException e) {
            // Only a missing activity is caught here; the init outcome arrives later as event 1 or
            // 2.
            e.printStackTrace();
        }
    }
}
