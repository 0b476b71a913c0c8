package com.briravia.lollipoplauncher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The apps drawer's pages.
 */
public class AppsCustomizePagedView extends PagedView {
    /** Set once the drawer has shown the app list. */
    static boolean appsLoaded;

    public AppsCustomizePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
