/*
 * XdManager.pay casts the loaded plug-in to this.
 */
package com.xd.sdk.pay;

public interface IPaySDK {
    void pay(SDKPayParams payParams, SDKPayListener listener);
}
