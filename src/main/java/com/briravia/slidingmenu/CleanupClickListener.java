/*
 * Handles clicks on the cleanup tool: it starts a cleanup only if one isn't already running, and
 * logs the click either way.
 */
package com.briravia.slidingmenu;

import android.view.View;

import com.briravia.lollipoplauncher.util.Analytics;

final class CleanupClickListener implements View.OnClickListener {
  final CleanupToolView view;
  
  CleanupClickListener(CleanupToolView view) {
    this.view = view;
  }
  
  @Override
  public final void onClick(View v) {
    if (!view.isCleaning) {
      view.startCleanup();
    }
    Analytics.logEvent("Sidebar", "clickCleaner");
  }
}
