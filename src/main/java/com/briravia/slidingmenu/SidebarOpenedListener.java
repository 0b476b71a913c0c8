package com.briravia.slidingmenu;

import com.briravia.slidingmenu.lib.OnMenuOpenedListener;

final class SidebarOpenedListener implements OnMenuOpenedListener {
  final BaseActivity activity;

  SidebarOpenedListener(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onMenuOpened() {
    if (activity.currentFragment != null && activity.currentFragment instanceof SidebarFragment) {

      // A 600 ms delay lets the opening animation finish. SidebarClosedListener removes this
      // callback if the menu closes first.
      activity.getUiHandler().postDelayed(activity.refreshRunnable, 600L);
    }

  }
}
