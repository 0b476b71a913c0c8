/*
 * Keeps the shortcut arrow's selected state in step with the pager, selected on page 1 and
 * unselected on any other page, so it shows which of the two pages is in view.
 */
package com.briravia.slidingmenu;

import android.support.v4.view.ViewPager;
import android.view.View;

final class ShortcutPageChangeListener implements ViewPager.OnPageChangeListener {
  final ShortcutContainerView container;
  private final View arrowView;
  
  ShortcutPageChangeListener(ShortcutContainerView container, View arrowView) {
    this.container = container;
    this.arrowView = arrowView;
  }
  
  /**
   * Scroll progress is not needed; only the settled page matters.
   */
  @Override
  public final void onPageScrollStateChanged(int state) {
   
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public final void onPageSelected(int position) {
    if (position == 1) {
      arrowView.setSelected(true);
    } else {
      arrowView.setSelected(false);
    }
  }
}
