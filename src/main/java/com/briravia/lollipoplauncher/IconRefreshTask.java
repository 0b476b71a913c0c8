/*
 * Redraws promo icons among a layout's direct children. A child is redrawn when it is tagged with
 * a ShortcutInfo whose component is the theme-store icon (type "THEME") or the app-picks icon
 * (type "APPS"). For each match the icon is scaled and decorated, then set as the view's top
 * drawable. A type string other than these two matches nothing.
 */
package com.briravia.lollipoplauncher;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;
import com.briravia.lollipoplauncher.util.IconScaler;

final class IconRefreshTask implements Runnable {
    private final String iconType;
    private final boolean showIcon;
    private final ViewGroup layout;
    final Launcher launcher;

    IconRefreshTask(Launcher launcher, ViewGroup layout, String iconType, boolean showIcon) {
        this.launcher = launcher;
        this.layout = layout;
        this.iconType = iconType;
        this.showIcon = showIcon;
    }

    @Override
    public final void run() {
        int count = this.layout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = this.layout.getChildAt(i);
            Object tag = view.getTag();
            // Children whose tag is not a ShortcutInfo are skipped, and nested layouts are not
            // searched.
            if (tag instanceof ShortcutInfo) {
                ShortcutInfo info = (ShortcutInfo) tag;
                boolean isIcon = false;
                if (TextUtils.equals(this.iconType, "THEME")) {
                    isIcon = Launcher.isThemeStoreIcon(info.componentName);
                } else if (TextUtils.equals(this.iconType, "APPS")) {
                    isIcon = Launcher.isAppPicksIcon(info.componentName);
                }
                if (isIcon) {
                    // A matched view is assumed to be a BubbleTextView; any other view type would
                    // throw ClassCastException here.
                    BubbleTextView bubbleTextView = (BubbleTextView) view;
                    float desktopIconScale = 1.0f;
                    // -100 is the desktop container
                    if (info.container == -100L) {
                        desktopIconScale = SettingsPreferences.getDesktopIconScale(this.launcher);
                    }
                    Bitmap bitmap = IconScaler.scale(info.getIcon(this.launcher.iconCache), desktopIconScale);
                    // showIcon is forwarded to IconDecorator.decorate together with the combined
                    // scale.
                    Bitmap decorated = IconDecorator.decorate(this.launcher, bitmap, this.showIcon, desktopIconScale * SettingsPreferences.getIconScale(this.launcher));
                    bubbleTextView.setCompoundDrawablesWithIntrinsicBounds(null, new IconDrawable(decorated), null, null);
                }
            }
        }
    }
}
