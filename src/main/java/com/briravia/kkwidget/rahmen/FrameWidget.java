package com.briravia.kkwidget.rahmen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.briravia.lollipoplauncher.BaseWidgetView;
import com.briravia.lollipoplauncher.CustomWidgetSpec;
import com.briravia.lollipoplauncher.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The frame widget (8087): the picture chosen for it in SelectRahmenActivity, saved as
 * "frame_<styleId>_path" in the preferences "kkwidget", inside a frame. While attached it shows
 * the picture again when ACTION_TOOLBOX_APP_UPDATE names its id.
 */
public class FrameWidget extends BaseWidgetView {
    private final CustomWidgetSpec spec;
    private final ImageView picture;
    /**
     * Only broadcasts whose "widget_id" equals this widget's styleId reload; a missing extra reads
     * as -1.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("widget_id", -1) == FrameWidget.this.spec.styleId) {
                loadPicture();
            }
        }
    };

    public FrameWidget(Context context, CustomWidgetSpec spec) {
        super(context);
        listenWhileAttached(this.receiver, new IntentFilter(KKToolBoxService.ACTION_TOOLBOX_APP_UPDATE));
        this.spec = spec;
        LayoutInflater.from(context).inflate(R.layout.frame_widget, this);
        this.picture = (ImageView) findViewById(R.id.frame_widget_picture);
        // Shows the saved picture at once, without waiting for a broadcast.
        loadPicture();
    }

    /** Shows the saved picture, read at about the screen's width so that a big photo fits in memory. */
    void loadPicture() {
        String path = getContext().getSharedPreferences("kkwidget", Context.MODE_PRIVATE)
                .getString("frame_" + this.spec.styleId + "_path", null);
        // No picture chosen yet: the view is cleared.
        if (path == null) {
            this.picture.setImageDrawable(null);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        decode(path, options);
        int max = getResources().getDisplayMetrics().widthPixels;
        options.inSampleSize = 1;
        // Doubles until the longer side fits the screen width; e.g. 4000 px on a 1080 px screen:
        // 4000/2 = 2000, 4000/4 = 1000, so 4.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // A file that is gone or cannot be decoded gives null, which clears the view.
        this.picture.setImageBitmap(decode(path, options));
    }

    /**
     * null when the file cannot be opened or read.
     */
    private static Bitmap decode(String path, BitmapFactory.Options options) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // the picture is gone
            return null;
        }
    }
}
