package com.dravefen.canvasgame.ui;

import android.view.MotionEvent;

import com.dravefen.canvasgame.view.ButtonView;

/**
 * Told by a button when it is clicked: released inside after going down inside.
 */
public interface ClickListener {
    void onClick(ButtonView button, MotionEvent event);
}
