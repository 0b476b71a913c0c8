/*
 * Selects the current workspace page as home, but only on the first click of an unselected view.
 * That click selects the view, shows the label, sets the home page and logs the choice. Clicks on
 * a view that is already selected do nothing, so each selection is stored and logged once.
 */
package com.briravia.lollipoplauncher;

import android.view.View;
import android.widget.TextView;

import com.briravia.lollipoplauncher.util.Analytics;

final class HomeSelectClickListener implements View.OnClickListener {
    final Launcher launcher;
    private final TextView label;

    HomeSelectClickListener(Launcher launcher, TextView label) {
        this.launcher = launcher;
        this.label = label;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (!v.isSelected()) {
            v.setSelected(true);
            this.label.setVisibility(View.VISIBLE);
            Launcher.workspace.setCurrentPageAsHome();
            Analytics.logEvent("EditMode", "SelectHome");
        }
    }
}
