package com.briravia.lollipoplauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the home screen: a grid of cells, each child covering the cells of its
 * LayoutParams.
 */
public class CellLayout extends ViewGroup {
    private int countX = 1;
    private int countY = 1;

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        /** Whether the child's cells count as taken. */
        boolean marked;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.cellHSpan = spanX;
            this.cellVSpan = spanY;
        }
    }

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridSize(int cols, int rows) {
        this.countX = cols;
        this.countY = rows;
        requestLayout();
    }

    /**
     * Adds the child on its cells; returns false, adding nothing, when they lie outside the grid.
     * With markCells its cells count as taken.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams lp, boolean markCells) {
        if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX + lp.cellHSpan > this.countX
                || lp.cellY + lp.cellVSpan > this.countY) {
            return false;
        }
        child.setId(childId);
        lp.marked = markCells;
        addView(child, index, lp);
        return true;
    }

    /** Finds the first free span by span square, row by row; out gets its cell. */
    public boolean findEmptyCell(int[] out, int span) {
        for (int y = 0; y + span <= this.countY; y++) {
            for (int x = 0; x + span <= this.countX; x++) {
                if (isFree(x, y, span)) {
                    out[0] = x;
                    out[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isFree(int x, int y, int span) {
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            if (lp.marked && lp.cellX < x + span && x < lp.cellX + lp.cellHSpan
                    && lp.cellY < y + span && y < lp.cellY + lp.cellVSpan) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / this.countX;
        int cellHeight = (height - getPaddingTop() - getPaddingBottom()) / this.countY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(lp.cellHSpan * cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.cellVSpan * cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l - getPaddingLeft() - getPaddingRight()) / this.countX;
        int cellHeight = (b - t - getPaddingTop() - getPaddingBottom()) / this.countY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.cellX * cellWidth;
            int top = getPaddingTop() + lp.cellY * cellHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
