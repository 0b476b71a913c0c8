package com.briravia.lollipoplauncher;

/**
 * What a background load of a page brings in.
 */
public enum PageLoadType {
    /** The preview images of the widgets on a page. */
    LoadWidgetPreviewData
}
