/*
 * XdManager.showAdvert uses only onSucceed.
 */
package com.xd.framework.module.advert;

import com.xd.result.ErrorMsg;

public interface XdAdvertListener {
    void onSucceed();

    void onClick();

    void onFail(ErrorMsg errorMsg);
}
