/*
 * XdManager.share calls onSucceed once the chooser opens, and onFail if it cannot open.
 */
package com.xd.framework.module.share;

import com.xd.result.ErrorMsg;

public interface XdShareListener {
    void onCancel();

    void onFail(ErrorMsg errorMsg);

    void onSucceed();
}
