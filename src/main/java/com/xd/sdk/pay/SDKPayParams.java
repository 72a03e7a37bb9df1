/*
 * Built by XdManager.pay from XdPayParams, such as order A, 600, "" when no sign has been made.
 */
package com.xd.sdk.pay;

public class SDKPayParams {
    private final String orderId;
    private final int money;
    private final String paySign;

    /** money is in fen. */
    public SDKPayParams(String orderId, int money, String paySign) {
        this.orderId = orderId;
        this.money = money;
        this.paySign = paySign;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getMoney() {
        return money;
    }

    public String getPaySign() {
        return paySign;
    }
}
