/*
 * ErrorMsg.fromCode copies both the code and the message, so PAY_END gives 2001.
 */
package com.xd.sdk;

public enum SDKResultCode {
    INIT_FAIL(1001, "初始化失败"),
    PAY_END(2001, "支付结束");

    private final int code;
    private final String msg;

    SDKResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
