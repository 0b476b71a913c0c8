package com.briravia.slidingmenu;

import android.content.Intent;
import android.view.View;

/**
 * The KK tools row's gear: the sidebar closes and the launcher opens the tools picker
 * (ACTION_KKTOOL_SELECT).
 */
final class SettingsButtonListener implements View.OnClickListener {
    final KKtoolsContainerView container;

    SettingsButtonListener(KKtoolsContainerView container) {
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        // The sidebar is closed before the launcher is asked to open the tools picker.
        this.container.dismissMenu();
        this.container.context.sendBroadcast(new Intent("com.briravia.lollipoplauncher.ACTION_KKTOOL_SELECT"));
    }
}
