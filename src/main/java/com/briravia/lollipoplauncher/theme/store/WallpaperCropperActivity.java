package com.briravia.lollipoplauncher.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.theme.store.config.StoreConfigHelper;
import com.briravia.photoview.PhotoView;

import java.io.IOException;

/**
 * Crops a wallpaper: shows the picture of the intent's file Uri full screen, zoomable, and sets the
 * part of it that is shown as the wallpaper; once it is set, returns OK with "order" = "finish".
 */
public class WallpaperCropperActivity extends Activity implements View.OnClickListener {
    private PhotoView imageView;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_wallpaper_cropper);
        this.imageView = (PhotoView) findViewById(R.id.crop_image);
        this.bitmap = decodeScaledBitmap(getIntent().getData().getPath());
        this.imageView.setImageBitmap(this.bitmap);
        findViewById(R.id.crop_set).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        try {
            WallpaperManager.getInstance(this).setBitmap(cropShownArea());
            recordAppliedWallpaper(this, getIntent().getData(), true);
            setResult(RESULT_OK, new Intent().putExtra("order", "finish"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        finish();
    }

    /** The part of the picture that the view shows, in the picture's pixels. */
    private Bitmap cropShownArea() {
        RectF shown = this.imageView.getDisplayRect();
        float scale = shown.width() / this.bitmap.getWidth();
        int left = (int) (Math.max(0, -shown.left) / scale);
        int top = (int) (Math.max(0, -shown.top) / scale);
        int right = (int) Math.min(this.bitmap.getWidth(), (this.imageView.getWidth() - shown.left) / scale);
        int bottom = (int) Math.min(this.bitmap.getHeight(), (this.imageView.getHeight() - shown.top) / scale);
        return Bitmap.createBitmap(this.bitmap, left, top, right - left, bottom - top);
    }

    /** The picture sampled down to about the screen's size, as the viewer decodes it. */
    private static Bitmap decodeScaledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth / StoreConfigHelper.screenWidth,
                options.outHeight / StoreConfigHelper.screenHeight));
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Remembers the wallpaper last set from the store, for every process of the app: its picture
     * and whether only a part of it was set.
     */
    static void recordAppliedWallpaper(Context context, Uri picture, boolean cropped) {
        context.getSharedPreferences("store_pref_file", Context.MODE_MULTI_PROCESS).edit()
                .putString("APPLIED_WALLPAPER", picture.toString())
                .putBoolean("APPLIED_WALLPAPER_CROPPED", cropped).commit();
    }
}
