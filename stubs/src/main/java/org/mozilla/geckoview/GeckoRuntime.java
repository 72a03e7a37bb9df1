// Stand-in for GeckoView (a browser engine, not served here): only the members this app calls.
package org.mozilla.geckoview;

import android.content.Context;

public class GeckoRuntime {
    private static boolean created;
    private final GeckoRuntimeSettings settings;
    private final WebExtensionController controller;

    private GeckoRuntime(Context context, GeckoRuntimeSettings settings) {
        this.settings = settings;
        this.controller = new WebExtensionController(context);
    }

    /** Like the engine, allows one runtime per process. */
    public static GeckoRuntime create(Context context, GeckoRuntimeSettings settings) {
        // No thread check here, whereas GeckoView requires create on the UI thread.
        if (created) {
            throw new IllegalStateException("Only one GeckoRuntime instance is allowed");
        }
        created = true;
        return new GeckoRuntime(context, settings);
    }

    public GeckoRuntimeSettings getSettings() {
        return settings;
    }

    public WebExtensionController getWebExtensionController() {
        return controller;
    }
}
