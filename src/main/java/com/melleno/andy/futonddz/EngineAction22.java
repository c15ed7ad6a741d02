package com.melleno.andy.futonddz;

/**
 * The human's coins have counted to their new value: the counters are laid out for it.
 */
final class EngineAction22 implements Runnable {
	final DdzGameEngine engine;

	EngineAction22(DdzGameEngine engine) {
		this.engine = engine;
	}

	public final void run() {
		engine.refreshPlayerCounters();
		engine.refreshViewRoot();
	}
}
