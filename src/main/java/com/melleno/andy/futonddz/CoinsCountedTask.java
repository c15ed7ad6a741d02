package com.melleno.andy.futonddz;

/**
 * The human's coins have counted to their new value: the counters are laid out for it.
 */
final class CoinsCountedTask implements Runnable {
	final DdzGameEngine engine;

	CoinsCountedTask(DdzGameEngine engine) {
		this.engine = engine;
	}

	public final void run() {
		engine.refreshPlayerCounters();
		engine.refreshViewRoot();
	}
}
