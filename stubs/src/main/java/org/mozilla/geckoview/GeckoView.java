// Stand-in for GeckoView (a browser engine, not served here): only the members this app calls.
package org.mozilla.geckoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GeckoView extends FrameLayout {
    public GeckoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Renders nothing, so it keeps nothing of the session. */
    public void setSession(GeckoSession session) {
    }
}
