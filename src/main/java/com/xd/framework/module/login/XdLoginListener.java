/*
 * Fed by XdManager's adapter over the plug-in's login listener.
 */
package com.xd.framework.module.login;

import com.xd.result.ErrorMsg;

public interface XdLoginListener {
    void loginSucceed(XdLoginResult loginResult);

    void loginFail(ErrorMsg errorMsg);

    void onLogout();
}
