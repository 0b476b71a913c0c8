package com.briravia.lollipoplauncher.theme.store;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.briravia.lollipoplauncher.R;

import java.util.List;

/**
 * One text row per option of the theme option dialog.
 */
final class OptionListAdapter extends ArrayAdapter<String> {
    OptionListAdapter(Context context, List<String> options) {
        // With only a layout given, ArrayAdapter needs that layout's root to be a TextView.
        super(context, R.layout.locker_option_item, options);
    }
}
