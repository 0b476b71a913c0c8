package com.briravia.lollipoplauncher.setting.sub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.util.AppUtils;

/**
 * A list preference whose rows show an icon, a title and a summary (app:entryIcons and
 * app:entrySummaries, beside android:entries and android:entryValues). A row whose value is
 * "isPrime" is a Prime row: its entry text is the value it stores. Without the Prime key the rows
 * carry their Prime badges and a Prime row only asks for Prime (IconListClickListener).
 */
public class IconListPreference extends ListPreference {
    CharSequence[] entries;
    Drawable[] icons;
    CharSequence[] summaries;
    String[] values;
    /** Without the Prime key: Prime rows are marked, and tapping one asks for Prime. */
    boolean showPrimeBadges;
    /** Some row is a Prime row, so every row keeps room for the badge. */
    boolean userHasPrime;
    int clickedIndex = -1;

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The arrays are read once, here, so later setEntries or setEntryValues calls do not reach
        // them.
        this.entries = getEntries();
        CharSequence[] entryValues = getEntryValues();
        // values and entries share an index. entryValues must not be null, and it needs as many
        // items as entries.
        this.values = new String[entryValues.length];
        for (int i = 0; i < entryValues.length; i++) {
            this.values[i] = entryValues[i].toString();
            this.userHasPrime |= "isPrime".equals(this.values[i]);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconListPreference);
        this.summaries = a.getTextArray(R.styleable.IconListPreference_entrySummaries);
        // A 0 means there are no entryIcons, and icons then stays null.
        int iconsId = a.getResourceId(R.styleable.IconListPreference_entryIcons, 0);
        a.recycle();
        if (iconsId != 0) {
            TypedArray iconArray = context.getResources().obtainTypedArray(iconsId);
            this.icons = new Drawable[iconArray.length()];
            for (int i = 0; i < this.icons.length; i++) {
                this.icons[i] = iconArray.getDrawable(i);
            }
            iconArray.recycle();
        }
        this.showPrimeBadges = !AppUtils.checkProKey(context, "com.briravia.lollipoplauncher.prokey",
                "com.briravia.lollipoplauncher.PREMIUN_KEY");
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // This is -1 when no row's value matches. A Prime row stores its entry text, not
        // "isPrime", so it is found only if that text is also some row's value.
        this.clickedIndex = findIndexOfValue(getValue());
        builder.setAdapter(new IconListAdapter(this), new IconListClickListener(this));
        // With no OK button, choosing is done by tapping a row.
        builder.setPositiveButton(null, null);
    }

    /** The tapped row's value is stored; a Prime row's is its entry text, never "isPrime". */
    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Nothing is stored on cancel, or while clickedIndex is -1.
        if (positiveResult && this.clickedIndex >= 0) {
            String value = "isPrime".equals(this.values[this.clickedIndex])
                    ? this.entries[this.clickedIndex].toString() : this.values[this.clickedIndex];
            // The change listener sees the value about to be stored and can veto it.
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        // The index is kept so that recreating the screen while the dialog shows keeps the checked
        // row.
        state.clickedIndex = this.clickedIndex;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state this class did not write goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        this.clickedIndex = ((SavedState) state).clickedIndex;
        super.onRestoreInstanceState(((SavedState) state).getSuperState());
    }

    /** The row checked while the dialog shows. */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new IconListSavedStateCreator();

        int clickedIndex;

        SavedState(Parcel source) {
            super(source);
            // The fields are read in the order writeToParcel writes them: the super state first,
            // then the index.
            this.clickedIndex = source.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.clickedIndex);
        }
    }
}
