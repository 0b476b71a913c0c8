/*
 * Handles clicks on the sidebar settings button: it dismisses the menu first, then starts the
 * sidebar preference activity by its action string in a new task, and logs the click.
 */
package com.briravia.slidingmenu;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.briravia.lollipoplauncher.util.Analytics;

final class SettingsClickListener implements View.OnClickListener {
  final SidebarSettingsContainerView settingsView;
  private final Context context;

  SettingsClickListener(SidebarSettingsContainerView settingsView, Context context) {
    this.settingsView = settingsView;
    this.context = context;
  }

  @Override
  public final void onClick(View view) {
    SidebarSettingsContainerView.dismissMenu(settingsView);

    String SETTINGS_CLASS = "com.briravia.lollipoplauncher.setting.pref.SidebarInlauncherAndEverywherePrefActivity";
    // A failed launch, such as no matching activity, is ignored; by then the menu is already
    // closed, and the event is still logged.
    try {
      Intent intent = new Intent(SETTINGS_CLASS);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    } catch (Exception e) {
      
    }
    Analytics.logEvent("SideBar", "Sidebar_setting");
  }
}
