/*
 * Scroll listener that sets one page's background alpha to a weighted blend of that page's start
 * and end alpha, taken from the workspace's arrays.
 */
package com.briravia.lollipoplauncher;

final class PageAlphaBlender extends PageScrollListener {
    final Workspace workspace;
    private final int pageIndex;
    private final CellLayout layout;

    PageAlphaBlender( Workspace workspace, CellLayout layout, int pageIndex ) {
        this.workspace = workspace;
        this.layout = layout;
        this.pageIndex = pageIndex;
    }

    public final void onScroll( float startWeight, float endWeight ) {
        // For example, start 0.2, end 1.0 and weights 0.25 and 0.75 give 0.05 + 0.75 = 0.8; the
        // weights are used as given, not normalised.
        this.layout.setBackgroundAlpha( (( this.workspace.alphaStart[this.pageIndex] * startWeight ) + ( this.workspace.alphaEnd[this.pageIndex]
                                * endWeight )) );
    }
}
