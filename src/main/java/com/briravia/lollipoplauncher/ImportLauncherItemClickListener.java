/*
 * Logs which entry of an import-launcher list was tapped, but only when remote logging is on.
 */
package com.briravia.lollipoplauncher;

import android.view.View;
import android.widget.AdapterView;

import com.briravia.lollipoplauncher.model.AppListItem;

import java.util.List;

final class ImportLauncherItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Fixed when the listener is built, so toggling logging later has no effect on this instance.
     */
    private final boolean      remoteLogging;
    private final List<AppListItem> otherAppList;

    ImportLauncherItemClickListener(boolean remoteLogging, List<AppListItem> otherAppList)
    {
        this.remoteLogging = remoteLogging;
        this.otherAppList = otherAppList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (remoteLogging)
        {
            // The position indexes directly into otherAppList, so the list must be in the same
            // order as the adapter's items. A position past the end would throw.
            LauncherSetting.trackEvent("clickImportLauncher", otherAppList.get(position).getName());
        }
    }
}
