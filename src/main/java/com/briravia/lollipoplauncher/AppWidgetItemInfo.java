package com.briravia.lollipoplauncher;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.os.Bundle;

/**
 * An app widget of the edit mode's widget tab, on its way to the home screen: its provider and,
 * once a short press has prepared it, the options to bind it with or its bound view.
 */
public class AppWidgetItemInfo extends LauncherAppWidgetInfo {
    public final AppWidgetProviderInfo providerInfo;
    /** The provider's preview image and icon, resources of its package; 0 when it has none. */
    public final int previewImage;
    public final int icon;
    /** The size options to bind the widget with, for a widget that is configured first. */
    public Bundle bindOptions;
    /** The widget, bound and inflated ahead of the drop. */
    public AppWidgetHostView boundWidget;

    public AppWidgetItemInfo(AppWidgetProviderInfo providerInfo) {
        // The item's component is the provider's; previewImage and icon are taken once, here.
        super(providerInfo.provider);
        this.providerInfo = providerInfo;
        this.previewImage = providerInfo.previewImage;
        this.icon = providerInfo.icon;
    }

    /** A copy, so that the tab's own entry stays as it is. */
    public AppWidgetItemInfo(AppWidgetItemInfo other) {
        // Provider, preview and icon are read again from the same provider info; the spans are
        // copied after.
        this(other.providerInfo);
        this.spanX = other.spanX;
        this.spanY = other.spanY;
        this.minSpanX = other.minSpanX;
        this.minSpanY = other.minSpanY;
        // The Bundle and the bound view are shared with the original, not duplicated.
        this.bindOptions = other.bindOptions;
        this.boundWidget = other.boundWidget;
    }
}
