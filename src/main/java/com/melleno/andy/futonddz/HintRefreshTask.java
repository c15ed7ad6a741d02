package com.melleno.andy.futonddz;

import com.dravefen.canvasgame.core.RepeatingTask;

/**
 * Refreshes the card counter once a round has ended (resumeGame resets and starts it): the panel
 * and its uses badge follow the uses the round left.
 */
final class HintRefreshTask extends RepeatingTask {
	final DdzGameEngine engine;

	HintRefreshTask(DdzGameEngine engine) {
		this.engine = engine;
		pause();
	}

	void start() {
		resume();
	}

	@Override
	protected final void execute() {
		engine.refreshHandPanel();
		engine.refreshViewRoot();
	}
}
