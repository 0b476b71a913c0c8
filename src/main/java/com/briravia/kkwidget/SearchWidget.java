package com.briravia.kkwidget;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.briravia.lollipoplauncher.ActivityStarter;
import com.briravia.lollipoplauncher.BaseWidgetView;
import com.briravia.lollipoplauncher.CustomWidgetSpec;
import com.briravia.lollipoplauncher.R;

/**
 * The search widget (8081): a search bar; a tap opens the system's global search.
 */
public class SearchWidget extends BaseWidgetView implements View.OnClickListener {

    public SearchWidget(Context context, CustomWidgetSpec spec) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.search_widget, this);
        // the whole widget is the bar, so the launcher's long press on it still works
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // NEW_TASK lets the search start from a context that is not an activity, which the
        // widget's context may be.
        ActivityStarter.start(getContext(), new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
