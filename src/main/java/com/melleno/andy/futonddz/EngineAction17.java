package com.melleno.andy.futonddz;

/**
 * The bid choice that bids 3.
 */
final class EngineAction17 extends EngineAction15 {

	EngineAction17(DdzGameEngine engine) {
		super(engine, 3);
	}
}
