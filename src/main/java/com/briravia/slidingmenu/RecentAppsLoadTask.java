/*
 * Loads the recent apps list on a background thread and stores it in the owner, using the API 21
 * variant on newer systems. On the UI thread the page is updated only when the list is non-empty
 * and its first package differs from the one recorded last time. For example, if the same app
 * stays first, a reordering of the later entries is not shown.
 */
package com.briravia.slidingmenu;

import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;

import com.briravia.lollipoplauncher.util.AppUtils;

final class RecentAppsLoadTask extends AsyncTask<Object, Object, Boolean> {
    final RecentAppsContainerView owner;

    @Override
    protected final Boolean doInBackground(Object... params) {
        return run();
    }

    RecentAppsLoadTask(RecentAppsContainerView owner) {
        this.owner = owner;
    }

    private Boolean run() {
        if (Build.VERSION.SDK_INT >= 21) {
            this.owner.resolveInfos = AppUtils.getRecentAppsLollipop(this.owner.context);
        } else {
            this.owner.resolveInfos = AppUtils.getRecentApps(this.owner.context);
        }
        return true;
    }

    @Override
    protected final void onPostExecute(Boolean changed) {
        super.onPostExecute(changed);
        if (changed && this.owner.resolveInfos.size() > 0 && !((ResolveInfo) this.owner.resolveInfos.get(0)).activityInfo.packageName.equals(this.owner.firstPackage)) {
            this.owner.appsPage.updateApps(this.owner.resolveInfos);
            this.owner.firstPackage = ((ResolveInfo) this.owner.resolveInfos.get(0)).activityInfo.packageName;
        }
    }
}
