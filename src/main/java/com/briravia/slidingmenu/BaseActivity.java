package com.briravia.slidingmenu;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.briravia.lollipoplauncher.ChoseAppsActivity;
import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

/**
 * The Launcher's base: its content lies on a sliding menu whose menu is the sidebar
 * (SidebarFragment). A swipe from the left edge opens it while the sidebar is on in the settings;
 * 600 ms after it opens its rows refresh (ContainerRefreshRunnable), and they hear when it closes.
 * The favourite apps picked for the sidebar (request 51) are stored here.
 */
public class BaseActivity extends FragmentActivity {
    /** The sidebar's favourite-apps picker, started by the launcher's broadcast handler. */
    private static final int REQUEST_PICK_FAVORITE_APPS = 51;

    Fragment currentFragment;
    /**
     * One shared runnable, so SidebarClosedListener and onDestroy can cancel the refresh that is
     * still pending.
     */
    Runnable refreshRunnable = new ContainerRefreshRunnable(this);
    private final Handler uiHandler = new Handler();
    private SlidingMenu slidingMenu;

    /** The content view is set by now: it goes on the sliding menu, the sidebar behind it. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate has set the content view, which attachToActivity moves onto the
        // sliding menu.
        super.onPostCreate(savedInstanceState);
        FrameLayout menuFrame = new FrameLayout(this);
        menuFrame.setId(R.id.sidebar_menu_frame);
        menuFrame.setBackgroundColor(SettingsPreferences.getSideBarInLauncherBackgroundColor(this));
        this.slidingMenu = new SlidingMenu(this);
        this.slidingMenu.setMenu(menuFrame);
        this.slidingMenu.attachToActivity(this);
        // the full-screen style covers the whole screen; the other leaves some of the home screen
        if (!TextUtils.equals(SettingsPreferences.getSidebarStyle(this), "full screen")) {
            this.slidingMenu.setBehindOffset(getResources().getDimensionPixelOffset(R.dimen.slidingmenu_offset));
        }
        this.slidingMenu.setOnMenuOpenedListener(new SidebarOpenedListener(this));
        this.slidingMenu.setOnMenuClosedListener(new SidebarClosedListener(this));
        this.currentFragment = new SidebarFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.sidebar_menu_frame, this.currentFragment).commit();
        // The fragment is added at once instead of later, so the sidebar's views exist before any
        // result or menu event arrives.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so turning the sidebar on or off in the settings takes effect when
        // the launcher comes back.
        this.slidingMenu.setSlidingEnabled(SettingsPreferences.isSideBarEnabled(this));
    }

    Handler getUiHandler() {
        return this.uiHandler;
    }

    /** Slides the sidebar closed. */
    public void showContent() {
        this.slidingMenu.showContent();
    }

    /** BACK closes the open sidebar first. */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // BACK is taken only while the menu shows; otherwise it goes on as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.slidingMenu.isMenuShowing()) {
            showContent();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** The picked favourite apps become the sidebar's, "component;component;", and its row shows them. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_FAVORITE_APPS && resultCode == RESULT_OK) {
            // The whole list is replaced. Two picks give "p/.A;q/.B;", and an empty pick stores
            // "".
            ArrayList<ComponentName> apps = data.getParcelableArrayListExtra(ChoseAppsActivity.EXTRA_SELECTED_APPS);
            StringBuilder favorites = new StringBuilder();
            for (ComponentName app : apps) {
                favorites.append(app.flattenToString()).append(';');
            }
            SettingsPreferences.setSideBarFavoriteAppPackage(this, favorites.toString());
            ((SidebarFragment) this.currentFragment).favoriteContainer.updateContent();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A refresh still pending must not run on a destroyed activity.
        this.uiHandler.removeCallbacks(this.refreshRunnable);
    }
}
