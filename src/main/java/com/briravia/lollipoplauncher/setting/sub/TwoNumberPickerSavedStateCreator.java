/*
 * Parcelable creator that rebuilds TwoNumberPickerPreference.SavedState objects from a Parcel and
 * allocates typed arrays of them for state restore.
 */
package com.briravia.lollipoplauncher.setting.sub;

import android.os.Parcel;

final class TwoNumberPickerSavedStateCreator implements android.os.Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new TwoNumberPickerPreference.SavedState(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new TwoNumberPickerPreference.SavedState[size];
	}
}
