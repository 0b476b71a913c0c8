/*
 * Handles messages for the settings screen on the thread whose looper the handler was created on.
 */
package com.briravia.lollipoplauncher;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.briravia.lollipoplauncher.theme.ThemePreview;
import com.briravia.lollipoplauncher.util.AppUtils;

final class SettingHandler extends Handler {
    final LauncherSetting setting;

    SettingHandler(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void handleMessage(Message message) {
        // Message 0 must carry a ThemePreview in obj; its drawable goes into a new ImageView added
        // to the theme preview gallery. Message 1 opens the store page of a fixed package, and
        // other values are ignored.
        switch (message.what) {
            default:
                return;
            case 0:
                ThemePreview preview = (ThemePreview)message.obj;
                ImageView image = new ImageView(this.setting);
                image.setImageDrawable(preview.getPreviewDrawable());
                this.setting.themePreviewGallery.addPreview(image);
                return;
            case 1:
                AppUtils.openInStore(this.setting.getApplicationContext(), "com.gau.go.launcherex.theme");
                return;
        }
    }
}
