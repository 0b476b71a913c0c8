package com.briravia.lollipoplauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Switches the drawer's pager to another tab with a cross-fade: a picture of the old tab's page
 * is put in the animation buffer over the pager; the pager switches to the new tab, whose page is
 * refreshed and takes the focus, and fades in while the picture fades out.
 */
final class TabTransitionRunnable implements Runnable {
    private final AppsCustomizeTabHost tabHost;
    private final LauncherTab type;
    private final int duration;

    TabTransitionRunnable(AppsCustomizeTabHost tabHost, LauncherTab type, int duration) {
        this.tabHost = tabHost;
        this.type = type;
        this.duration = duration;
    }

    @Override
    public void run() {
        final AppsCustomizeTabHost host = this.tabHost;
        final AppsCustomizePagedView pagedView = host.pagedView;
        final FrameLayout buffer = host.animationBuffer;
        int width = pagedView.getWidth();
        int height = pagedView.getHeight();
        // createBitmap throws on a zero size, so an unmeasured pager switches without the fade.
        if (width <= 0 || height <= 0) {
            // Not laid out yet, so there is nothing to fade from.
            host.setPagedViewTab(this.type);
            host.refreshCurrentPage();
            return;
        }
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // Offsets the drawing by the pager's scroll so the picture holds the page on screen. For
        // example, with scrollX 1080 the second page of a 1080-wide pager lands at x 0.
        canvas.translate(-pagedView.getScrollX(), -pagedView.getScrollY());
        pagedView.draw(canvas);
        ImageView pictureView = new ImageView(host.getContext());
        pictureView.setImageBitmap(picture);
        buffer.addView(pictureView, new FrameLayout.LayoutParams(width, height));
        buffer.setAlpha(1f);
        buffer.setVisibility(View.VISIBLE);

        // This comes only after the picture is taken, because the switch redraws the pager with
        // the new tab.
        host.setPagedViewTab(this.type);
        host.refreshCurrentPage();
        // Hidden so that only the picture shows until the fade starts.
        pagedView.setAlpha(0f);

        AnimatorSet fade = AnimatorHelper.createAnimatorSet();
        fade.playTogether(AnimatorHelper.ofFloat(buffer, "alpha", 0f),
                AnimatorHelper.ofFloat(pagedView, "alpha", 1f));
        fade.setDuration(this.duration);
        // Also run when the fade is cancelled.
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Leaves the buffer empty and hidden for the next switch, and the pager opaque
                // whatever alpha the fade had reached.
                buffer.removeAllViews();
                buffer.setVisibility(View.GONE);
                pagedView.setAlpha(1f);
            }
        });
        fade.start();
    }
}
