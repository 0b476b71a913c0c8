/*
 * Each click builds a new dialog whose two lists, matches and titles, filter fills together so
 * that entry i of one belongs to entry i of the other. A tap picks from matches by its position in
 * titles, so the two lists must stay in step.
 */
package com.briravia.lollipoplauncher;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The drawer's search button: opens a dialog with a search field over the list of the drawer's
 * apps. Typing keeps the apps whose name holds the text; a tap on one starts it.
 */
final class SearchButtonClickListener implements View.OnClickListener {
    private final AppsCustomizeTabHost tabHost;

    SearchButtonClickListener(AppsCustomizeTabHost tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public void onClick(View v) {
        final Context context = this.tabHost.getContext();
        // These lists are made fresh for each click, so one dialog's filtering never touches
        // another's. The adapter reads titles itself, so it shows a change once told of it.
        final ArrayList<AppInfo> matches = new ArrayList<AppInfo>();
        final ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
        final ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(context,
                android.R.layout.simple_list_item_1, titles);

        EditText field = new EditText(context);
        field.setSingleLine(true);
        field.setHint(R.string.drawer_search_hint);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(field);
        content.addView(list);

        // The dialog is built before the listeners so that the item listener can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(content).create();
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // filter clears and refills the lists in place, and only afterwards is the adapter
                // told.
                filter(s.toString(), matches, titles);
                adapter.notifyDataSetChanged();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                ActivityStarter.start(context, matches.get(position).intent);
            }
        });
        // This fills the list with every app that has a title before the dialog shows, since an
        // empty query is contained in any name.
        filter("", matches, titles);
        // The keyboard comes up with the dialog, ready for the search text.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    /** Puts the drawer's apps whose name holds the text, in the drawer's order, in the lists. */
    private void filter(String text, ArrayList<AppInfo> matches, ArrayList<CharSequence> titles) {
        // Case is ignored on both sides and the query's outer spaces are dropped, so "  Cam "
        // becomes "cam" and keeps "Camera".
        String query = text.trim().toLowerCase();
        matches.clear();
        titles.clear();
        // Each item of the drawer's apps is cast to AppInfo, and apps with no title are never
        // listed.
        for (Object item : this.tabHost.pagedView.apps) {
            AppInfo app = (AppInfo) item;
            if (app.title != null && app.title.toString().toLowerCase().contains(query)) {
                matches.add(app);
                titles.add(app.title);
            }
        }
    }
}
