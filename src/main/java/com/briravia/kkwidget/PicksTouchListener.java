package com.briravia.kkwidget;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.briravia.lollipoplauncher.R;

/**
 * Darkens a picks widget icon while a finger is on it. It leaves the touch to the view, so a tap
 * still opens the pick.
 */
final class PicksTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only attach this to ImageViews; any other view fails this cast.
        ImageView icon = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                icon.setColorFilter(view.getResources().getColor(R.color.picks_pressed));
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL also clears the tint, so a touch taken over by a scrolling parent leaves no
            // dark icon.
            case MotionEvent.ACTION_CANCEL:
                icon.setColorFilter(null);
                break;
            default:
                break;
        }
        // Returning false leaves the event to the view's own handling, so its click listener still
        // fires.
        return false;
    }
}
