package com.briravia.lollipoplauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the home screen: a grid of cells, each child covering the cells of its
 * LayoutParams.
 */
public class CellLayout extends ViewGroup {
    /**
     * Both start at 1, so the cell sizes never divide by zero before setGridSize is called.
     */
    private int countX = 1;
    private int countY = 1;
    /** The size of each cell in pixels, set by setCellSize; 0 sizes the cells from the layout. */
    private int fixedCellWidth;
    private int fixedCellHeight;
    private float backgroundAlpha;
    private int[] folderLeaveBehindCell;
    private final ChildContainer childContainer = new ChildContainer(this);
    private Bitmap dragOutline;
    private int[] dragOutlineCell;

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;
        public int cellHSpan;
        public int cellVSpan;
        /** Whether the child's cells count as taken. */
        boolean marked;
        /** With customPosition the child stands at x, y (pixels) with width and height, off the cells. */
        public boolean customPosition;
        public int x;
        public int y;

        /**
         * Spans count cells; a 2 by 1 child at cellX 3 covers columns 3 and 4.
         */
        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            // With customPosition and no width or height set, MATCH_PARENT (-1) makes the child as
            // large as the layout.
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
        setWillNotDraw(false);
    }

    public void setGridSize(int cols, int rows) {
        this.countX = cols;
        this.countY = rows;
        requestLayout();
    }

    /** Fixes the size of each cell in pixels; 0 sizes the cells from the layout's own size. */
    public void setCellSize(int width, int height) {
        this.fixedCellWidth = width;
        this.fixedCellHeight = height;
        requestLayout();
    }

    /** Makes the page one cell, sized from the page, for a single child that fills it. */
    protected void setupPage() {
        setGridSize(1, 1);
        // With 0 and 0, the single cell is the page's size inside its padding.
        setCellSize(0, 0);
    }

    /** The children already on the page move onto its first cell, one cell each. */
    protected void setupChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            // New params leave marked false, so these children never count as taking a cell.
            getChildAt(i).setLayoutParams(new LayoutParams(0, 0, 1, 1));
        }
    }

    /**
     * Adds the child on its cells; returns false, adding nothing, when they lie outside the grid.
     * With markCells its cells count as taken.
     */
    public boolean addViewToCellLayout(View child, int index, int childId, LayoutParams lp, boolean markCells) {
        // A 2-wide child at cellX 3 needs countX of at least 5.
        if (lp.cellX < 0 || lp.cellY < 0 || lp.cellX + lp.cellHSpan > this.countX
                || lp.cellY + lp.cellVSpan > this.countY) {
            return false;
        }
        child.setId(childId);
        // Stored on the params the child keeps, so isVacant reads it later.
        lp.marked = markCells;
        addView(child, index, lp);
        return true;
    }

    /** Finds the first free span by span square, row by row; out gets its cell. */
    public boolean findEmptyCell(int[] out, int span) {
        return findCellForSpan(out, span, span);
    }

    /**
     * Finds the first free spanX by spanY cells, row by row; out, unless null, gets their top left
     * cell.
     */
    public boolean findCellForSpan(int[] out, int spanX, int spanY) {
        // Rows outer, columns inner: the first fit found is the topmost, then the leftmost.
        for (int y = 0; y + spanY <= this.countY; y++) {
            for (int x = 0; x + spanX <= this.countX; x++) {
                if (isVacant(x, y, spanX, spanY, null)) {
                    if (out != null) {
                        out[0] = x;
                        out[1] = y;
                    }
                    return true;
                }
            }
        }
        // Nothing fits; out is left as it was.
        return false;
    }

    /** An item that was not placed has no container, screen or cell. */
    static void resetItemPlacement(ItemInfo item) {
        // -1 marks each field as unset.
        item.container = -1L;
        item.screen = -1L;
        item.cellX = -1;
        item.cellY = -1;
    }

    /** Whether the cells lie in the grid and no child but ignore takes any of them. */
    boolean isVacant(int x, int y, int spanX, int spanY, View ignore) {
        if (x < 0 || y < 0 || x + spanX > this.countX || y + spanY > this.countY) {
            return false;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Spans overlap when each starts before the other ends: cells 1-2 and 2-3 overlap, 1-2
            // and 3-4 don't. Unmarked children never block.
            if (child != ignore && lp.marked && lp.cellX < x + spanX && x < lp.cellX + lp.cellHSpan
                    && lp.cellY < y + spanY && y < lp.cellY + lp.cellVSpan) {
                return false;
            }
        }
        return true;
    }

    /** The cell under the point, in this layout's coordinates. */
    int[] cellAt(int x, int y) {
        // Clamped to the grid, so a point in the padding or past the last cell gives the nearest
        // edge cell. With padding 10 and 100px cells, x 250 gives column 2.
        return new int[]{Math.min(this.countX - 1, Math.max(0, (x - getPaddingLeft()) / getCellWidth())),
                Math.min(this.countY - 1, Math.max(0, (y - getPaddingTop()) / getCellHeight()))};
    }

    int getCellWidth() {
        // At least 1, so cellAt never divides by zero before the layout has a size.
        return Math.max(1, cellWidthFor(getWidth()));
    }

    int getCellHeight() {
        return Math.max(1, cellHeightFor(getHeight()));
    }

    /** The width of a cell of a layout that is width wide. */
    private int cellWidthFor(int width) {
        if (this.fixedCellWidth > 0) {
            return this.fixedCellWidth;
        }
        // Integer division leaves leftover pixels unused; 410px inside the padding over 4 columns
        // gives 102px cells.
        return (width - getPaddingLeft() - getPaddingRight()) / this.countX;
    }

    private int cellHeightFor(int height) {
        if (this.fixedCellHeight > 0) {
            return this.fixedCellHeight;
        }
        return (height - getPaddingTop() - getPaddingBottom()) / this.countY;
    }

    float getBackgroundAlpha() {
        return this.backgroundAlpha;
    }

    /** Page backgrounds show in the overview and while items are dragged onto the pages. */
    public void setBackgroundAlpha(float alpha) {
        // 0 hides the page background, and 1 draws it fully opaque.
        this.backgroundAlpha = alpha;
        invalidate();
    }

    /** The cell of an open folder's icon shows a ring until the folder closes. */
    void setFolderLeaveBehindCell(int cellX, int cellY) {
        // Kept until onFolderClosed clears it.
        this.folderLeaveBehindCell = new int[]{cellX, cellY};
        invalidate();
    }

    /** While an item is dragged over this layout, its outline shows on the cell; null clears it. */
    void setDragOutline(Bitmap outline, int cellX, int cellY) {
        this.dragOutline = outline;
        // The cell is kept even with a null outline; only the bitmap decides whether anything
        // draws.
        this.dragOutlineCell = new int[]{cellX, cellY};
        invalidate();
    }

    public void onFolderClosed() {
        this.folderLeaveBehindCell = null;
        invalidate();
    }

    /** The page draws through a hardware layer, or without one. */
    void setUseHardwareLayers(boolean useHardwareLayers) {
        setLayerType(useHardwareLayers ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
    }

    /** The item views that this layout holds. */
    ChildContainer getChildContainer() {
        return this.childContainer;
    }

    /** Open to the pagers of this package, which turn the caches of their pages on and off. */
    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        super.setChildrenDrawingCacheEnabled(enabled);
    }

    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (this.backgroundAlpha > 0f) {
            Drawable background = getResources().getDrawable(R.drawable.screenpanel);
            background.setBounds(0, 0, getWidth(), getHeight());
            // Alpha runs 0 to 1 and maps to 0 to 255; 0.5 gives 127.
            background.setAlpha((int) (255 * this.backgroundAlpha));
            background.draw(canvas);
        }
        if (this.folderLeaveBehindCell != null) {
            Drawable ring = getResources().getDrawable(R.drawable.portal_ring_inner_holo);
            int left = getPaddingLeft() + this.folderLeaveBehindCell[0] * getCellWidth()
                    + (getCellWidth() - ring.getIntrinsicWidth()) / 2;
            int top = getPaddingTop() + this.folderLeaveBehindCell[1] * getCellHeight()
                    + (int) (8 * getResources().getDisplayMetrics().density);
            ring.setBounds(left, top, left + ring.getIntrinsicWidth(), top + ring.getIntrinsicHeight());
            ring.draw(canvas);
        }
        if (this.dragOutline != null) {
            Paint paint = new Paint();
            // Draws the outline at half opacity.
            paint.setAlpha(0x80);
            canvas.drawBitmap(this.dragOutline, getPaddingLeft() + this.dragOutlineCell[0] * getCellWidth(),
                    getPaddingTop() + this.dragOutlineCell[1] * getCellHeight(), paint);
        }
        // Children are drawn last, over the background, ring and outline.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Cell sizes come from the measure spec, since the view may not have a size from layout
        // yet.
        int cellWidth = cellWidthFor(width);
        int cellHeight = cellHeightFor(height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.customPosition) {
                child.measure(MeasureSpec.makeMeasureSpec(lp.width >= 0 ? lp.width : width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(lp.height >= 0 ? lp.height : height, MeasureSpec.EXACTLY));
            } else {
                // A cell child is exactly its spans: a 2 by 1 child with 100 by 120 cells measures
                // 200 by 120.
                child.measure(MeasureSpec.makeMeasureSpec(lp.cellHSpan * cellWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(lp.cellVSpan * cellHeight, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cells come from this pass's bounds; custom-positioned children keep their own x and y.
        int cellWidth = cellWidthFor(r - l);
        int cellHeight = cellHeightFor(b - t);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = lp.customPosition ? lp.x : getPaddingLeft() + lp.cellX * cellWidth;
            int top = lp.customPosition ? lp.y : getPaddingTop() + lp.cellY * cellHeight;
            // The measured size, not the span, sets each child's bounds.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
