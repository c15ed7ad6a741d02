package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.ClickListener;
import com.dravefen.canvasgame.view.ButtonView;

/**
 * Pass on the human's turn panel (off while the human leads).
 */
final class PassClickListener implements ClickListener {
	final DdzGameEngine engine;

	PassClickListener(DdzGameEngine engine) {
		this.engine = engine;
	}

	public final void onClick(ButtonView button, MotionEvent event) {
		engine.humanHand.clearSelection();
		DdzGameEngine.playGroup(engine, null, null);
	}
}
