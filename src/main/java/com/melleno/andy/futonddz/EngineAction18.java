package com.melleno.andy.futonddz;

/**
 * The bid choice that does not bid.
 */
final class EngineAction18 extends EngineAction15 {

	EngineAction18(DdzGameEngine engine) {
		super(engine, 0);
	}
}
