/*
 * Activity that shows the handle onclick dialog layout, with its got-it text handled by
 * DialogGotItListener. isShowing stays true from creation until the activity pauses or is
 * destroyed. Pausing also finishes the activity, so leaving the foreground closes it.
 */
package com.briravia.sidebar;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.briravia.lollipoplauncher.R;

public class SidebarEverywhereHandleOnclickDialog extends Activity {
    public static boolean isShowing = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sidebar_everywhere_handle_onclick);
		((TextView) findViewById(R.id.everywhere_handle_onclick_got_it))
				.setOnClickListener(new DialogGotItListener(this));
		isShowing = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShowing = false;
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isShowing = false;
	}
	
	
}
