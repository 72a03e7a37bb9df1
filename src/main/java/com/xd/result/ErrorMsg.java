/*
 * An error code and message passed to listeners. fromCode copies both from an SDKResultCode, so
 * INIT_FAIL gives 1001, while create takes any pair, such as -1 for a failed share.
 */
package com.xd.result;

import com.xd.sdk.SDKResultCode;

public class ErrorMsg {
    private final int code;
    private final String msg;

    private ErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static ErrorMsg create(int code, String msg) {
        return new ErrorMsg(code, msg);
    }

    public static ErrorMsg fromCode(SDKResultCode resultCode) {
        return new ErrorMsg(resultCode.getCode(), resultCode.getMsg());
    }

    public String getMsg() {
        return msg;
    }
}
