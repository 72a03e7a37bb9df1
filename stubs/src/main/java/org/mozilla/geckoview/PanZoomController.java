// Stand-in for GeckoView (a browser engine, not served here): only the members this app calls.
package org.mozilla.geckoview;

public class PanZoomController {
    /**
     * Ignores the flag, whereas GeckoView turns long-press on or off.
     */
    public void setIsLongpressEnabled(boolean enabled) {
    }
}
