package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.ClickListener;
import com.dravefen.canvasgame.view.ButtonView;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable.DdzTableState;
import com.melleno.andy.futonddz.domain.GameConfig;

/**
 * The deal button: deals a round at once while the table is idle (before the first round or
 * after one), when the coins are enough.
 */
final class DealClickListener implements ClickListener {
	final DdzGameEngine engine;

	DealClickListener(DdzGameEngine engine) {
		this.engine = engine;
	}

	public final void onClick(ButtonView button, MotionEvent event) {
		DdzTableState state = engine.table.getState();
		if ((state == DdzTableState.WAIT || state == DdzTableState.BILL) && engine.checkCoinsEnough()) {
			engine.setRoundInfo(GameConfig.getInstance().getCurrentRoom());
			engine.startNewRound();
		}
	}
}
