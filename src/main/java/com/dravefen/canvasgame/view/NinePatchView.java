/*
 * Draws a nine-patch background that stretches to whatever bounds layout gives it. Subclasses
 * supply the bitmap through loadBitmap, and the constructor wraps it with the bitmap's own
 * nine-patch chunk and sizes the element to its intrinsic size. The element never consumes touch
 * or updates.
 */
package com.dravefen.canvasgame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.MotionEvent;

public abstract class NinePatchView extends com.dravefen.canvasgame.ui.UiElement {

    protected NinePatchDrawable background;

    protected abstract Bitmap loadBitmap(Context context, int resourceId);

    public NinePatchView(Context context, int backgroundResourceId) {
        // loadBitmap runs inside this constructor, before any subclass field initializers, and
        // must return a non-null bitmap.
        Bitmap bitmap = loadBitmap(context, backgroundResourceId);
        background = new NinePatchDrawable(context.getResources(),
                bitmap, bitmap.getNinePatchChunk(), new Rect(), null);
        setBounds(new Rect(0, 0, background.getIntrinsicWidth(), background.getIntrinsicHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are copied on every draw so resizing by layout is picked up.
        background.setBounds(getBounds());
        background.draw(canvas);
    }

    @Override
    protected final boolean handleTouch(MotionEvent event) {
        return false;
    }

    @Override
    public final void update() {
    }
}
