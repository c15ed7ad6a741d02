package com.dravefen.canvasgame.ui;

import android.view.MotionEvent;

/**
 * Told by an element when a touch on it counts, for a card or a player view a click.
 */
public interface TouchListener {
    void onTouched(UiElement element, MotionEvent event);
}
