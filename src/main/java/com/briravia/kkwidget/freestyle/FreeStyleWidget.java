package com.briravia.kkwidget.freestyle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briravia.lollipoplauncher.BaseWidgetView;
import com.briravia.lollipoplauncher.CustomWidgetSpec;
import com.briravia.lollipoplauncher.R;

/**
 * The free style widget (8091): a card in the style chosen for it ("freestyle_<styleId>_style" in
 * the preferences "kkwidget"), which shows today's date, the line of text the user wrote
 * ("freestyle_<styleId>_text") or both, in the style's colours. While attached it follows the date
 * and shows its style again when ACTION_FREE_STYLE_WIDGET_CREATE names its id.
 */
public class FreeStyleWidget extends BaseWidgetView {
    public static final String ACTION_FREE_STYLE_WIDGET_CREATE = "com.briravia.kkwidget.ACTION_FREE_STYLE_WIDGET_CREATE";

    /** The styles by id: their names, colours and what they show. */
    static final int[] STYLE_NAMES = {R.string.free_style_date, R.string.free_style_note, R.string.free_style_date_and_note};
    /**
     * Parallel to STYLE_NAMES: entry n of every table belongs to style n, so a new style needs an
     * entry in all five.
     */
    static final int[] STYLE_BACKGROUNDS = {R.color.free_style_date_background, R.color.free_style_note_background,
            R.color.free_style_date_and_note_background};
    static final int[] STYLE_TEXT_COLORS = {R.color.free_style_date_text, R.color.free_style_note_text,
            R.color.free_style_date_and_note_text};
    static final boolean[] STYLE_SHOWS_DATE = {true, false, true};
    static final boolean[] STYLE_SHOWS_TEXT = {false, true, true};

    private final CustomWidgetSpec spec;
    private final View card;
    private final TextView date;
    private final TextView text;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // the date changes for everyone; a new style only for the widget it names
            if (!ACTION_FREE_STYLE_WIDGET_CREATE.equals(intent.getAction())
                    || intent.getIntExtra("widget_id", -1) == FreeStyleWidget.this.spec.styleId) {
                loadStyle();
            }
        }
    };

    public FreeStyleWidget(Context context, CustomWidgetSpec spec) {
        super(context);
        IntentFilter filter = new IntentFilter(ACTION_FREE_STYLE_WIDGET_CREATE);
        // DATE_CHANGED alone misses clock or zone changes the user makes, so those redraw the date
        // as well.
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        listenWhileAttached(this.receiver, filter);
        // Set before any broadcast can arrive, since the receiver reads styleId and listens only
        // once attached.
        this.spec = spec;
        LayoutInflater.from(context).inflate(R.layout.free_style_widget, this);
        this.card = findViewById(R.id.free_style_widget_card);
        this.date = (TextView) findViewById(R.id.free_style_widget_date);
        this.text = (TextView) findViewById(R.id.free_style_widget_text);
        loadStyle();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // the date may have changed while it was away
        loadStyle();
    }

    /** Shows the card of the saved style, with today's date and the saved text. */
    void loadStyle() {
        SharedPreferences prefs = getContext().getSharedPreferences("kkwidget", Context.MODE_PRIVATE);
        String prefix = "freestyle_" + this.spec.styleId + "_";
        // 0 when nothing is saved, so an unconfigured widget shows the date-only style.
        int style = prefs.getInt(prefix + "style", 0);
        int textColor = getResources().getColor(STYLE_TEXT_COLORS[style]);
        this.card.setBackgroundColor(getResources().getColor(STYLE_BACKGROUNDS[style]));
        this.date.setTextColor(textColor);
        this.date.setText(DateUtils.formatDateTime(getContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE));
        this.date.setVisibility(STYLE_SHOWS_DATE[style] ? View.VISIBLE : View.GONE);
        this.text.setTextColor(textColor);
        // Keeps the RGB and halves the alpha of an opaque colour: 0xFF202020 becomes 0x80202020.
        this.text.setHintTextColor(textColor & 0x80FFFFFF);
        this.text.setText(prefs.getString(prefix + "text", ""));
        this.text.setVisibility(STYLE_SHOWS_TEXT[style] ? View.VISIBLE : View.GONE);
    }
}
