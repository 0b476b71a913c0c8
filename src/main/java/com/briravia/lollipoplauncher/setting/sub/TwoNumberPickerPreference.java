/*
 * Holds a grid size picked in a dialog with two NumberPickers, each bounded to 2..10, and stores
 * it as two ints in the preference's SharedPreferences: the rows under the preference key and the
 * columns under columnKey. getRows and getColumns read the values back, falling back to the XML
 * defaults, and feed both the summary and the pickers' starting values. On OK the change listener
 * sees both numbers together before anything is written. While the dialog is open, the picker
 * values survive a state save and are put back on the freshly built pickers.
 */
package com.briravia.lollipoplauncher.setting.sub;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.briravia.lollipoplauncher.R;

/**
 * A grid size, rows by columns: a dialog with two number pickers. OK stores the rows as an int
 * under the preference's key and the columns under its columnKey; until then the defaultRows and
 * defaultColumns attributes stand for them.
 */
public class TwoNumberPickerPreference extends DialogPreference {
    private static final int MIN = 2;
    private static final int MAX = 10;

    private final String columnKey;
    private final int defaultRows;
    private final int defaultColumns;
    private NumberPicker rowPicker;
    private NumberPicker columnPicker;

    public TwoNumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoNumberPickerPreference);
        this.columnKey = a.getString(R.styleable.TwoNumberPickerPreference_columnKey);
        // Each default is 4 when the attribute is absent from the XML.
        this.defaultRows = a.getInt(R.styleable.TwoNumberPickerPreference_defaultRows, 4);
        this.defaultColumns = a.getInt(R.styleable.TwoNumberPickerPreference_defaultColumns, 4);
        a.recycle();
    }

    /** The stored rows; 0, stored where the size is left to the default, reads as the default. */
    public int getRows() {
        // getPersistedInt returns defaultRows when nothing is stored yet; a stored 0 also falls
        // back, so with defaultRows 4 a stored 0 reads as 4.
        int rows = getPersistedInt(this.defaultRows);
        return rows > 0 ? rows : this.defaultRows;
    }

    public int getColumns() {
        // The preference persists only one value under its own key, so the columns are read from
        // the shared preferences directly under columnKey.
        int columns = getSharedPreferences().getInt(this.columnKey, this.defaultColumns);
        return columns > 0 ? columns : this.defaultColumns;
    }

    @Override
    public CharSequence getSummary() {
        // Both getters run each time the summary is asked for, so it follows the stored values;
        // for example, rows 5 and columns 6 fill the format string in that order.
        return getContext().getString(R.string.grid_size_summary, getRows(), getColumns());
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setGravity(Gravity.CENTER);
        this.rowPicker = newPicker(getRows());
        this.columnPicker = newPicker(getColumns());
        TextView times = new TextView(getContext());
        times.setText("×");
        layout.addView(this.rowPicker);
        layout.addView(times);
        layout.addView(this.columnPicker);
        return layout;
    }

    private NumberPicker newPicker(int value) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setMinValue(MIN);
        picker.setMaxValue(MAX);
        picker.setValue(value);
        return picker;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (!positiveResult) {
            return;
        }
        int rows = this.rowPicker.getValue();
        int columns = this.columnPicker.getValue();
        // The listener gets one int array of rows then columns; if it returns false, nothing is
        // stored and the summary keeps the old size.
        if (callChangeListener(new int[]{rows, columns})) {
            persistInt(rows);
            // commit writes synchronously, so notifyChanged, which redraws the summary, reads the
            // new columns.
            getSharedPreferences().edit().putInt(this.columnKey, columns).commit();
            notifyChanged();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Picker values are saved only while the dialog shows; otherwise the stored values already
        // hold the whole state.
        if (getDialog() == null || !getDialog().isShowing()) {
            return superState;
        }
        SavedState state = new SavedState(superState);
        state.rows = this.rowPicker.getValue();
        state.columns = this.columnPicker.getValue();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        // the dialog shows again here, with new pickers
        super.onRestoreInstanceState(saved.getSuperState());
        // This must follow the super call, because that call rebuilds the dialog and, through
        // onCreateDialogView, the pickers being set here.
        this.rowPicker.setValue(saved.rows);
        this.columnPicker.setValue(saved.columns);
    }

    /** The values on the pickers while the dialog shows. */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new TwoNumberPickerSavedStateCreator();

        int rows;
        int columns;

        SavedState(Parcel source) {
            super(source);
            // Reads in the same order writeToParcel writes: rows, then columns.
            this.rows = source.readInt();
            this.columns = source.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.rows);
            dest.writeInt(this.columns);
        }
    }
}
