/*
 * Toggles the shortcut pager between its two pages with smooth scrolling when the arrow is
 * clicked: page 0 goes to 1, and any other page goes back to 0.
 */
package com.briravia.slidingmenu;

import android.view.View;

final class ShortcutArrowClickListener implements View.OnClickListener {
  final ShortcutContainerView container;
  
  ShortcutArrowClickListener(ShortcutContainerView container) {
    this.container = container;
  }
  
  @Override
  public final void onClick(View view) {
    int current = container.pager.getCurrentItem();
    if (current == 0) {
      container.pager.setCurrentItem(1, true);
    } else {
      container.pager.setCurrentItem(0, true);
    }
  }
}
