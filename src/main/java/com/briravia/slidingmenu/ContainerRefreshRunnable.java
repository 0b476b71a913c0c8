/*
 * Tells the activity's current fragment, cast to SidebarFragment, that the sidebar has opened.
 */
package com.briravia.slidingmenu;

final class ContainerRefreshRunnable implements Runnable {
  final BaseActivity activity;
    
  ContainerRefreshRunnable(BaseActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public final void run() {
    ((SidebarFragment) activity.currentFragment).onSidebarOpened();
  }
}
