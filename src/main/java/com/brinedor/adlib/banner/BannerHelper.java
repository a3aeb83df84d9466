/*
 * Keeps at most one banner attached at a time. Each showBanner first hides the previous banner,
 * then moves the new view into its target and remembers that container. The Context overload finds
 * an Activity and targets its content root with bottom-centred params, while the ViewGroup
 * overload uses the container as given. hideBanner forgets the container, so a second hide without
 * a new show does nothing.
 */
package com.brinedor.adlib.banner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.BannerAdObject;

/**
 * Places one banner view at a time and removes it again; the BannerAdObject in the view's tag is
 * hidden with it.
 */
public class BannerHelper {
    /**
     * This is set only at the end of showBanner and reset by hideBanner; it links each show to the
     * next hide.
     */
    private ViewGroup container = null;

    /**
     * Unwraps base contexts until an Activity turns up, so a wrapper around an activity resolves
     * to it. A context that is no wrapper, or a chain without an activity, gives null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Shows the view at the bottom of the activity's content; nothing is shown without an activity.
     */
    public void showBanner(Context context, View view) {
        Activity activity = findActivity(context);
        if (activity != null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // The content root is a FrameLayout, so these params make the banner full width and
            // pinned to the bottom.
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
            showBanner(content, view);
        }
    }

    public void showBanner(ViewGroup container, View view) {
        hideBanner();
        // addView throws if the view still has a parent, so it is detached from its old parent
        // first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        this.container = container;
    }

    /**
     * Removes the banners from the container last used; a banner's replace check may have swapped
     * the view placed there for another one.
     */
    public void hideBanner() {
        if (container != null) {
            // Walks backwards because each removal shifts the later children down. Untagged
            // children stay in place.
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                View child = container.getChildAt(i);
                if (child.getTag() instanceof BannerAdObject) {
                    container.removeView(child);
                    ((BannerAdObject) child.getTag()).hide();
                }
            }
            container = null;
        }
    }
}
