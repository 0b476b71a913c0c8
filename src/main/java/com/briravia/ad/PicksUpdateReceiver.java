package com.briravia.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the recommended apps screen when the picks config has been updated.
 */
final class PicksUpdateReceiver extends BroadcastReceiver {
    final AdAppRecommendActivity activity;

    PicksUpdateReceiver(AdAppRecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reloads first, so the adapter is told of the change only once the new picks are in
        // place.
        this.activity.reloadPicks();
        this.activity.adapter.notifyDataSetChanged();
    }
}
