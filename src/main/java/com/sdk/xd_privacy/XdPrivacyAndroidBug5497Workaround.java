/*
 * Keeps an activity's content above the soft keyboard: a global-layout listener sizes the content
 * frame's first child to the window's visible frame whenever that height changes. Call
 * assistActivity after the content view is set, because the child is looked up only once.
 */
package com.sdk.xd_privacy;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * In fullscreen the window does not resize for the soft keyboard: on each layout the content's
 * child is given the height of the visible frame, so it stays above the keyboard.
 */
public class XdPrivacyAndroidBug5497Workaround {
    private final View child;
    private int usableHeightPrevious;

    private XdPrivacyAndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(this::resizeChild);
    }

    public static void assistActivity(Activity activity) {
        new XdPrivacyAndroidBug5497Workaround(activity);
    }

    private void resizeChild() {
        Rect frame = new Rect();
        child.getWindowVisibleDisplayFrame(frame);
        int usableHeight = frame.bottom - frame.top;
        // usableHeightPrevious starts at 0, so the first nonzero height is applied. Without this
        // check, each requestLayout would bring another layout pass and another resize.
        if (usableHeight != usableHeightPrevious) {
            ViewGroup.LayoutParams params = child.getLayoutParams();
            params.height = usableHeight;
            child.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
