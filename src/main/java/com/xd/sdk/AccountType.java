/*
 * XdManager.login sends getType to the plug-in as the parameter named type.
 */
package com.xd.sdk;

/** The page's {"type": …} for a login with an account type. */
public class AccountType {
    private String type;

    public String getType() {
        return type;
    }
}
