/*
 * Scroll listener that blends one page's background alpha between its start and end values in the
 * workspace's alpha arrays, weighted by the scroll progress.
 */
package com.briravia.lollipoplauncher;

final class PageAlphaBlenderToNormal extends PageScrollListener {
    final Workspace workspace;
    private final int pageIndex;
    private final CellLayout layout;

    PageAlphaBlenderToNormal( Workspace workspace, CellLayout layout, int pageIndex ) {
        this.workspace = workspace;
        this.layout = layout;
        this.pageIndex = pageIndex;
    }

    public final void onScroll( float startWeight, float endWeight ) {
        // pageIndex must lie within both arrays. Weights of 1 and 0 give exactly the start alpha,
        // and 0 and 1 give the end alpha.
        this.layout.setBackgroundAlpha( (( this.workspace.alphaStart[this.pageIndex] * startWeight ) + ( this.workspace.alphaEnd[this.pageIndex]
                                * endWeight )) );
    }
}
