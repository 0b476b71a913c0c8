package com.briravia.sidebar.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.sidebar.SidebarConfig;
import com.briravia.sidebar.SidebarController;
import com.briravia.sidebar.SidebarEverywhereHandleOnclickDialog;

/**
 * The sidebar-everywhere handle: a narrow strip in its own window at the screen edge, in the
 * handle colour and opacity, at the stored position and height. A tap or a sideways drag opens the
 * overlay; the very first tap shows the hint screen instead, until its "got it" is pressed.
 * showHandle/hideHandle follow the show and hide requests; setShown only takes the handle away
 * while the overlay is open and brings it back if it is still wanted and enabled.
 */
public class HandleView extends View {
    private final WindowManager wm;
    private final SidebarConfig config;
    private SidebarController controller;
    private boolean attached;
    /** False after a hide request, true after a show request. */
    private boolean wanted = true;
    /** False while the overlay is open. */
    private boolean shown = true;
    private float downX;
    private boolean opened;

    public HandleView(Context context) {
        super(context);
        this.wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.config = SidebarConfig.getInstance(context);
    }

    public void attachController(SidebarController controller) {
        this.controller = controller;
    }

    public boolean isAttached() {
        return this.attached;
    }

    public void showHandle() {
        this.wanted = true;
        update();
    }

    public void hideHandle() {
        this.wanted = false;
        update();
    }

    public void setShown(boolean shown) {
        this.shown = shown;
        update();
    }

    /** The config is already reloaded; any key (null for all) redraws and re-places the handle. */
    public void applyPreference(String key) {
        update();
        // updateViewLayout needs a view that is already in a window, so a handle that is gone
        // stays gone. If update() just added it, this only applies the same look and params again.
        if (this.attached) {
            refreshLayout();
        }
    }

    public void refreshLayout() {
        applyLook();
        this.wm.updateViewLayout(this, layoutParams());
    }

    /** Adds or removes the window so it is there exactly when wanted, shown and enabled. */
    private void update() {
        // The handle window is there only when all three hold. Each branch also checks attached,
        // so repeated calls never add the view twice (the WindowManager rejects a view that is
        // already added) and never remove one that is not there.
        boolean show = this.wanted && this.shown && this.config.handleEnabled;
        if (show && !this.attached) {
            applyLook();
            this.wm.addView(this, layoutParams());
            this.attached = true;
        } else if (!show && this.attached) {
            this.wm.removeView(this);
            this.attached = false;
        }
    }

    private void applyLook() {
        setBackgroundColor(this.config.handleColor);
        setAlpha(this.config.handleOpacity);
    }

    private WindowManager.LayoutParams layoutParams() {
        // From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY; older releases take
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // The window is handleInsetPx wide and handleHeightPx tall. FLAG_NOT_FOCUSABLE keeps key
        // input away from the strip and lets touches outside it reach the windows behind.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(this.config.handleInsetPx,
                this.config.handleHeightPx, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        // location 1 (the default) is the right edge, any other the left edge
        params.gravity = Gravity.TOP | (this.config.dragHandleLocation == 1 ? Gravity.RIGHT : Gravity.LEFT);
        params.y = this.config.handleStartPx();
        return params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, so the distance does not depend on where in the strip
                // the finger went down.
                this.downX = event.getRawX();
                this.opened = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag opens the overlay once it has moved sideways more than the handle is
                // wide, once per gesture. With a 20 px handle, 21 px opens it. opened also keeps
                // the lift that follows from counting as a tap.
                if (!this.opened && Math.abs(event.getRawX() - this.downX) > this.config.handleInsetPx) {
                    this.opened = true;
                    // attachController must have been called before the handle can be touched.
                    this.controller.showOverlay();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!this.opened) {
                    onTap();
                }
                break;
        }
        // Consuming every event, DOWN included, is what makes the MOVE and UP of the same gesture
        // arrive here.
        return true;
    }

    private void onTap() {
        if (SettingsPreferences.isSidebarOnClickFirst(getContext())) {
            // isShowing keeps repeated taps from stacking hint screens.
            if (!SidebarEverywhereHandleOnclickDialog.isShowing) {
                Intent intent = new Intent(getContext(), SidebarEverywhereHandleOnclickDialog.class);
                // Starting an activity needs a new task when the context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        } else {
            this.controller.showOverlay();
        }
    }
}
