package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.ClickListener;
import com.dravefen.canvasgame.view.ButtonView;
import com.melleno.andy.futonddz.domain.GameConfig;

/**
 * The card counter button: while the counter has uses it shows the counter (and the uses badge
 * goes away for good); else the activity offers to buy it (message 32).
 */
final class CardCounterClickListener implements ClickListener {
	final DdzGameEngine engine;

	CardCounterClickListener(DdzGameEngine engine) {
		this.engine = engine;
	}

	public final void onClick(ButtonView button, MotionEvent event) {
		if (GameConfig.getInstance().isHintAvailable()) {
			GameConfig.getInstance().hintBadgeDismissed = true;
			GameConfig.getInstance().commit();
			engine.updateRemainingCards();
			engine.refreshHandPanel();
		} else {
			engine.messageHandler.sendEmptyMessage(32);
		}
	}
}
