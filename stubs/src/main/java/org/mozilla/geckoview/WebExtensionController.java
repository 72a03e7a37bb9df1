// Stand-in for GeckoView (a browser engine, not served here): only the members this app calls.
package org.mozilla.geckoview;

import android.content.Context;

import java.io.InputStream;

public class WebExtensionController {
    private static final String ASSETS = "resource://android/assets/";
    private final Context context;

    WebExtensionController(Context context) {
        this.context = context;
    }

    /** Answers the extension when the assets hold its manifest.json, else the error. */
    public GeckoResult<WebExtension> ensureBuiltIn(String uri, String id) {
        // Only checks that the manifest is among the assets, whereas GeckoView also installs the
        // extension.
        try (InputStream in = context.getAssets().open(uri.replace(ASSETS, "") + "manifest.json")) {
            return GeckoResult.fromValue(new WebExtension(uri, id));
        } catch (Exception e) {
            return GeckoResult.fromException(e);
        }
    }
}
