package com.briravia.kkwidget;

import android.widget.FrameLayout;

import com.briravia.ad.AppPickItem;
import com.briravia.lollipoplauncher.R;

/**
 * The header of the all-picks list: one top pick at a time, and the next one at each tick of the
 * screen's ticker. Each opening of the screen starts one top pick further on. A tap opens the pick
 * shown.
 */
final class PicksFirstView extends FrameLayout {
    private final PicksShowAllActivity activity;
    /** The top picks shown so far; the one shown is this modulo their number. */
    private int shown;

    PicksFirstView(PicksShowAllActivity activity, PicksAdapter adapter) {
        super(activity);
        this.activity = activity;
        // Starts from the activity's topTagCount rather than zero, so where the header begins
        // depends on that count; show() reduces any value to a valid index.
        this.shown = activity.topTagCount;
        activity.layoutInflater.inflate(R.layout.picks_first_view, this);
        setOnClickListener(adapter);
        show();
    }

    /** Shows the current top pick, if there is one. */
    void show() {
        if (!this.activity.topPicks.isEmpty()) {
            // Modulo keeps the index in range while shown only grows: with 3 top picks, shown 7
            // shows index 1.
            int index = this.shown % this.activity.topPicks.size();
            PicksAdapter.bind(this, (AppPickItem) this.activity.topPicks.get(index));
        }
    }

    void showNext() {
        this.shown++;
        show();
    }
}
