/*
 * XdManager fills this from the app's XdExitListener.
 */
package com.xd.sdk.login;

public interface SDKExitListener {
    void onGameExit();
}
