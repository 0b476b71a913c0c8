package com.android.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;

/**
 * Stand-in for an outside colour-picker library, whose colour dialog the app calls under the
 * obfuscated name com.android.colorpicker.b; that library is not served. A dialog with a grid of
 * colour swatches: a tap on one gives its colour to the listener and closes the dialog. The swatch
 * of the current colour is ringed.
 * <p>
 * The app calls, in order: the constructor (context, current colour, whether the default colour
 * gets a swatch of its own, ahead of the others, default colour), b(), a(), a(listener), show().
 * This stand-in takes b() as "pick opaque colours only" (the alpha of the given colour is set to
 * 0xFF) and a() as "a touch outside the dialog closes it without a pick".
 */
public class b extends Dialog {
    /** Told the picked colour. */
    public interface OnColorPickedListener {
        void onColorPicked(int color);
    }

    private static final int[] COLORS = {
            0xFFFFFFFF, 0xFFBDBDBD, 0xFF757575, 0xFF424242, 0xFF000000,
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5,
            0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548,
    };
    private static final int COLUMNS = 5;

    private final int color;
    private final boolean withDefault;
    private final int defaultColor;
    private boolean opaque;
    private OnColorPickedListener listener;

    public b(Context context, int color, boolean withDefault, int defaultColor) {
        super(context);
        this.color = color;
        this.withDefault = withDefault;
        this.defaultColor = defaultColor;
    }

    /** Opaque colours only. */
    public void b() {
        this.opaque = true;
    }

    /** A touch outside closes the dialog without a pick. */
    public void a() {
        setCanceledOnTouchOutside(true);
    }

    public void a(OnColorPickedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(COLUMNS);
        float density = getContext().getResources().getDisplayMetrics().density;
        int size = (int) (40 * density);
        int margin = (int) (4 * density);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        if (this.withDefault) {
            addSwatch(grid, this.defaultColor, size, margin, density);
        }
        for (int swatch : COLORS) {
            addSwatch(grid, swatch, size, margin, density);
        }
        setContentView(grid);
    }

    private void addSwatch(GridLayout grid, int swatchColor, int size, int margin, float density) {
        final int picked = this.opaque ? swatchColor | 0xFF000000 : swatchColor;
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(picked);
        int current = this.opaque ? this.color | 0xFF000000 : this.color;
        // every swatch has a thin edge, so that white shows on white; the current colour's is thick
        shape.setStroke((int) ((picked == current ? 4 : 1) * density), Color.GRAY);
        View view = new View(getContext());
        view.setBackground(shape);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.this.listener != null) {
                    b.this.listener.onColorPicked(picked);
                }
                dismiss();
            }
        });
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = size;
        params.height = size;
        params.setMargins(margin, margin, margin, margin);
        grid.addView(view, params);
    }
}
