package com.melleno.andy.futonddz;

/**
 * The bid choice that bids 2.
 */
final class EngineAction16 extends EngineAction15 {

	EngineAction16(DdzGameEngine engine) {
		super(engine, 2);
	}
}
