/*
 * A full-screen overlay window that animates a toast-like message in, holds it, animates it out
 * and then removes itself. display() attaches the view as a window and posts message 1, so
 * ToastHandler calls show(). Once the API 17+ show animator finishes, ShowCompleteListener posts
 * message 2 after 1500 ms to call hide(). Message 3, sent by HideCompleteListener after the
 * pre-API-17 exit animation, removes the window if shown is still true. Below API 17 the code uses
 * view animations loaded from resources. From API 17 it uses property animator sets that scale
 * from 0.5 and fade over 1000 ms.
 */
package com.briravia.notificationtoolbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briravia.lollipoplauncher.R;

public class CleanToastView extends FrameLayout {
    /**
     * The handler is created on the constructing thread's looper, so show, hide and window removal
     * all run on that thread.
     */
    Handler handler = new ToastHandler(this);
    TextView messageView;
    LinearLayout rootLayout;
    ImageView iconView;
    WindowManager windowManager;
    /**
     * shown is true from show() until the window is removed. Both display() and message 3 check it
     * before calling removeView.
     */
    boolean shown;
    private View contentView;
    private WindowManager.LayoutParams windowParams;
    private Animation enterAnimation;
    private Animation exitAnimation;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    public CleanToastView(Context context) {
        this(context, null);
    }

    public CleanToastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanToastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        contentView = LayoutInflater.from(context).inflate(R.layout.clean_toast_layout, this);
        messageView = (TextView) contentView.findViewById(R.id.message_textview);
        rootLayout = (LinearLayout) contentView.findViewById(R.id.root_layout);
        iconView = (ImageView) contentView.findViewById(R.id.toast_iv);
        // Everything starts hidden, and show() makes the three views visible before animating
        // them.
        messageView.setVisibility(View.GONE);
        rootLayout.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        showAnimator = new AnimatorSet();
        hideAnimator = new AnimatorSet();
        // A duration set on the set applies to every child animator when it starts, so each
        // property runs for 1000 ms.
        showAnimator.setDuration(1000);
        hideAnimator.setDuration(1000);
        if (Build.VERSION.SDK_INT < 17) {
            enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.cleaner_toast_enter);
            exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.cleaner_toast_exit);
        } else {
            showAnimator.playTogether(new Animator[]{ObjectAnimator.ofFloat(rootLayout, "alpha", new float[]{0.0f, 1.0f}), ObjectAnimator.ofFloat(rootLayout, "scaleX", new float[]{0.5f, 1.0f}), ObjectAnimator.ofFloat(rootLayout, "scaleY", new float[]{0.5f, 1.0f}), ObjectAnimator.ofFloat(messageView, "alpha", new float[]{0.0f, 1.0f}), ObjectAnimator.ofFloat(messageView, "scaleX", new float[]{0.5f, 1.0f}), ObjectAnimator.ofFloat(messageView, "scaleY", new float[]{0.5f, 1.0f})});
            hideAnimator.playTogether(new Animator[]{ObjectAnimator.ofFloat(rootLayout, "alpha", new float[]{1.0f, 0.0f}), ObjectAnimator.ofFloat(rootLayout, "scaleX", new float[]{1.0f, 0.5f}), ObjectAnimator.ofFloat(rootLayout, "scaleY", new float[]{1.0f, 0.5f}), ObjectAnimator.ofFloat(messageView, "alpha", new float[]{1.0f, 0.0f}), ObjectAnimator.ofFloat(messageView, "scaleX", new float[]{1.0f, 0.5f}), ObjectAnimator.ofFloat(messageView, "scaleY", new float[]{1.0f, 0.5f})});
        }
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        windowParams = new WindowManager.LayoutParams();
        // A system alert window sits above the windows of ordinary apps.
        windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        windowParams.format = PixelFormat.TRANSPARENT;
        // The window takes no focus and no touches, so input passes through to whatever is
        // underneath while the toast is up.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        windowParams.gravity = Gravity.TOP;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    /**
     * Each call replaces the shared animator set's listener, as setAnimationListener does below
     * API 17, so only this show's steps run.
     */
    public final void show() {
        messageView.setVisibility(View.VISIBLE);
        rootLayout.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT < 17) {
            rootLayout.startAnimation(enterAnimation);
            enterAnimation.setAnimationListener(new ShowAnimationListener(this));
        } else {
            showAnimator.removeAllListeners();
            showAnimator.start();
            showAnimator.addListener(new ShowCompleteListener(this));
        }
        // shown is set as soon as the animation starts, so a display() during the animation still
        // removes the window.
        shown = true;
    }

    public final void hide() {
        if (Build.VERSION.SDK_INT < 17) {
            rootLayout.startAnimation(exitAnimation);
            exitAnimation.setAnimationListener(new HideCompleteListener(this));
            return;
        }
        // Clearing first drops the previous hide's listener, so each hide gets only one completion
        // callback.
        hideAnimator.removeAllListeners();
        hideAnimator.start();
        hideAnimator.addListener(new HideAnimatorListener(this));
    }

    public final void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Removes any window still attached, so the same view is never added twice, then queues the
     * show message. When addView fails, such as with a missing overlay permission, the queued show
     * is dropped, so nothing marks the window attached.
     */
    public final void display() {
        // Dropping a pending message 1 here keeps a queued show from running alongside the fresh
        // one sent below.
        if (shown) {
            windowManager.removeView(this);
            handler.removeMessages(1);
            shown = false;
        }
        // When this is called on the handler's own thread, the queued show runs only after this
        // method returns. That means the window is attached before show() runs.
        handler.sendEmptyMessage(1);
        try {
            windowManager.addView(this, windowParams);
        } catch (Exception e) {
            handler.removeMessages(1);
        }
    }
}
