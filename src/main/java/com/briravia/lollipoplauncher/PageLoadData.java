package com.briravia.lollipoplauncher;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * One preview load of a widget page: the page's entries and, once loaded, their previews at the
 * same indexes.
 */
final class PageLoadData {
    final int page;
    final ArrayList items;
    /**
     * Filled later with one bitmap per entry, in the order of items.
     */
    final ArrayList<Bitmap> generatedImages = new ArrayList<Bitmap>();
    final LoadPreviewsCallback loadCallback;
    final PreviewsLoadedCallback loadedCallback;

    /** The previews are made to fit a cell of cellWidth by cellHeight. */
    PageLoadData(int page, ArrayList items, int cellWidth, int cellHeight, LoadPreviewsCallback loadCallback,
            PreviewsLoadedCallback loadedCallback, PreviewRenderer previewRenderer) {
        this.page = page;
        this.items = items;
        this.loadCallback = loadCallback;
        this.loadedCallback = loadedCallback;
        // This sets the size on the renderer itself, so a renderer shared by loads keeps the last
        // size set.
        previewRenderer.setPreviewSize(cellWidth, cellHeight);
    }

    /**
     * Lets go of the entries and previews, after they were shown or when the load was cancelled.
     * The previews are not recycled either way: the preview cache keeps them for the next load.
     */
    void cleanup(boolean cancelled) {
        // This empties the list that was passed in, which the caller also holds.
        this.items.clear();
        this.generatedImages.clear();
    }
}
