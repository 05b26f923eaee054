/*
 * Draws its text twice on every frame with the same paint: first stroked in black, at the width of
 * the scale_3dp dimension, then filled in fillColor on top. The fill covers the inner half of the
 * stroke and leaves a dark outline around the letters. The invalidate override and the drawing
 * flag stop the colour swaps inside onDraw from scheduling new draws.
 */
package com.dorlador.las_vegas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dorlador.las_vegas.R;

/**
 * Outlined text: each draw paints the text once as a dark stroke and then again filled in the
 * chosen colour on top of it.
 */
public class BorderTextView extends TextView {

    private final int borderColor = 0xff000000;
    private final float borderWidth;
    private int fillColor;
    /**
     * setTextColor invalidates the view; while onDraw swaps the colours that must not schedule
     * another draw, or the view would redraw forever.
     */
    private boolean drawing;

    public BorderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderWidth = getResources().getDimension(R.dimen.scale_3dp);
        // The text colour from the layout is the fill until setTheColor replaces it.
        fillColor = getCurrentTextColor();
    }

    /**
     * argb is the fill colour, for example -1 for white or 0xffffff00 for yellow.
     */
    public void setTheColor(int argb) {
        fillColor = argb;
        invalidate();
    }

    @Override
    public void invalidate() {
        if (!drawing) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawing = true;
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the glyph edges, so about half of borderWidth stays visible
        // outside the letters once the fill is drawn over it.
        paint.setStrokeWidth(borderWidth);
        setTextColor(borderColor);
        super.onDraw(canvas);

        // The style must go back to FILL before the second pass; otherwise that pass would only
        // stroke the outline again, in the fill colour.
        paint.setStyle(Paint.Style.FILL);
        setTextColor(fillColor);
        super.onDraw(canvas);
        drawing = false;
    }
}
