// Stand-in for the UC game SDK (a sign-in and billing service, not served here): only the members this app calls.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Each call answers later, on the main looper, with an event to the registered receivers.
 * Billing answers unpaid (event 8) unless a test has called {@link #setPaidForTest}.
 */
public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk INSTANCE = new UCGameSdk();
    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private boolean paid;

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        initialized = true;
        post(1, null);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        // No sign-in screen is shown and the argument is a fresh random UUID, whereas the UC SDK
        // presents its own login interface.
        post(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(13, null);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(15, "exit");
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        Log.i(TAG, "pay: " + params);
        OrderInfo order = new OrderInfo((String) params.get("cpOrderId"), Float.parseFloat((String) params.get("amount")), 0);
        // No payment screen is shown and the answer depends only on setPaidForTest, whereas the UC
        // SDK opens its own payment interface.
        post(paid ? 7 : 8, order);
    }

    /** Only a test's own call makes billing answer paid. */
    public void setPaidForTest(boolean paid) {
        this.paid = paid;
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!initialized) {
            throw new AliNotInitException();
        }
    }

    private void post(int event, Object arg) {
        handler.post(() -> {
            for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
                for (Method method : receiver.getClass().getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe != null && subscribe.event() == event) {
                        try {
                            method.setAccessible(true);
                            method.invoke(receiver, method.getParameterCount() == 1 ? new Object[]{arg} : new Object[0]);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        });
    }
}
