/*
 * Built in a chain, new LoginDTO().setBaseValue(context).setTimestamp(t), and read through its
 * JSON by XUtils.getUrlWithParams.
 */
package com.xdgame.module.login.dto;

import android.content.Context;
import android.content.pm.PackageManager;

/** What the H5 page is given about the app; each field becomes a query parameter of its URL. */
public class LoginDTO {
    private String packageName;
    private String versionName;
    private String timestamp;

    /** Sets the app's package name and version name. */
    public LoginDTO setBaseValue(Context context) {
        packageName = context.getPackageName();
        try {
            // If the lookup throws, versionName stays null and is left out of the URL, since Gson
            // drops null fields.
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // this app's own package is always there
        }
        return this;
    }

    public LoginDTO setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
