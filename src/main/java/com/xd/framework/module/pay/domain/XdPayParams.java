/*
 * Has only getters. XdManager.pay moves orderId, money and paySign into SDKPayParams, and
 * callbackUrl and sdkExpand into the plug-in's extra values.
 */
package com.xd.framework.module.pay.domain;

/** The page's pay: money is in fen; paySign is the game server's sign, empty when it has none. */
public class XdPayParams {
    private String orderId;
    private int money;
    private String paySign;
    private String callbackUrl;
    private String sdkExpand;

    public String getOrderId() {
        return orderId;
    }

    public int getMoney() {
        return money;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getSdkExpand() {
        return sdkExpand;
    }
}
