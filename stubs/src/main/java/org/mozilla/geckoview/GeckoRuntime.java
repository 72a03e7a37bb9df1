// Stand-in for GeckoView (a browser engine, not served here): only the members this app calls.
package org.mozilla.geckoview;

import android.content.Context;

public class GeckoRuntime {
    private final GeckoRuntimeSettings settings;
    private final WebExtensionController controller;

    private GeckoRuntime(Context context, GeckoRuntimeSettings settings) {
        this.settings = settings;
        this.controller = new WebExtensionController(context);
    }

    public static GeckoRuntime create(Context context, GeckoRuntimeSettings settings) {
        return new GeckoRuntime(context, settings);
    }

    public GeckoRuntimeSettings getSettings() {
        return settings;
    }

    public WebExtensionController getWebExtensionController() {
        return controller;
    }
}
