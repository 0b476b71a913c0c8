package com.briravia.lollipoplauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.widget.FrameLayout;

/**
 * A launcher widget on the home screen; its tag is its CustomWidgetSpec. A widget that follows
 * broadcasts hears them while it is attached.
 */
public class BaseWidgetView extends FrameLayout {
    private BroadcastReceiver receiver;
    private IntentFilter filter;

    public BaseWidgetView(Context context) {
        super(context);
    }

    /** The receiver hears the filter's broadcasts from each attach to the next detach. */
    protected final void listenWhileAttached(BroadcastReceiver receiver, IntentFilter filter) {
        // Takes effect on the next attach; calling it while already attached registers nothing
        // until then.
        this.receiver = receiver;
        this.filter = filter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.receiver != null) {
            // Registered on every attach, so a view added again after a detach hears broadcasts
            // again.
            getContext().registerReceiver(this.receiver, this.filter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (this.receiver != null) {
            // Pairs with the registration in onAttachedToWindow for the same receiver object.
            getContext().unregisterReceiver(this.receiver);
        }
        super.onDetachedFromWindow();
    }
}
