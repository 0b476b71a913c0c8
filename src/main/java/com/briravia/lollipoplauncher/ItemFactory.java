package com.briravia.lollipoplauncher;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * The entries of the edit mode's widget tab that are not app widgets: the launcher's own widgets
 * (type codes 8080 to 8093) and the placeholders -1000 to -1004 that open a picker or a store page.
 */
final class ItemFactory {
    /** A widget that can shrink to one cell. */
    static final Point DEFAULT_MIN_SPAN = new Point(1, 1);
    /** A widget that needs a whole row, like the row of picked apps. */
    static final Point PICKS_MIN_SPAN = new Point(4, 1);
    /** A widget that needs two cells side by side. */
    static final Point PICTURE_MIN_SPAN = new Point(2, 1);

    /** The launcher widgets that lead the tab: cleaner, search, picks and weather. */
    static ArrayList<CustomWidgetSpec> getCustomWidgetSpecs() {
        ArrayList<CustomWidgetSpec> specs = new ArrayList<CustomWidgetSpec>();
        // spanX and spanY are the size the widget is placed at; the minimum span is the least it
        // can take. The cleaner is 1×1 throughout.
        specs.add(createSpec(8080, 1, 1, DEFAULT_MIN_SPAN));
        // Search is placed 4×1 and can shrink to 2×1.
        specs.add(createSpec(8081, 4, 1, PICTURE_MIN_SPAN));
        // Picks is placed 4×1 and cannot shrink, since its minimum is the whole row.
        specs.add(createSpec(8082, 4, 1, PICKS_MIN_SPAN));
        // Weather is placed 4×2 and can shrink to 2×1.
        specs.add(createSpec(8083, 4, 2, PICTURE_MIN_SPAN));
        return specs;
    }

    /** An entry of the tab that is not a widget; it takes one cell and is never dragged. */
    static CustomWidgetSpec createPlaceholderSpec(int id) {
        // Placeholders get the same 1×1 size as the cleaner, with no room to shrink.
        return createSpec(id, 1, 1, DEFAULT_MIN_SPAN);
    }

    private static CustomWidgetSpec createSpec(int id, int spanX, int spanY, Point minSpan) {
        CustomWidgetSpec spec = new CustomWidgetSpec(id, 5);
        spec.spanX = spanX;
        spec.spanY = spanY;
        spec.minSpanX = minSpan.x;
        spec.minSpanY = minSpan.y;
        return spec;
    }

    /** The drawable that shows the entry on the tab. */
    static int getPreviewImage(CustomWidgetSpec spec) {
        // Types 8084 to 8086 have no case here and fall through to 0.
        switch (spec.typeId) {
        case 8080:
            return R.drawable.widget_preview_cleaner;
        case 8081:
            return R.drawable.widget_preview_search;
        case 8082:
            return R.drawable.widget_preview_picks;
        case 8083:
            return R.drawable.widget_preview_weather;
        case 8087:
            return R.drawable.widget_preview_frame;
        case 8088:
            return R.drawable.widget_preview_contact;
        case 8089:
            return R.drawable.widget_preview_switch;
        case 8090:
            return R.drawable.widget_preview_analog_clock;
        case 8091:
            return R.drawable.widget_preview_free_style;
        case 8092:
            return R.drawable.widget_preview_boost;
        case 8093:
            return R.drawable.widget_preview_digital_clock;
        case -1000:
            return R.drawable.widget_preview_system_widgets;
        case -1001:
            return R.drawable.widget_preview_system_shortcuts;
        case -1002:
            return R.drawable.widget_preview_shortcuts;
        case -1003:
            return R.drawable.widget_preview_get_weather;
        case -1004:
            return R.drawable.widget_preview_get_toucher;
        default:
            // 0 is never a valid resource id, so a caller can test for an entry with no preview.
            return 0;
        }
    }

    /** The entry's name on the tab. */
    static int getTitle(CustomWidgetSpec spec) {
        switch (spec.typeId) {
        case 8080:
            return R.string.widget_cleaner;
        case 8081:
            return R.string.widget_search;
        case 8082:
            return R.string.widget_picks;
        case 8083:
            return R.string.widget_weather;
        case 8087:
            return R.string.widget_frame;
        case 8088:
            return R.string.widget_contact;
        case 8089:
            return R.string.widget_switch;
        case 8090:
            return R.string.widget_analog_clock;
        case 8091:
            return R.string.widget_free_style;
        case 8092:
            return R.string.widget_boost;
        case 8093:
            return R.string.widget_digital_clock;
        case -1000:
            return R.string.widget_system_widgets;
        case -1001:
            return R.string.widget_system_shortcuts;
        case -1002:
            return R.string.widget_shortcuts;
        case -1003:
            return R.string.widget_get_weather;
        case -1004:
        // -1004 and every unknown type share the widget_get_toucher title, so this method never
        // returns 0.
        default:
            return R.string.widget_get_toucher;
        }
    }
}
