package com.melleno.andy.futonddz;

/**
 * The record board has played: the round-end panel comes up. After the human's first lost round
 * the activity offers coins (message 29, arg1 2).
 */
final class RoundEndPanelTask implements Runnable {
	final DdzGameEngine engine;

	RoundEndPanelTask(DdzGameEngine engine) {
		this.engine = engine;
	}

	public final void run() {
		engine.resumeGame();
		if (!engine.hasHumanWon() && engine.recordStore.getCount(false) == 1) {
			engine.messageHandler.obtainMessage(29, 2, 0).sendToTarget();
		}
	}
}
