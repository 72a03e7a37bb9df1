/*
 * XdManager turns needGetPaySign into a failed pay.
 */
package com.xd.sdk.pay;

import com.xd.result.ErrorMsg;

public interface SDKPayListener {
    void onSucceed();

    void onFail(ErrorMsg errorMsg);

    /** The plug-in needs the game server's sign over these params before it can pay. */
    void needGetPaySign(SDKPaySignParams signParams);
}
