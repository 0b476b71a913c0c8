package com.briravia.lollipoplauncher.locker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots on which the user draws a pattern with one finger: a drag across the dots
 * picks each dot it touches once, in order. The pattern is the list of picked dot indexes (0 is
 * top left, 8 bottom right); it goes to the listener when the finger lifts.
 */
public class LockPatternView extends View {
    /** Told of each pattern drawn. */
    public interface OnPatternListener {
        void onPatternDetected(List<Integer> pattern);
    }

    /**
     * Distinct dot indexes 0 to 8 in the order picked, so there are never more than 9.
     */
    private final ArrayList<Integer> pattern = new ArrayList<Integer>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private float touchX;
    private float touchY;
    private boolean drawing;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 6 dp, scaled by the screen density so that the line has the same physical width on every
        // screen.
        this.linePaint.setStrokeWidth(6 * density);
        this.linePaint.setStrokeCap(Paint.Cap.ROUND);
        this.linePaint.setColor(0xFF4FC3F7);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** Clears the drawn pattern, ready for the next try. */
    public void clearPattern() {
        this.pattern.clear();
        this.drawing = false;
        invalidate();
    }

    /** The SHA-256 hex of a pattern's dot indexes written one after another, as stored. */
    public static String toHash(List<Integer> pattern) {
        StringBuilder sequence = new StringBuilder();
        for (Integer dot : pattern) {
            // Each index is one digit, so the sequence cannot be misread: [0, 4, 8] becomes "048".
            sequence.append(dot);
        }
        try {
            // Each digit is one UTF-8 byte; SHA-256 gives 32 bytes, which become 64 hex
            // characters.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(sequence.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xFF stops a negative byte from printing as "ffffff80" instead of "80".
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support SHA-256 and UTF-8, so neither exception is expected
            // here.
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // a square as wide as it may be
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    private float cellSize() {
        // A third of the shorter side: a 900 px view has 300 px cells.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int dot) {
        return (dot % 3 + 0.5f) * cellSize();
    }

    private float centerY(int dot) {
        // Dot 5 is in column 2, row 1, so its center is at (2.5, 1.5) cells, or (750, 450) px in a
        // 900 px view.
        return (dot / 3 + 0.5f) * cellSize();
    }

    /** The dot whose circle holds the point, or -1. */
    private int dotAt(float x, float y) {
        // A hit circle of a third of a cell (100 px of 300) is larger than the drawn dot (a
        // cell/8), and two hit circles never overlap, so at most one dot matches.
        float radius = cellSize() / 3f;
        for (int dot = 0; dot < 9; dot++) {
            float dx = x - centerX(dot);
            float dy = y - centerY(dot);
            if (dx * dx + dy * dy <= radius * radius) {
                return dot;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction() is not masked, so the events of a second finger match no case and go to the
        // default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.pattern.clear();
                this.drawing = true;
                // fall through: the first dot may be under the finger already
            case MotionEvent.ACTION_MOVE:
                this.touchX = event.getX();
                this.touchY = event.getY();
                int dot = dotAt(this.touchX, this.touchY);
                // A dot already picked is passed over, so crossing it again adds nothing.
                if (dot >= 0 && !this.pattern.contains(Integer.valueOf(dot))) {
                    this.pattern.add(Integer.valueOf(dot));
                }
                invalidate();
                // Returning true on the down keeps the moves and the up coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
                this.drawing = false;
                invalidate();
                // A touch that picked no dot tells the listener nothing; the copy lets the
                // listener call clearPattern and still keep its list.
                if (!this.pattern.isEmpty() && this.listener != null) {
                    this.listener.onPatternDetected(new ArrayList<Integer>(this.pattern));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel drops the pattern without telling the listener.
                clearPattern();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = this.pattern.size();
        // The lines are drawn before the dots so that the dots cover the line ends.
        for (int i = 1; i < count; i++) {
            int from = this.pattern.get(i - 1).intValue();
            int to = this.pattern.get(i).intValue();
            canvas.drawLine(centerX(from), centerY(from), centerX(to), centerY(to), this.linePaint);
        }
        // While the finger is down, a trailing line follows it from the last dot.
        if (this.drawing && count > 0) {
            int last = this.pattern.get(count - 1).intValue();
            canvas.drawLine(centerX(last), centerY(last), this.touchX, this.touchY, this.linePaint);
        }
        float radius = cellSize() / 8f;
        for (int dot = 0; dot < 9; dot++) {
            this.dotPaint.setColor(this.pattern.contains(Integer.valueOf(dot)) ? 0xFF4FC3F7 : 0xFFFFFFFF);
            canvas.drawCircle(centerX(dot), centerY(dot), radius, this.dotPaint);
        }
    }
}
