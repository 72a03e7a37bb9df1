// Stand-in for GeckoView (a browser engine, not served here): only the members this app calls.
package org.mozilla.geckoview;

import android.util.Log;

/** Renders nothing: each load is logged, after the navigation delegate allows it. */
public class GeckoSession {
    private static final String TAG = "GeckoSession";
    private final GeckoSessionSettings settings = new GeckoSessionSettings();
    private final PanZoomController panZoomController = new PanZoomController();
    private NavigationDelegate navigationDelegate;
    private String currentUri;

    public GeckoSessionSettings getSettings() {
        return settings;
    }

    public PanZoomController getPanZoomController() {
        return panZoomController;
    }

    /**
     * Ignores the runtime and opens nothing, unlike GeckoView, which binds the session to that
     * runtime.
     */
    public void open(GeckoRuntime runtime) {
        Log.i(TAG, "open");
    }

    public void setNavigationDelegate(NavigationDelegate delegate) {
        navigationDelegate = delegate;
    }

    public void loadUri(String uri) {
        // Reads the delegate's answer at once, whereas GeckoView lets that GeckoResult complete
        // later.
        if (navigationDelegate != null
                && navigationDelegate.onLoadRequest(this, new NavigationDelegate.LoadRequest(uri)).value == AllowOrDeny.DENY) {
            Log.i(TAG, "load denied: " + uri);
            return;
        }
        currentUri = uri;
        Log.i(TAG, "loadUri: " + uri);
    }

    public void reload() {
        Log.i(TAG, "reload: " + currentUri);
    }

    public interface NavigationDelegate {
        GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession session, LoadRequest request);

        class LoadRequest {
            public final String uri;

            LoadRequest(String uri) {
                this.uri = uri;
            }
        }
    }
}
