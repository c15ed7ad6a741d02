package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.ClickListener;
import com.dravefen.canvasgame.view.ButtonView;
import com.melleno.andy.futonddz.domain.GameConfig;

/**
 * The round-end panel's primary button: the next round, in the room the coins now choose, unless
 * checkBeforeNextRound has a prompt to show first.
 */
final class NextRoundClickListener implements ClickListener {
	final DdzGameEngine engine;

	NextRoundClickListener(DdzGameEngine engine) {
		this.engine = engine;
	}

	public final void onClick(ButtonView button, MotionEvent event) {
		if (DdzGameEngine.checkBeforeNextRound(engine)) {
			engine.setRoundInfo(GameConfig.getInstance().getCurrentRoom());
			engine.startNewRound();
		}
	}
}
