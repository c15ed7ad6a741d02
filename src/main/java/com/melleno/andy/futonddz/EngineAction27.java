package com.melleno.andy.futonddz;

/**
 * The deck panel's right button: the shop (message 31).
 */
final class EngineAction27 extends EngineAction9 {

	EngineAction27(DdzGameEngine engine) {
		super(engine, 31);
	}
}
