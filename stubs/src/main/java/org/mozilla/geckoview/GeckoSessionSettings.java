// Stand-in for GeckoView (a browser engine, not served here): only the members this app calls.
package org.mozilla.geckoview;

public class GeckoSessionSettings {
    public static final int USER_AGENT_MODE_MOBILE = 0;

    /**
     * Keeps nothing, whereas GeckoView applies the setting to the session.
     */
    public void setAllowJavascript(boolean allow) {
    }

    public void setUserAgentMode(int mode) {
    }
}
