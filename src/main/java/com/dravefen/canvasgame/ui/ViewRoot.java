package com.dravefen.canvasgame.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * The root of an element tree: it covers the screen, draws a background under its views and takes
 * no touches itself. Its host is an android View that creates it with the screen size, calls
 * {@link #attachTo(View)} with itself, draws it with {@link #draw(Canvas)} from its onDraw and
 * hands it touches through {@link #dispatchTouchEvent(MotionEvent)}. {@link #invalidate()} asks
 * the host to redraw through postInvalidate, so any thread may call it.
 */
public class ViewRoot extends UiElement {

    private View host;
    private Drawable background;

    public ViewRoot(int width, int height) {
        setBounds(new Rect(0, 0, width, height));
    }

    public void attachTo(View host) {
        this.host = host;
    }

    public void addView(UiElement view) {
        addChild(view);
    }

    /** Stretched over the whole root. */
    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void draw(Canvas canvas) {
        draw(canvas, getBounds());
    }

    @Override
    public void invalidate() {
        if (host != null) {
            host.postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null) {
            background.setBounds(getBounds());
            background.draw(canvas);
        }
    }

    @Override
    protected boolean handleTouch(MotionEvent event) {
        return false;
    }
}
