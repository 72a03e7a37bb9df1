/*
 * XdManager.pay sets both on the plug-in before each pay.
 */
package com.xd.sdk;

/** Values that XdManager hands to the plug-in beside a call's own parameters. */
public enum DataType {
    CALLBACK_URL, SDK_EXPAND
}
