package com.briravia.lollipoplauncher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An entry of the edit mode's widget or wallpaper tab: its preview (@id/widget_preview) over its
 * name (@id/widget_name). A widget that can be dragged has a short press listener: a touch held
 * for the tap timeout has it prepare the widget's bind, and a touch that then ends without a drag
 * has it clean up again.
 */
public class PagedViewWidget extends LinearLayout {
    /** The entry whose short press prepared the pending widget; one at a time. */
    private static PagedViewWidget shortPressTarget;

    /**
     * Null leaves the entry without the short press: touches go straight to LinearLayout.
     */
    private EditModePagedView shortPressListener;
    private final Runnable shortPressCheck = new Runnable() {
        @Override
        public void run() {
            // set after the bind is prepared, which first clears an earlier pending widget
            PagedViewWidget.this.shortPressListener.prepareWidgetBind(PagedViewWidget.this);
            shortPressTarget = PagedViewWidget.this;
        }
    };

    public PagedViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No entry holds a short press any more; called when the pending widget is cleared. */
    static void resetShortPress() {
        // Static, so the one target is shared by every entry.
        shortPressTarget = null;
    }

    void setShortPressListener(EditModePagedView listener) {
        this.shortPressListener = listener;
    }

    /** Shows the preview; fadeIn lets it fade in. */
    void applyPreview(IconDrawable preview, boolean fadeIn) {
        ImageView image = (ImageView) findViewById(R.id.widget_preview);
        image.setImageDrawable(preview);
        if (fadeIn) {
            // Alpha is set to 0 first, so the fade always starts from nothing, even on a view that
            // was visible.
            image.setAlpha(0f);
            image.animate().alpha(1f);
        }
    }

    /** An app widget: its label and the cells it takes. */
    void applyFromAppWidgetProviderInfo(AppWidgetProviderInfo info, int[] span, PreviewRenderer previewRenderer) {
        // span must hold at least two values; the first two fill the format after the label.
        setName(getContext().getString(R.string.widget_name_format, info.label, span[0], span[1]));
    }

    /** A shortcut-making activity: its label. */
    void applyFromResolveInfo(PackageManager packageManager, ResolveInfo info, PreviewRenderer previewRenderer) {
        setName(info.loadLabel(packageManager));
    }

    /** A launcher widget, its name and the cells it takes; a placeholder entry, its name alone. */
    void applyFromSpec(CustomWidgetSpec spec, PreviewRenderer previewRenderer) {
        String name = getContext().getString(ItemFactory.getTitle(spec));
        // A negative id marks a placeholder, named without a span.
        if (spec.id < 0) {
            setName(name);
        } else {
            setName(getContext().getString(R.string.widget_name_format, name, spec.spanX, spec.spanY));
        }
    }

    private void setName(CharSequence name) {
        ((TextView) findViewById(R.id.widget_name)).setText(name);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.shortPressListener != null) {
            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch released before the tap timeout never prepares a bind.
                postDelayed(this.shortPressCheck, ViewConfiguration.getTapTimeout());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Dropping the check stops a bind that has not been prepared yet.
                removeCallbacks(this.shortPressCheck);
                // the pager keeps the pending widget while it is being dragged
                if (shortPressTarget == this) {
                    this.shortPressListener.onDropCleanup();
                }
                break;
            default:
                break;
            }
        }
        // The LinearLayout's own handling always runs, whatever the short press did.
        return super.onTouchEvent(event);
    }
}
