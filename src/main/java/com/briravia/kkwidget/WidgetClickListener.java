package com.briravia.kkwidget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.util.AppUtils;

/**
 * A tap on a CustomAppWidget: opens the app of its component, or that app's store page when it
 * is not installed. A widget with no component does nothing.
 */
final class WidgetClickListener implements View.OnClickListener {
    final CustomAppWidget widget;
    final Context context;

    WidgetClickListener(CustomAppWidget widget, Context context) {
        this.widget = widget;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        if (this.widget.component == null) {
            return;
        }
        String packageName = this.widget.component.getPackageName();
        // Null when the package is not installed or has no launcher activity; either way the store
        // page opens.
        Intent launch = this.context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            ActivityStarter.start(this.context, launch);
        } else {
            AppUtils.openInStore(this.context, packageName);
        }
    }
}
