/*
 * Couples the overlay panel with the edge handle. It builds both views with a reference back to
 * itself, hides the handle while the overlay is open and shows it again once the overlay closes.
 * Open and close first check the overlay's own state, so repeated calls do nothing.
 */
package com.briravia.sidebar;

import android.content.Context;
import android.content.Intent;

import com.briravia.sidebar.ui.HandleView;
import com.briravia.sidebar.ui.OverlayView;

public final class SidebarController {
    private Context context;
    private SidebarConfig config;
    private OverlayView overlay;
    private HandleView handle;

    public SidebarController(Context context) {
        this.context = context;
        config = SidebarConfig.getInstance(this.context);
        overlay = new OverlayView(this.context);
        overlay.setController(this);
        handle = new HandleView(this.context);
        handle.attachController(this);
    }

    public final void hideOverlay() {
        if (overlay.isOpen()) {
            handle.setShown(true);
            overlay.close();
        }
    }
    
    public final void showOverlay() {
        if (!overlay.isOpen()) {
        	handle.setShown(false);
            overlay.open();
        }
    }

    public final boolean isOverlayShown() {
        return overlay.isOpen();
    }

    public final void release() {
        handle.hideHandle();
    }

    public final HandleView getHandle() {
        return handle;
    }

    public final void applyPreferenceKey(String key) {
        handle.applyPreference(key);
    }

    /**
     * After a configuration change, only an open overlay is laid out again and only an attached
     * handle is refreshed.
     */
    public final void refreshOnConfigChange() {
        if (overlay.isOpen()) {
            overlay.relayout();
        }
        if (handle.isAttached()) {
            handle.refreshLayout();
        }
    }

    // Send signal to hide the overlay
    public final void sendHideOverlayBroadcast()
    {
        Intent hideIt = new Intent(SwitchService.ACTION_HIDE_OVERLAY);
        context.sendBroadcast(hideIt);
    }
}
