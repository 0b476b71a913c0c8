/*
 * On menu close, cancels any pending delayed sidebar refresh and tells the current fragment, if it
 * is a SidebarFragment, that the sidebar has closed.
 */
package com.briravia.slidingmenu;

import com.briravia.slidingmenu.lib.OnMenuClosedListener;

final class SidebarClosedListener implements OnMenuClosedListener {
  final BaseActivity activity;

  SidebarClosedListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onMenuClosed() {
    activity.getUiHandler().removeCallbacks(activity.refreshRunnable);

    if (activity.currentFragment != null && activity.currentFragment instanceof SidebarFragment) {

      ((SidebarFragment) activity.currentFragment).onSidebarClosed();
    }

  }
}
