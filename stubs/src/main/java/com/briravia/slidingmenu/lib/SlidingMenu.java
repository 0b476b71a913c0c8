package com.briravia.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the sliding menu of an outside library (not served), written from what its callers
 * use. It holds an activity's content above a menu: a finger that starts at the left edge (48dp)
 * and moves right drags the content aside and shows the menu behind it; while the menu is open, a
 * tap on the content still in view, or a drag of it to the left, closes the menu. showMenu() and
 * showContent() slide it open and closed in code. The content keeps behindOffset pixels in view
 * beside the open menu. The listeners hear when the menu has opened and closed; isMenuOpen is true
 * while it is open.
 */
public class SlidingMenu extends FrameLayout {
    /** True while a menu is open. */
    public static boolean isMenuOpen;

    private static final int EDGE_DP = 48;
    private static final long SLIDE_MS = 250L;

    private View menu;
    private View content;
    private int behindOffset;
    private boolean slidingEnabled = true;
    private boolean open;
    private OnMenuOpenedListener openedListener;
    private OnMenuClosedListener closedListener;
    private ValueAnimator slide;

    private final int touchSlop;
    private final int edge;
    private float downX;
    private float downY;
    /** The touch started where it may slide the menu: at the edge, or on the shown content. */
    private boolean slideTouch;
    private boolean dragging;
    private float dragStart;

    public SlidingMenu(Context context) {
        super(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.edge = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density);
        // a new menu starts closed
        isMenuOpen = false;
    }

    /** The view behind the content; it shows only while the menu is open or sliding. */
    public void setMenu(View view) {
        this.menu = view;
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.rightMargin = this.behindOffset;
        view.setVisibility(View.INVISIBLE);
        addView(view, 0, lp);
    }

    public void setContent(View view) {
        this.content = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts the activity's content view on this menu, in the content view's place. */
    public void attachToActivity(Activity activity) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        View view = parent.getChildAt(0);
        parent.removeView(view);
        setContent(view);
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** How much of the content stays in view beside the open menu. */
    public void setBehindOffset(int offset) {
        this.behindOffset = offset;
        if (this.menu != null) {
            ((LayoutParams) this.menu.getLayoutParams()).rightMargin = offset;
            this.menu.requestLayout();
        }
    }

    /** Whether a finger may slide the menu open; the code may open it either way. */
    public void setSlidingEnabled(boolean enabled) {
        this.slidingEnabled = enabled;
    }

    public void setOnMenuOpenedListener(OnMenuOpenedListener listener) {
        this.openedListener = listener;
    }

    public void setOnMenuClosedListener(OnMenuClosedListener listener) {
        this.closedListener = listener;
    }

    public boolean isMenuShowing() {
        return this.open;
    }

    public void showMenu() {
        slideTo(menuWidth());
    }

    public void showContent() {
        slideTo(0f);
    }

    public void toggle() {
        if (this.open) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int menuWidth() {
        return getWidth() - this.behindOffset;
    }

    private void setOffset(float offset) {
        this.content.setTranslationX(offset);
        this.menu.setVisibility(offset > 0f ? View.VISIBLE : View.INVISIBLE);
    }

    private void slideTo(final float target) {
        if (this.slide != null) {
            this.slide.cancel();
        }
        this.slide = ValueAnimator.ofFloat(this.content.getTranslationX(), target).setDuration(SLIDE_MS);
        this.slide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        this.slide.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                this.canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!this.canceled) {
                    settled(target > 0f);
                }
            }
        });
        this.slide.start();
    }

    /** The slide has ended open or closed: the listeners hear of a change. */
    private void settled(boolean nowOpen) {
        setOffset(nowOpen ? menuWidth() : 0f);
        if (nowOpen == this.open) {
            return;
        }
        this.open = nowOpen;
        isMenuOpen = nowOpen;
        if (nowOpen && this.openedListener != null) {
            this.openedListener.onMenuOpened();
        } else if (!nowOpen && this.closedListener != null) {
            this.closedListener.onMenuClosed();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.open) {
            setOffset(menuWidth());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = ev.getX();
                this.downY = ev.getY();
                this.dragging = false;
                this.slideTouch = this.open ? this.downX >= this.content.getTranslationX()
                        : this.slidingEnabled && this.downX <= this.edge;
                // while open, the shown content takes no touches: they close the menu
                return this.open && this.slideTouch;
            case MotionEvent.ACTION_MOVE:
                return startsDrag(ev);
            default:
                return this.dragging;
        }
    }

    /** A move across, more than the touch slop, that slides the menu the way it can go. */
    private boolean startsDrag(MotionEvent ev) {
        if (this.slideTouch && !this.dragging) {
            float dx = ev.getX() - this.downX;
            if (Math.abs(dx) > this.touchSlop && Math.abs(dx) > Math.abs(ev.getY() - this.downY)
                    && (this.open || dx > 0)) {
                this.dragging = true;
                this.dragStart = this.content.getTranslationX() - dx;
            }
        }
        return this.dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.slideTouch) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (startsDrag(ev)) {
                    setOffset(Math.max(0f, Math.min(menuWidth(), this.dragStart + ev.getX())));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.dragging) {
                    // it goes the way that it is nearer to
                    if (this.content.getTranslationX() > menuWidth() / 2f) {
                        showMenu();
                    } else {
                        showContent();
                    }
                } else if (this.open) {
                    showContent();
                }
                this.dragging = false;
                this.slideTouch = false;
                break;
            default:
                break;
        }
        return true;
    }
}
