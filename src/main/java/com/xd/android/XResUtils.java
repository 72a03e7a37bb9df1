/*
 * Looks up a layout or view id by name in the app's own package; getIdentifier returns 0 when no
 * such resource exists.
 */
package com.xd.android;

import android.content.Context;

public class XResUtils {

    public static int getLayoutID(String name, Context context) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getID(String name, Context context) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
