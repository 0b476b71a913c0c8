package com.briravia.kkwidget.rahmen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the user chooses the picture for a frame widget: the system's picker for an image opens
 * at once; the chosen image is copied into the app's files as "frame_<widgetId>", so that the
 * widget can read it later, its path is saved as "frame_<widgetId>_path" in the preferences
 * "kkwidget" and ACTION_TOOLBOX_APP_UPDATE says so. Leaving the picker places nothing: the action
 * goes with no id.
 */
public class SelectRahmenActivity extends Activity {
    private static final int REQUEST_PICK_IMAGE = 1;

    private int widgetId;

    /**
     * isNew goes along as an extra; this class reads only widgetId.
     */
    public static void start(Context context, int widgetId, boolean isNew) {
        context.startActivity(new Intent(context, SelectRahmenActivity.class).putExtra("widgetId", widgetId).putExtra("isNew", isNew));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.widgetId = getIntent().getIntExtra("widgetId", 0);
        // Only on the first create; after a recreation the picker's result still arrives here.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always sent so listeners learn the picker closed; "widget_id" only when a picture was
        // stored.
        Intent answer = new Intent(KKToolBoxService.ACTION_TOOLBOX_APP_UPDATE);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // One file per widget id; choosing again overwrites it, so the saved path stays the
            // same.
            File file = new File(getFilesDir(), "frame_" + this.widgetId);
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int count;
                        // Copies until read() returns -1 at the end of the stream.
                        while ((count = in.read(buffer)) > 0) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                // Reached only when the whole copy succeeded; an IOException skips both the path
                // and the id.
                getSharedPreferences("kkwidget", MODE_PRIVATE).edit()
                        .putString("frame_" + this.widgetId + "_path", file.getAbsolutePath()).commit();
                answer.putExtra("widget_id", this.widgetId);
            } catch (IOException e) {
                // the picture could not be read: no frame
            }
        }
        sendBroadcast(answer);
        finish();
    }
}
