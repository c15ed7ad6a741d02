/*
 * Wraps one BitmapDrawable as a UI element that draws it but never reacts to touch or updates. The
 * constructor has subclasses supply the drawable through createDrawable, then sizes the element to
 * the image. Each draw copies the element's current bounds and alpha onto the drawable, so layout
 * moves and fades show up without extra calls.
 */
package com.dravefen.canvasgame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

public abstract class BitmapDrawableView extends com.dravefen.canvasgame.ui.UiElement {

    protected BitmapDrawable drawable;
    protected int resourceId;

    protected abstract BitmapDrawable createDrawable(Context context, int resourceId);

    /**
     * createDrawable runs inside this constructor, before any subclass field initializers, so it
     * must work only from its arguments. It must not return null, because its intrinsic size sets
     * the initial bounds.
     */
    public BitmapDrawableView(Context context, int resourceId) {
        setBounds(new Rect());
        setResource(context, resourceId);
        getBounds().set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.setBounds(getBounds());
    }

    /**
     * Swapping the resource later keeps the old bounds; the new image is stretched to them.
     */
    public final void setResource(Context context, int resourceId) {
        this.resourceId = resourceId;
        this.drawable = createDrawable(context, resourceId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawable.setBounds(getBounds());
        drawable.setAlpha(getAlpha());
        drawable.draw(canvas);
    }

    @Override
    protected final boolean handleTouch(MotionEvent event) {
        return false;
    }

    @Override
    public final void update() {
    }
}
