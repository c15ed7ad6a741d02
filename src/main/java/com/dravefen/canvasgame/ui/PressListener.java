package com.dravefen.canvasgame.ui;

/**
 * Told by a button on every touch whether it is now pressed.
 */
public interface PressListener {
    void onPressChanged(boolean pressed);
}
