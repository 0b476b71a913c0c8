package com.briravia.sidebar.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.sidebar.OverlayListView;
import com.briravia.sidebar.SidebarConfig;
import com.briravia.sidebar.SidebarController;
import com.briravia.slidingmenu.lib.SlidingMenu;

/**
 * The sidebar-everywhere overlay: its own full-height window at the handle's edge, as wide as the
 * sidebar style allows, in the sidebar background colour, holding the sidebar rows (a
 * OverlayListView, built on the first open). Opening shows the rows again and closing hides them,
 * as the sidebar in the launcher does; a touch outside it or the back key asks the service to
 * hide it. While it is open the sidebar counts as open
 * (SlidingMenu.isMenuOpen), so the rows act as they do in the launcher.
 */
public class OverlayView extends FrameLayout {
    private final WindowManager wm;
    private final SidebarConfig config;
    private SidebarController controller;
    private OverlayListView list;
    private boolean open;

    public OverlayView(Context context) {
        super(context);
        this.wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.config = SidebarConfig.getInstance(context);
    }

    public void setController(SidebarController controller) {
        this.controller = controller;
    }

    public boolean isOpen() {
        return this.open;
    }

    public void open() {
        // Built on the first open only; later opens reuse the same rows.
        if (this.list == null) {
            this.list = new OverlayListView(getContext());
            addView(this.list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        setBackgroundColor(SettingsPreferences.getSideBarBackgroundColor(getContext()));
        // open() must only be called while closed, since adding a view that is already in a window
        // fails. close() must only follow an open(), since it uses the list and removes the view.
        this.wm.addView(this, layoutParams());
        this.open = true;
        // This static flag is shared with the sidebar in the launcher, so only one place should be
        // open at a time.
        SlidingMenu.isMenuOpen = true;
        this.list.refresh();
    }

    public void close() {
        this.list.hide();
        this.wm.removeView(this);
        this.open = false;
        SlidingMenu.isMenuOpen = false;
    }

    /** Sizes and places the open window again (the screen turned). */
    public void relayout() {
        this.wm.updateViewLayout(this, layoutParams());
    }

    private WindowManager.LayoutParams layoutParams() {
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // The window is as wide as availableWidth and full height. FLAG_NOT_TOUCH_MODAL passes
        // touches outside it to the windows behind. FLAG_WATCH_OUTSIDE_TOUCH still reports them
        // here once as ACTION_OUTSIDE. The window stays focusable, so it receives the back key.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                this.config.availableWidth(getContext()), ViewGroup.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        // the same edge as the handle: location 1 is the right edge
        params.gravity = Gravity.TOP | (this.config.dragHandleLocation == 1 ? Gravity.RIGHT : Gravity.LEFT);
        return params;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
            // The overlay does not close itself; it asks the service, which closes it.
            this.controller.sendHideOverlayBroadcast();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Both the down and the up of BACK are consumed, but only the up hides, so one press
            // hides once.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                this.controller.sendHideOverlayBroadcast();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
