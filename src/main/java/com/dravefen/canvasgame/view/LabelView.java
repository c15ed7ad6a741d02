/*
 * Draws one line of shadowed text whose bounds fit the measured text. setText measures the string
 * with a cached paint and resizes the bounds, then re-runs layout so gravity places the label
 * again. Text is drawn from the left edge with its baseline raised above the bottom by the font
 * descent.
 */
package com.dravefen.canvasgame.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.ui.UiElement;

public final class LabelView extends UiElement {

    protected String text;
    private float textSize = 22.0f;
    private boolean bold = false;
    private int textColor = Color.WHITE;
    private Paint textPaint;

    /**
     * Builds the paint once; later changes to the style fields are not seen by an existing paint.
     * The size is scaled by the device density, so with a scale of 2 the 22 base size draws at 44
     * pixels.
     */
    private Paint getTextPaint() {
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setAntiAlias(true);
            textPaint.setFakeBoldText(bold);
            textPaint.setColor(textColor);
            textPaint.setShadowLayer(8.0f, 8.0f, 8.0f, Color.DKGRAY);
            textPaint.setTextSize(textSize * GameConstantsService.getInstance().getDensityScale());
        }
        return textPaint;
    }

    /**
     * Starts with empty bounds; a label is expected to get text before it is drawn.
     */
    public LabelView() {
        setBounds(new Rect());
    }

    public final void setText(String text) {
        if (text == null) {
            throw new IllegalArgumentException();
        }
        this.text = text;
        // Width is the measured string width and height is the font's line spacing, both truncated
        // to whole pixels, with the top-left at the origin until gravity moves it.
        getBounds().set(0, 0, (int) getTextPaint().measureText(text), (int) getTextPaint().getFontSpacing());
        onLayout();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        Paint.FontMetrics fontMetrics = getTextPaint().getFontMetrics();
        getTextPaint().setAlpha(getAlpha());
        // Placing the baseline one descent above the bottom keeps letters such as g and y inside
        // the bounds.
        canvas.drawText(text, getBounds().left, getBounds().bottom - fontMetrics.descent, getTextPaint());
    }

    @Override
    protected final boolean handleTouch(MotionEvent event) {
        return false;
    }

    @Override
    public final void update() {
    }

    @Override
    public final void onLayout() {
        // The new size from setText would otherwise leave the label placed for its old size, so a
        // set gravity is applied again.
        super.onLayout();
        if (gravity != null) {
            setGravity(gravity);
        }
    }
}
