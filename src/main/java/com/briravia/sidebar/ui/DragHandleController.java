package com.briravia.sidebar.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.briravia.lollipoplauncher.R;
import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

/**
 * Places and sizes the sidebar-everywhere handle. Over the settings window a bar at the screen's
 * edge stands for the handle: dragging it moves it, dragging its lowest quarter sizes it, and Done
 * stores where it starts (percent of the screen height) and its height (px) under the keys of the
 * current orientation, handle_pos_start_relative_port/land and handle_height_port/land, which
 * SidebarConfig reads. Until they are stored, the handle sits where SidebarConfig puts it by default.
 */
public class DragHandleController implements View.OnTouchListener, View.OnClickListener {
    /** SidebarConfig's handle size, in dp. */
    private static final int HANDLE_SIZE_DP = 60;
    /**
     * The bar's width, and also the smallest height a resize allows.
     */
    private static final int HANDLE_WIDTH_DP = 20;

    private final Activity activity;
    private FrameLayout frame;
    private View handle;
    private int topPx;
    private int heightPx;
    private float lastY;
    private boolean resizing;

    public DragHandleController(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        this.frame = new FrameLayout(this.activity);
        this.frame.setBackgroundColor(this.activity.getResources().getColor(R.color.drag_handle_editor_background));
        this.handle = new View(this.activity);
        this.handle.setBackgroundColor(this.activity.getResources().getColor(R.color.drag_handle_editor_handle));
        this.handle.setOnTouchListener(this);
        this.frame.addView(this.handle);
        Button done = new Button(this.activity);
        done.setText(R.string.drag_handle_done);
        done.setOnClickListener(this);
        this.frame.addView(done, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ((ViewGroup) this.activity.getWindow().getDecorView()).addView(this.frame,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Runs after the handle exists, because updateLayout sets its layout params.
        updateLayout();
    }

    public boolean isShowing() {
        // False before show and after Done.
        return this.frame != null && this.frame.getParent() != null;
    }

    /** Puts the bar where the handle is stored for the current orientation. */
    public void updateLayout() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        String suffix = suffix();
        int screenHeight = screenHeight();
        // dp to px, rounded: 60 dp at density 2.0 gives 120 px.
        int sizePx = (int) (HANDLE_SIZE_DP * this.activity.getResources().getDisplayMetrics().density + 0.5f);
        // SidebarConfig's default: centred on the sidebar's hotseat height, measured from the bottom
        int defaultTop = screenHeight - SettingsPreferences.getSidebarHotseatHeight(this.activity) - sizePx / 2;
        // A percent step is screenHeight / 100, truncated. For example, a 1920 px screen gives 19
        // px per step. With a hotseat height of 300 and a size of 120, defaultTop = 1920 − 300 −
        // 60 = 1560, which is 1560 / 19 = 82 percent and comes back as 82 × 19 = 1558 px.
        int percent = prefs.getInt("handle_pos_start_relative_" + suffix, defaultTop / (screenHeight / 100));
        this.topPx = screenHeight / 100 * percent;
        this.heightPx = prefs.getInt("handle_height_" + suffix, sizePx);
        place();
    }

    private void place() {
        float density = this.activity.getResources().getDisplayMetrics().density;
        // Anchored at the top-end corner, so only topMargin sets where the bar sits vertically.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (HANDLE_WIDTH_DP * density),
                this.heightPx, Gravity.TOP | Gravity.END);
        params.topMargin = this.topPx;
        this.handle.setLayoutParams(params);
    }

    private String suffix() {
        // Every orientation but landscape, undefined included, uses the port keys.
        return this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "land" : "port";
    }

    private int screenHeight() {
        return this.activity.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.lastY = event.getRawY();
                // The lowest quarter resizes: on a 120 px bar a press below y = 90 resizes, and
                // anything above moves the bar.
                this.resizing = event.getY() > v.getHeight() * 3 / 4;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are used because the bar moves under the finger. Each move
                // applies only the change since the last event.
                int dy = (int) (event.getRawY() - this.lastY);
                this.lastY = event.getRawY();
                if (this.resizing) {
                    // The height never goes below the bar's width. There is no upper bound here.
                    this.heightPx = Math.max(this.heightPx + dy, (int) (HANDLE_WIDTH_DP
                            * this.activity.getResources().getDisplayMetrics().density));
                } else {
                    // The top stays between 0 and screenHeight − heightPx, so a move keeps the
                    // whole bar on screen.
                    this.topPx = Math.max(0, Math.min(this.topPx + dy, screenHeight() - this.heightPx));
                }
                place();
                break;
        }
        return true;
    }

    /** Done: the place and the size are stored, and the editor goes. */
    @Override
    public void onClick(View v) {
        String suffix = suffix();
        // Stored with the same truncated percent step that updateLayout reads back. commit writes
        // synchronously, so the values are stored before the editor is removed.
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit()
                .putInt("handle_pos_start_relative_" + suffix, this.topPx / (screenHeight() / 100))
                .putInt("handle_height_" + suffix, this.heightPx)
                .commit();
        ((ViewGroup) this.frame.getParent()).removeView(this.frame);
    }
}
