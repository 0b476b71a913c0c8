package com.briravia.lollipoplauncher;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.briravia.lollipoplauncher.theme.ThemePreview;
import com.briravia.lollipoplauncher.util.AppUtils;

/**
 * Handles settings messages on the thread this handler was created on. What 0 adds a theme preview
 * image to the gallery, what 1 opens the market page, and other codes are ignored.
 */
final class SettingHandler extends Handler {
    final LauncherSetting setting;

    SettingHandler(LauncherSetting paramLauncherSetting) {
        this.setting = paramLauncherSetting;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 0:
                // For what 0, obj must be a ThemePreview, or the cast throws.
                ThemePreview preview = (ThemePreview)paramMessage.obj;
                ImageView localImageView = new ImageView(this.setting);
                localImageView.setImageDrawable(preview.getPreviewDrawable());
                this.setting.themePreviewGallery.addPreview(localImageView);
                return;
            case 1:
                AppUtils.openInStore(this.setting.getApplicationContext(), "com.gau.go.launcherex.theme");
                return;
        }
    }
}
