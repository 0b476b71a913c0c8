package com.briravia.lollipoplauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the setting screen of a launcher widget (frame, contact, free style or clock) report back,
 * on one of the four actions the pager registers it for: the widget waiting in the pager's
 * lastWidgetTag no longer waits, and is placed on the home screen with the id of the choice in the
 * extra "widget_id". A cancelled screen reports with no id, and the widget is not placed.
 */
final class WidgetReceiver extends BroadcastReceiver {
    final EditModePagedView pagedView;

    WidgetReceiver(EditModePagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        CustomWidgetItemInfo item = this.pagedView.lastWidgetTag;
        if (item != null) {
            // Cleared before the id is checked, so a cancelled screen also ends the wait, and a
            // second report finds nothing.
            this.pagedView.lastWidgetTag = null;
            if (intent.hasExtra("widget_id")) {
                // the setting screen saved the widget's choice under the id it was given
                item.spec.styleId = intent.getIntExtra("widget_id", (int) item.spec.styleId);
                this.pagedView.placeWidget(item.spec, item, null);
            }
        }
    }
}
