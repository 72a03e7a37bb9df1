/*
 * getName, not the constant's Java name, is the text that is sent: PAYEND gives payEnd.
 */
package com.xd.framework.module.h5;

/** The callbacks to the page; getName is the m that xdSdkJsGetMessage switches on. */
public enum XdH5CallbackType {
    INITSUCCEECD("initSucceed"),
    LOGINSUCCEECD("loginSucceed"),
    LOGINFAIL("loginFail"),
    PAYEND("payEnd"),
    SHOWADSUCCESS("showAdSuccess");

    private final String name;

    XdH5CallbackType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
