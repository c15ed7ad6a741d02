package com.melleno.andy.futonddz;

/**
 * The human's pass when the last card cannot beat the last play (playSingleCard).
 */
final class EngineAction24 extends EngineAction20 {

	EngineAction24(DdzGameEngine engine) {
		super(engine, null);
	}
}
