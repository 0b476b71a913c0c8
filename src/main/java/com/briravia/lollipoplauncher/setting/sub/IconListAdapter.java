/*
 * Supplies the rows of an icon list preference's dialog. Each row shows the entry text, and
 * optionally an icon, a summary and a prime badge taken from the preference's parallel arrays. The
 * row at clickedIndex gets a check mark. The adapter holds no data of its own: it reads the
 * IconListPreference it was given each time a row is bound. Every array is indexed by row
 * position, so any non-null one must be at least as long as entries.
 */
package com.briravia.lollipoplauncher.setting.sub;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.briravia.lollipoplauncher.R;

final class IconListAdapter extends BaseAdapter {

	IconListAdapter(IconListPreference preference) {
        super();
        this.preference = preference;
    }

	@Override
	public final Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CharSequence entry;
		if (convertView == null) {
			// Rows are inflated only when no recycled view is offered; a recycled row is re-bound
			// in full below.
			convertView = LayoutInflater.from(preference.getContext()).inflate(R.layout.summary_listview_row, parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.iconId);
		TextView title = (TextView) convertView.findViewById(R.id.titleId);
		TextView summary = (TextView) convertView.findViewById(R.id.summaryId);
		CheckedTextView checkbox = (CheckedTextView) convertView.findViewById(R.id.checkboxId);
		ImageView primeBadge = (ImageView) convertView.findViewById(R.id.list_prime);
		// A row layout without the title view is returned unfilled.
		if (title != null) {
			entry = getEntry(position);
			// A null icons array hides the icon view; a null slot only clears its background.
			if (preference.icons == null) {
				icon.setVisibility(View.GONE);
			} else if (preference.icons[position] != null) {
				icon.setBackgroundDrawable(preference.icons[position]);
			} else {
				icon.setBackgroundDrawable(null);
			}
			title.setText(entry);
			if (preference.summaries == null) {
				summary.setVisibility(View.GONE);
			} else {
				summary.setVisibility(View.VISIBLE);
				summary.setText(preference.summaries[position]);
			}
			// With badges on, the badge is shown only for an "isPrime" value when the user has
			// prime. Other rows of a prime user stay INVISIBLE, which keeps their space. A user
			// without prime gets GONE.
			if (preference.showPrimeBadges) {
				if (preference.values != null) {
					if (preference.values[position] != null && preference.values[position].equals("isPrime") && preference.userHasPrime) {
						primeBadge.setVisibility(View.VISIBLE);
					} else if (preference.userHasPrime) {
						primeBadge.setVisibility(View.INVISIBLE);
					} else {
						primeBadge.setVisibility(View.GONE);
					}
				} else {
					primeBadge.setVisibility(View.INVISIBLE);
				}
			} else {
				primeBadge.setVisibility(View.GONE);
			}
			// Only the row equal to clickedIndex is checked, so a value of -1 or one out of range
			// leaves every row unchecked.
			checkbox.setChecked(preference.clickedIndex == position);
		}
		return convertView;
	}

	@Override
	public final int getCount() {
		// entries alone sets the row count; a null entries array throws here.
		return preference.entries.length;
	}

	private CharSequence getEntry(int position) {
		return preference.entries[position];
	}

	final IconListPreference preference;
}
