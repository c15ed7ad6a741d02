package com.melleno.andy.futonddz;

import com.melleno.andy.futonddz.domain.GameConfig;

/**
 * The round's start on the work thread, once the cards are dealt: the room's base bet scores the
 * round, the timers and bid signs of the last round go, the names and coins move over the card
 * backs, and the card counter shows the new hands while it has uses.
 */
final class RoundStartTask implements Runnable {
	final DdzGameEngine engine;

	RoundStartTask(DdzGameEngine engine) {
		this.engine = engine;
	}

	public final void run() {
		engine.table.getScoreConfig().setBaseScore(engine.roundInfo.baseBet);
		engine.multiplierBadgeA.setValue(engine.roundInfo.baseBet);
		engine.leftTimer.setAlpha(0);
		engine.rightTimer.setAlpha(0);
		engine.bottomTimer.setAlpha(0);
		engine.hideStatusIcons();
		TableEventListener.showCardBacks(engine);
		engine.refreshHandMarkers();
		engine.refreshPlayerCounters();
		engine.refreshHandPanel();
		if (GameConfig.getInstance().isHintAvailable()) {
			engine.updateRemainingCards();
		}
		engine.refreshViewRoot();
	}
}
