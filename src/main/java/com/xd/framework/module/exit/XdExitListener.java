/*
 * XdManager.exitSDK adapts this to the plug-in's exit callback.
 */
package com.xd.framework.module.exit;

public interface XdExitListener {
    void onGameExit();
}
