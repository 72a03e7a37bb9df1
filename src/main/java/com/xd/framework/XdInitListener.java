/*
 * Told by the plug-in through BaseSDK, or by XdManager.init when loading fails.
 */
package com.xd.framework;

import com.xd.result.ErrorMsg;

public interface XdInitListener {
    void onSucceed();

    void onFail(ErrorMsg errorMsg);
}
