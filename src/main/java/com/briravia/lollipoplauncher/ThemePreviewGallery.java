/*
 * Keeps the added preview views in a list and moves them into the strip of the bound row. Each
 * addition calls notifyChanged so the row is bound again and shows the new preview.
 */
package com.briravia.lollipoplauncher;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The theme screen's row of installed theme previews, in the order they were added.
 */
public class ThemePreviewGallery extends Preference {
    private final ArrayList<ImageView> previews = new ArrayList<ImageView>();

    public ThemePreviewGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.theme_preview_gallery);
    }

    void addPreview(ImageView preview) {
        this.previews.add(preview);
        notifyChanged();
    }

    int getPreviewCount() {
        return this.previews.size();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewGroup strip = (ViewGroup) view.findViewById(R.id.theme_preview_strip);
        // Each bind starts from an empty strip, so a preview is never shown twice.
        strip.removeAllViews();
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.theme_preview_size);
        for (ImageView preview : this.previews) {
            // A view can have only one parent, so a preview still held by an earlier bound row is
            // taken out of it first. Each preview is then sized as a theme_preview_size square.
            if (preview.getParent() != null) {
                ((ViewGroup) preview.getParent()).removeView(preview);
            }
            strip.addView(preview, new LinearLayout.LayoutParams(size, size));
        }
    }
}
