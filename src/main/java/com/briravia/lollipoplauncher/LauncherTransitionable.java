package com.briravia.lollipoplauncher;

import android.view.View;

/**
 * A view that the Launcher shows or hides with a transition (the drawer): it is told when the
 * transition starts, how far it has come and when it ends. toWorkspace is true when the
 * transition goes back to the home screen.
 */
public interface LauncherTransitionable {
    /** The view that the transition moves. */
    View getContentView();

    /**
     * Called as the transition starts; animated is false when it happens at once.
     */
    void onLauncherShow(Launcher launcher, boolean animated, boolean toWorkspace);

    void onLauncherHide(Launcher launcher, boolean animated);

    /** How far the transition has come, 0 to 1. */
    void onProgress(float progress);

    /**
     * Called once the transition has finished, after the last onProgress.
     */
    void onLauncherTransitionEnd(Launcher launcher, boolean animated, boolean toWorkspace);
}
