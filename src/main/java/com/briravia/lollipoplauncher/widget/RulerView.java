package com.briravia.lollipoplauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.briravia.lollipoplauncher.AppInfo;
import com.briravia.lollipoplauncher.AppsCustomizePagedView;
import com.briravia.lollipoplauncher.R;

/**
 * The drawer's A-Z bar: the letters stand one under the other, and touching or sliding over a
 * letter scrolls the drawer's current page to the first app whose name starts with it.
 */
public class RulerView extends View {
    /**
     * Only A to Z: a title that starts with a digit or with a letter outside this range can't be
     * reached from the bar.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final Paint paint;
    private AppsCustomizePagedView pagedView;
    /** The letter under the finger, -1 when the bar is not touched. */
    private int touchedIndex = -1;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setColor(getResources().getColor(R.color.drawer_ruler_text));
    }

    public void setPagedView(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }

    private float getLetterHeight() {
        // Every letter gets an equal share of the height inside the padding. For example, 520 px
        // with 10 px of padding at top and bottom gives 500 / 26 ≈ 19.2 px.
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / LETTERS.length();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float letterHeight = getLetterHeight();
        // Text is 80% of the slot but never more than 60% of the width, so a narrow bar shrinks
        // the letters.
        this.paint.setTextSize(Math.min(letterHeight * 0.8f, getWidth() * 0.6f));
        // The baseline that centres the letter in its slot.
        float offset = letterHeight / 2 - (this.paint.ascent() + this.paint.descent()) / 2;
        for (int i = 0; i < LETTERS.length(); i++) {
            canvas.drawText(LETTERS, i, i + 1, getWidth() / 2f,
                    getPaddingTop() + letterHeight * i + offset, this.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A touch in the padding above or below the letters is clamped to A or Z. The bar
                // keeps the whole gesture because onTouchEvent always returns true.
                int index = (int) ((event.getY() - getPaddingTop()) / getLetterHeight());
                index = Math.max(0, Math.min(index, LETTERS.length() - 1));
                // A slide jumps once per letter it enters.
                if (index != this.touchedIndex) {
                    this.touchedIndex = index;
                    jumpTo(LETTERS.charAt(index));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so that the next touch jumps again, even to the same letter.
                this.touchedIndex = -1;
                break;
        }
        return true;
    }

    /** Selects the first app of the current page's list whose name starts with the letter. */
    private void jumpTo(char letter) {
        // setPagedView must have been called before the bar is touched.
        AdapterView list = findList(this.pagedView.getPageView(this.pagedView.getCurrentPage()));
        if (list == null || list.getAdapter() == null) {
            return;
        }
        Adapter adapter = list.getAdapter();
        // The first match in adapter order is selected, and items that aren't AppInfo are skipped.
        // Lower-case titles match because the first character is upper-cased.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof AppInfo) {
                CharSequence title = ((AppInfo) item).title;
                if (title != null && title.length() > 0
                        && Character.toUpperCase(title.charAt(0)) == letter) {
                    list.setSelection(i);
                    return;
                }
            }
        }
    }

    /** The page's list: the page itself or one of its children; null for a page without one. */
    private static AdapterView findList(View page) {
        // Only direct children are searched, and the first AdapterView among them is used.
        if (page instanceof AdapterView) {
            return (AdapterView) page;
        }
        if (page instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) page;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof AdapterView) {
                    return (AdapterView) group.getChildAt(i);
                }
            }
        }
        return null;
    }
}
