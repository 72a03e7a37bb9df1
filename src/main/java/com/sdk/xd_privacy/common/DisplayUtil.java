/*
 * Sets the font scale an activity's text is drawn with. attachBaseContext wraps the base context
 * in a configuration carrying fontScale, getResources forces the scale onto existing resources,
 * and recreate rebuilds the activity so both run again.
 */
package com.sdk.xd_privacy.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/** Font scale for an activity: its resources and base context carry the given fontScale. */
public class DisplayUtil {

    public static Resources getResources(Context context, Resources resources, float fontScale) {
        Configuration configuration = resources.getConfiguration();
        // Works on a copy rather than on the configuration object that resources returned, and an
        // equal scale skips the update.
        if (configuration.fontScale != fontScale) {
            Configuration scaled = new Configuration(configuration);
            scaled.fontScale = fontScale;
            resources.updateConfiguration(scaled, resources.getDisplayMetrics());
        }
        return resources;
    }

    public static Context attachBaseContext(Context context, float fontScale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = fontScale;
        return context.createConfigurationContext(configuration);
    }

    public static void recreate(Activity activity) {
        activity.recreate();
    }
}
