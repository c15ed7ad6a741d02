/*
 * A UI element that never draws, never updates and never consumes touches, and its final overrides
 * keep subclasses from changing that.
 */
package com.dravefen.canvasgame.view;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.UiElement;

public class BlankView extends UiElement {

    @Override
    protected final boolean handleTouch(MotionEvent event) {
        return false;
    }

    @Override
    public final void update() {
    }

    @Override
    protected final void onDraw(Canvas canvas) {
    }
}
