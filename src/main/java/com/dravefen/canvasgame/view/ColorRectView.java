/*
 * Fills its bounds with one solid color, white until setColor is called.
 */
package com.dravefen.canvasgame.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.UiElement;

public final class ColorRectView extends UiElement {

    private int color = Color.WHITE;
    private Paint paint;

    /**
     * The paint is built lazily, so a color change takes effect on the next draw.
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        if (paint == null) {
            paint = new Paint();
            paint.setColor(color);
        }
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    protected final boolean handleTouch(MotionEvent event) {
        return false;
    }

    @Override
    public final void update() {
    }

    public final void setColor(int color) {
        this.color = color;
        // Dropping the paint forces onDraw to rebuild it with the new color.
        paint = null;
    }
}
