/*
 * A pay that needed a sign it did not have also arrives as onFail.
 */
package com.xd.framework.module.pay;

import com.xd.result.ErrorMsg;

public interface XdPayListener {
    void onSucceed();

    void onFail(ErrorMsg errorMsg);
}
