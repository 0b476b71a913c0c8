/*
 * Finishes closing a folder once its close animation ends. It tells the enclosing CellLayout that
 * the folder closed, removes the temporary folder animation view from the drag layer and shows the
 * folder icon again.
 */
package com.briravia.lollipoplauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

final class FolderCloseAnimationListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    private final FolderIcon icon;
    private final ViewGroup folderParent;

    FolderCloseAnimationListener(Launcher launcher, ViewGroup viewGroup, FolderIcon folderIcon) {
        this.launcher = launcher;
        this.folderParent = viewGroup;
        this.icon = folderIcon;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animation) {
        // When there is no parent, nothing runs at all: the animation view stays in the drag layer
        // and the icon keeps its current visibility.
        if (this.folderParent != null) {
            if (this.folderParent instanceof CellLayout) {
                ((CellLayout) this.folderParent).onFolderClosed();
            } else {
                // If the parent is not itself a CellLayout, its grandparent is tried, which
                // requires the parent to be attached two levels deep.
                ViewGroup grandParent = (ViewGroup) this.folderParent.getParent().getParent();
                if (grandParent instanceof CellLayout) {
                    ((CellLayout) grandParent).onFolderClosed();
                }
            }
            // The view removed is whatever folderAnimView points to when the animation ends.
            this.launcher.dragLayer.removeView(this.launcher.folderAnimView);
            this.icon.setVisibility(View.VISIBLE);
        }
    }
}
