/*
 * Parcelable creator that rebuilds IconListPreference.SavedState objects from a Parcel and
 * allocates typed arrays of them for state restore.
 */
package com.briravia.lollipoplauncher.setting.sub;

import android.os.Parcel;

final class IconListSavedStateCreator implements android.os.Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new IconListPreference.SavedState(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new IconListPreference.SavedState[size];
	}
}
