/*
 * XdManager turns these calls into XdLoginListener calls.
 */
package com.xd.sdk.login;

import com.xd.result.ErrorMsg;

public interface SDKLoginListener {
    void loginSucceed(SDKLoginResult result);

    void loginFail(ErrorMsg errorMsg);

    void onLogout();
}
