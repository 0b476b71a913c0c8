package com.briravia.lollipoplauncher;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.briravia.lollipoplauncher.setting.preferences.SettingsPreferences;

/**
 * A shortcut's icon with its title below; its tag is the shortcut.
 */
public class BubbleTextView extends TextView {
    /** The unread count shown as a badge at the icon's top right; 0 shows none. */
    private int unreadCount;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** The layout's text size, before the settings' text size applies. */
    private final float baseTextSize;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read once here, so repeated applyFromShortcutInfo calls scale from the layout size
        // instead of compounding.
        this.baseTextSize = getTextSize();
    }

    /** The icon and the title at the icon size and the text size chosen in the settings. */
    void applyFromShortcutInfo(ShortcutInfo info, IconCache iconCache) {
        // The two factors multiply; for example, 1.2 for the desktop times 0.9 overall gives 1.08.
        float scale = SettingsPreferences.getDesktopIconScale(getContext()) * SettingsPreferences.getIconScale(getContext());
        setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(),
                IconDecorator.decorate(getContext(), info.getIcon(iconCache), false, scale)), null, null);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, this.baseTextSize * SettingsPreferences.getThemeAllTextSize(getContext())
                * SettingsPreferences.getDesktopTextSize(getContext()));
        setText(info.title);
        setTag(info);
    }

    void setUnreadCount(int count) {
        this.unreadCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.unreadCount <= 0) {
            return;
        }
        // The badge radius follows the text size, so it grows with the text-size setting.
        float radius = getTextSize();
        // The centre sits one radius right of the view's middle, over the icon's top right.
        float x = getWidth() / 2f + radius;
        float y = getPaddingTop() + radius;
        this.badgePaint.setColor(Color.RED);
        canvas.drawCircle(x, y, radius, this.badgePaint);
        this.badgePaint.setColor(Color.WHITE);
        this.badgePaint.setTextSize(radius * 1.2f);
        this.badgePaint.setTextAlign(Paint.Align.CENTER);
        // Dropping the baseline by 0.4 of the radius centres the digits vertically in the circle.
        canvas.drawText(String.valueOf(this.unreadCount), x, y + radius * 0.4f, this.badgePaint);
    }
}
