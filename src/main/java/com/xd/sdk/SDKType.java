/*
 * XdManager picks the constant by the Java name in sdk_type, such as JY, and loads its class
 * reflectively.
 */
package com.xd.sdk;

/** The channel plug-ins, each with the class that XdManager loads for it. */
public enum SDKType {
    JY("com.sdk.jy.XJySDK");

    private final String className;

    SDKType(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
