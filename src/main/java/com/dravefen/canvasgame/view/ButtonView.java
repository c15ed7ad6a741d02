/*
 * Draws a button from a background image chosen by state, with an optional icon centred over it.
 * Subclasses load the images through loadBackground and loadForeground, and the constructor sizes
 * the button to the normal background. Touch events set the pressed state, report it to a press
 * listener, and forward clicks to a click listener. A checked button shows its checked images and
 * ignores touch until setChecked(false). Every layout change re-runs onLayout so the icon stays
 * centred.
 */
package com.dravefen.canvasgame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

public abstract class ButtonView extends com.dravefen.canvasgame.ui.UiElement {

    /**
     * Used when the pressed or checked image is null, so subclasses must always set this one.
     */
    protected BitmapDrawable normalDrawable;
    protected BitmapDrawable pressedDrawable;
    protected BitmapDrawable checkedDrawable;
    protected BitmapDrawable iconDrawable;
    protected BitmapDrawable checkedIconDrawable;
    protected boolean checked = false;
    protected boolean pressed = false;
    protected Rect iconBounds = new Rect();
    /**
     * Hears every touch event's pressed value, even when it has not changed.
     */
    protected com.dravefen.canvasgame.ui.PressListener listener;
    protected com.dravefen.canvasgame.ui.ClickListener clickListener;
    protected Context context;

    public abstract void loadForeground(int foregroundId);

    public abstract void loadBackground(int backgroundId);

    /**
     * loadBackground runs first, before subclass field initializers, and must set normalDrawable,
     * because the bounds come from its intrinsic size. loadForeground runs only for a positive
     * foregroundId.
     */
    public ButtonView(Context context, int backgroundId, int foregroundId, com.dravefen.canvasgame.ui.ClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;

        loadBackground(backgroundId);
        setBounds(new Rect(0, 0, normalDrawable.getIntrinsicWidth(), normalDrawable.getIntrinsicHeight()));

        if (foregroundId > 0) {
            loadForeground(foregroundId);
        }

        // The icon bounds are set here so a button drawn before any layout call still has a
        // centred icon.
        onLayout();
    }

    @Override
    public void setGravity(int position) {
        super.setGravity(position);
        // The superclass may move the bounds here, so the icon is centred again afterwards.
        onLayout();
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        super.layout(left, top, right, bottom);
        onLayout();
    }

    /**
     * Centres the icon in the button at its own intrinsic size, never scaled. For bounds
     * (0,0,100,60) and a 40x20 icon: left 50-20=30, top 30-10=20, icon bounds (30,20,70,40). Both
     * icons share the same bounds.
     */
    @Override
    public void onLayout() {
        if (iconDrawable != null) {
            int iconLeft = getBounds().centerX() - iconDrawable.getIntrinsicWidth() / 2;
            int iconTop = getBounds().centerY() - iconDrawable.getIntrinsicHeight() / 2;
            iconBounds.set(iconLeft, iconTop, iconLeft + iconDrawable.getIntrinsicWidth(),
                    iconTop + iconDrawable.getIntrinsicHeight());
            iconDrawable.setBounds(iconBounds);

            if (checkedIconDrawable != null) {
                checkedIconDrawable.setBounds(iconBounds);
            }
        }
    }

    public final void setListener(com.dravefen.canvasgame.ui.PressListener buttonListener) {
        this.listener = buttonListener;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Checked wins over pressed, which wins over normal.
        BitmapDrawable currentDrawable;
        if (checked) {
            currentDrawable = checkedDrawable;
        } else if (pressed) {
            currentDrawable = pressedDrawable;
        } else {
            currentDrawable = normalDrawable;
        }
        if (currentDrawable == null) {
            currentDrawable = normalDrawable;
        }
        // The background is stretched to the full bounds; the icon keeps the bounds from onLayout.
        currentDrawable.setBounds(getBounds());
        currentDrawable.setAlpha(alpha);
        currentDrawable.draw(canvas);

        if (iconDrawable != null) {
            if (checked && checkedIconDrawable != null) {
                checkedIconDrawable.setAlpha(alpha);
                checkedIconDrawable.draw(canvas);
            } else {
                iconDrawable.setAlpha(alpha);
                iconDrawable.draw(canvas);
            }
        }
    }

    @Override
    protected final boolean handleTouch(MotionEvent event) {
        // A checked button consumes nothing and keeps its pressed state as it was.
        if (checked) {
            return false;
        }

        boolean handled = false;
        boolean contains = getBounds().contains((int) event.getX(), (int) event.getY());
        // A press survives moves only while inside and touchDown is set. Any other action,
        // including lift, clears it.
        if (event.getAction() == MotionEvent.ACTION_DOWN && contains) {
            pressed = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && contains && touchDown) {
            pressed = true;
        } else {
            pressed = false;
        }
        if (listener != null) {
            listener.onPressChanged(pressed);
        }
        // Without a pressed image the look does not depend on pressed, so no redraw is asked for.
        if (pressedDrawable != null) {
            invalidate();
        }
        if (clickListener != null && isClicked(event)) {
            clickListener.onClick(this, event);
        }
        // The event counts as consumed only for a button with a click listener and a touch inside
        // its bounds; otherwise it passes on.
        if (clickListener != null && contains) {
            handled = true;
        }
        return handled;
    }

    @Override
    public final void update() {
    }
}
