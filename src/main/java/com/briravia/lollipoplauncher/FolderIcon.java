package com.briravia.lollipoplauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A folder on the home screen: its preview above its title; its tag is the folder.
 */
public class FolderIcon extends LinearLayout implements ItemView {
    private FolderInfo info;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void applyFromFolderInfo(FolderInfo info) {
        this.info = info;
        setTag(info);
        ((TextView) findViewById(R.id.folder_icon_name)).setText(info.title);
        showPreview();
    }

    /** The preview shows the folder's first apps over its background. */
    private void showPreview() {
        ((ImageView) findViewById(R.id.preview_background)).setImageDrawable(
                getPreviewDrawable((Launcher) getContext()));
    }

    public Drawable getPreviewDrawable(Launcher launcher) {
        // The drawable must be a BitmapDrawable; the preview draws on a copy, so this bitmap stays
        // as it is.
        Bitmap background = ((BitmapDrawable) getResources().getDrawable(R.drawable.portal_ring_inner_holo)).getBitmap();
        return new FolderPreviewDrawable(background, this.info, launcher.iconCache);
    }

    /** Stores the shortcut in this folder. */
    public void addItem(ShortcutInfo item) {
        // The folder position is the current size, the index the item takes, so storing must come
        // before info.add.
        LauncherModel.addItemToDatabase(getContext(), item, this.info.id, 0L, this.info.contents.size(), 0);
        this.info.add(item);
        // The preview is rebuilt after each add, though past four items nothing in it changes.
        showPreview();
    }

    public FolderInfo getFolderInfo() {
        return this.info;
    }
}
