package com.melleno.andy.futonddz;

import com.dravefen.canvasgame.core.RepeatingTask;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;

import java.util.Arrays;

/**
 * The human's turn timer: reset as the human's bid or play turn starts, it runs once delay seconds
 * later. If the turn is still open then, it plays itself: no bid, a pass, or the first lead the
 * hints know when the table is free.
 */
final class CountdownTask extends RepeatingTask {
	final DdzGameEngine engine;
	/** Seconds the human has for a turn. */
	int delay;

	CountdownTask(DdzGameEngine engine) {
		this.engine = engine;
	}

	@Override
	public final void reset() {
		interval = delay * 1000;
		super.reset();
	}

	@Override
	protected final void execute() {
		if (engine.bidChoicePanel.getAlpha() != 0) {
			engine.table.bid(engine.humanSeat, 0);
		} else if (engine.turnPanel.getAlpha() != 0) {
			CardGroup lead = null;
			if (engine.table.getLastPlay() == null) {
				engine.loadHintMoves(null);
				lead = engine.hintMoves.get(0);
			}
			DdzGameEngine.playGroup(engine, lead, lead == null ? null : Arrays.asList(lead.cards()));
		}
	}
}
