/*
 * Handles clicks on the theme button: it dismisses the sidebar through the settings view's
 * handler, opens the launcher's theme menu with that view's context, and logs the click.
 */
package com.briravia.slidingmenu;

import android.view.View;

import com.briravia.lollipoplauncher.Launcher;
import com.briravia.lollipoplauncher.util.Analytics;

final class ThemeClickListener implements View.OnClickListener {
  final SidebarSettingsContainerView settingsView;

  ThemeClickListener(SidebarSettingsContainerView settingsView) {
    this.settingsView = settingsView;
  }

  @Override
  public final void onClick(View view) {

    SidebarSettingsContainerView.dismissMenu(settingsView);

    Launcher.onThemeMenuSelected(settingsView.context);
    Analytics.logEvent("SideBar", "Sidebar_theme");
  }
}
