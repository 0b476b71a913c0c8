package com.briravia.kkwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The all-picks screen's receiver: a new picks config reloads the list, and the ticker's tick moves
 * the header on to the next top pick.
 */
final class PicksShowAllReceiver extends BroadcastReceiver {
    final PicksShowAllActivity activity;

    PicksShowAllReceiver(PicksShowAllActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is taken as the ticker's tick.
        if ("com.briravia.lollipoplauncher.ACTION_UPDATE_APP_PICKS".equals(intent.getAction())) {
            this.activity.refreshPicks();
            // Reloads first, so the adapter redraws from the new picks.
            this.activity.adapter.notifyDataSetChanged();
        } else if (this.activity.firstView != null) {
            this.activity.firstView.showNext();
        }
    }
}
