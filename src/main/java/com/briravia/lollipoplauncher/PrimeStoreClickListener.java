/*
 * A plain view click handler that opens the prime key's store listing and logs an analytics event.
 */
package com.briravia.lollipoplauncher;

import android.view.View;

import com.briravia.lollipoplauncher.util.AppUtils;
import com.briravia.lollipoplauncher.util.Analytics;

final class PrimeStoreClickListener implements View.OnClickListener
{
    private final LauncherSetting launcherSetting;

    PrimeStoreClickListener(LauncherSetting launcherSetting)
    {
        this.launcherSetting = launcherSetting;
    }

    @Override
    public void onClick(View view)
    {
        // Unlike the preference listeners, this handler does not call trackPreferenceClick.
        AppUtils.openInStore(launcherSetting, "com.briravia.lollipoplauncher.prokey");
        // The event is logged after the store open call.
        Analytics.logEvent("Prime", "clickPrimeInSettingBottomGotoStore");
    }
}
