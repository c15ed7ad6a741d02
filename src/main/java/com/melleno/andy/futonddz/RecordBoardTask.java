package com.melleno.andy.futonddz;

/**
 * The round's scores have floated up: the record board follows.
 */
final class RecordBoardTask implements Runnable {
	final DdzGameEngine engine;

	RecordBoardTask(DdzGameEngine engine) {
		this.engine = engine;
	}

	public final void run() {
		engine.showRecordBoard();
	}
}
