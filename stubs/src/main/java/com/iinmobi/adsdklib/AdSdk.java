package com.iinmobi.adsdklib;

import android.app.Activity;

/**
 * Stand-in for an outside ad service (not served), written from what its one caller uses. The
 * real service floats an ad over an activity; this build shows no ads, so there is never a
 * floating ad to dismiss and dismissFloat leaves everything as it is.
 */
public final class AdSdk {
    private AdSdk() {
    }

    /** Dismisses the floating ad shown over the activity; none is ever shown here. */
    public static void dismissFloat(Activity activity) {
    }
}
