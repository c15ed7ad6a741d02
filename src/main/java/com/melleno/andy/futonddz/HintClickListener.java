package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.ClickListener;
import com.dravefen.canvasgame.view.ButtonView;

/**
 * Hint on the human's turn panel: selects the next legal move, or passes when there is none.
 */
final class HintClickListener implements ClickListener {
	final DdzGameEngine engine;

	HintClickListener(DdzGameEngine engine) {
		this.engine = engine;
	}

	public final void onClick(ButtonView button, MotionEvent event) {
		engine.showNextHint();
	}
}
