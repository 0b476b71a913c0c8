package com.briravia.kkscreenshot.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes a screenshot as a PNG named after the time it was taken.
 */
public class ScreenshotSaver {
    /** Writes the bitmap to dir/Screenshot_yyyyMMdd-HHmmss.png (making dir) and returns the file. */
    public static File save(Bitmap bitmap, String dir) throws IOException {
        File folder = new File(dir);
        // The result is not checked; a folder that cannot be made fails at the FileOutputStream
        // instead.
        folder.mkdirs();
        // Names go down to the second, so two shots in the same second get the same name and the
        // later one overwrites the earlier. Locale.US keeps the digits ASCII.
        String name = "Screenshot_" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".png";
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
