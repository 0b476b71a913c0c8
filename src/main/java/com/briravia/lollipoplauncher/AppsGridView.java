package com.briravia.lollipoplauncher;

import android.widget.GridView;

/**
 * The grid of apps of one drawer page; it fills the page (its one cell) and scrolls up and down.
 * A page that configures it gets cols columns of cellW by cellH cells; otherwise it is a list,
 * one item a row.
 */
public class AppsGridView extends GridView {
    /** The size of an item, 0 until configure gives it. */
    int cellWidth;
    int cellHeight;

    /** The grid of the owner page. */
    public AppsGridView(PageCellLayout owner, Launcher launcher) {
        super(launcher);
        // The grid spans the page's single cell, at column 0, row 0.
        setLayoutParams(new CellLayout.LayoutParams(0, 0, 1, 1));
    }

    /** cols columns of cellW pixels, centred in the grid; each item is cellH pixels high. */
    public void configure(int cellW, int cellH, int cols) {
        this.cellWidth = cellW;
        this.cellHeight = cellH;
        setNumColumns(cols);
        setColumnWidth(cellW);
        // Columns keep cellW; the spare width is spread evenly over the gaps. For example, 1080 px
        // with 4 columns of 250 px leaves 80 px, which gives 5 gaps of 16 px.
        setStretchMode(STRETCH_SPACING_UNIFORM);
    }
}
