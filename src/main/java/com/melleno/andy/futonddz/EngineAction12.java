package com.melleno.andy.futonddz;

/**
 * The round's scores have floated up: the record board follows.
 */
final class EngineAction12 implements Runnable {
	final DdzGameEngine engine;

	EngineAction12(DdzGameEngine engine) {
		this.engine = engine;
	}

	public final void run() {
		engine.showRecordBoard();
	}
}
