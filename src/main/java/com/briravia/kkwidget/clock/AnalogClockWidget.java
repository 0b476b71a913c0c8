package com.briravia.kkwidget.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateUtils;

import com.briravia.lollipoplauncher.BaseWidgetView;
import com.briravia.lollipoplauncher.CustomWidgetSpec;

import java.util.Calendar;

/**
 * The analog clock widget (8090): a round face in the colour chosen on ClockSettingActivity, with
 * twelve marks and the hour and minute hands of the current time. While attached it turns its
 * hands each minute and on time or time zone changes, and takes a new colour when the setting
 * screen announces one.
 */
public class AnalogClockWidget extends BaseWidgetView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int faceColor;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ClockSettingActivity.ACTION_CLOCK_VIEW_UPDATE.equals(intent.getAction())) {
                // Only the setting screen's announcement rereads the colour, even one from Cancel;
                // every broadcast then redraws.
                AnalogClockWidget.this.faceColor = ClockSettingActivity.getFaceColor(context);
            }
            update();
        }
    };

    public AnalogClockWidget(Context context, CustomWidgetSpec spec) {
        super(context);
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(ClockSettingActivity.ACTION_CLOCK_VIEW_UPDATE);
        listenWhileAttached(this.receiver, filter);
        this.faceColor = ClockSettingActivity.getFaceColor(context);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        // A ViewGroup skips onDraw by default; without this the face would never be drawn.
        setWillNotDraw(false);
        update();
    }

    /** Black on a light colour, white on a dark one. */
    static int contrastColor(int color) {
        // Weighted brightness 0 to 255: pure red gives 255 × 299 / 1000 = 76, white text; yellow
        // (255, 255, 0) gives 225, black text.
        int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return brightness > 160 ? Color.BLACK : Color.WHITE;
    }

    /** Redraws the hands and says the time to accessibility. */
    private void update() {
        setContentDescription(DateUtils.formatDateTime(getContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME));
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        update();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // 0.45 of the shorter side keeps the round face inside a non-square view with a margin.
        float radius = Math.min(getWidth(), getHeight()) * 0.45f;
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.faceColor);
        canvas.drawCircle(cx, cy, radius, this.paint);

        this.paint.setColor(contrastColor(this.faceColor));
        this.paint.setStrokeWidth(radius * 0.04f);
        for (int i = 0; i < 12; i++) {
            // 30 degrees per mark, clockwise from twelve: x uses sin and y subtracts cos because
            // screen y grows downward.
            double angle = Math.toRadians(i * 30);
            canvas.drawLine(cx + (float) Math.sin(angle) * radius * 0.8f, cy - (float) Math.cos(angle) * radius * 0.8f,
                    cx + (float) Math.sin(angle) * radius * 0.92f, cy - (float) Math.cos(angle) * radius * 0.92f, this.paint);
        }

        Calendar now = Calendar.getInstance();
        // Seconds and minutes carry over so the hands sit between marks: at 3:30 the hour hand is
        // at 3.5 × 30 = 105 degrees.
        float minutes = now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60f;
        // HOUR runs 0 to 11, so noon and midnight both point straight up.
        float hours = now.get(Calendar.HOUR) + minutes / 60f;
        drawHand(canvas, cx, cy, hours * 30, radius * 0.5f, radius * 0.08f);
        drawHand(canvas, cx, cy, minutes * 6, radius * 0.75f, radius * 0.05f);
        // The hub is drawn last to cover where the two hands meet.
        canvas.drawCircle(cx, cy, radius * 0.07f, this.paint);
    }

    /** A hand from the centre, turned clockwise from twelve by the degrees. */
    private void drawHand(Canvas canvas, float cx, float cy, float degrees, float length, float width) {
        double angle = Math.toRadians(degrees);
        this.paint.setStrokeWidth(width);
        canvas.drawLine(cx, cy, cx + (float) Math.sin(angle) * length, cy - (float) Math.cos(angle) * length, this.paint);
    }
}
