package com.melleno.andy.futonddz;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;

/**
 * The human's move (null passes) handed to the table on the work thread. A refused move leaves
 * the cards in the hand and brings the turn panel back.
 */
class HumanMoveTask implements Runnable {
	final DdzGameEngine engine;
	private final CardGroup group;

	HumanMoveTask(DdzGameEngine engine, CardGroup group) {
		this.engine = engine;
		this.group = group;
	}

	public final void run() {
		if (!engine.table.play(engine.humanSeat, group)) {
			engine.turnPanel.setAlpha(255);
			DdzGameEngine.refreshPlayButton(engine);
			engine.refreshViewRoot();
		}
	}
}
