/*
 * Watches a system setting through a ContentObserver and mirrors the auto-rotate state onto the
 * toggle view's auto-rotate tile whenever that setting changes.
 */
package com.briravia.slidingmenu;

import android.database.ContentObserver;
import android.os.Handler;

import com.briravia.lollipoplauncher.util.AppUtils;

final class AutoRotateObserver extends ContentObserver {
  final QuickToggleView shortcutBar;
  
  AutoRotateObserver(QuickToggleView shortcutBar, Handler handler) {
    super(handler);
    this.shortcutBar = shortcutBar;
  }
  
  @Override
  public final void onChange(boolean selfChange) {
    super.onChange(selfChange);
    int state = AppUtils.getAutoRotateState(shortcutBar.context);
    // Only state 1 marks the tile selected; any other value clears it.
    shortcutBar.autoRotateLayout.setSelected(state == 1);
  }
}
