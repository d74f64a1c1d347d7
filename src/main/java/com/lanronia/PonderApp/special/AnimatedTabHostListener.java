/*
 * Animates tab switches on the given TabHost: each change slides the new tab's view in sideways,
 * with the direction set by comparing the new index against the one remembered from the previous
 * change.
 */
package com.lanronia.PonderApp.special;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;

/**
 * Slides the new tab in from the right when moving forward and from the left when going back.
 */
public class AnimatedTabHostListener implements TabHost.OnTabChangeListener {

    private final TabHost tabHost;
    /**
     * Index from the last change; it starts from the host's current tab, so the very first switch
     * is compared against the right tab.
     */
    private int currentTab;

    public AnimatedTabHostListener(TabHost tabHost) {
        this.tabHost = tabHost;
        this.currentTab = tabHost.getCurrentTab();
    }

    @Override
    public void onTabChanged(String tabId) {
        View view = tabHost.getCurrentView();
        int newTab = tabHost.getCurrentTab();
        if (view != null) {
            // The starting X is one parent width away. Going from tab 0 to tab 2 gives 1f, so the
            // view enters from the right; going back to 0 gives -1f, from the left. Re-selecting
            // the same index counts as going back.
            TranslateAnimation slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, newTab > currentTab ? 1f : -1f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0f);
            slide.setDuration(240);
            view.startAnimation(slide);
        }
        // This is updated even when there is no view, so the next comparison still starts from the
        // real tab.
        currentTab = newTab;
    }
}
