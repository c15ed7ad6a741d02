package com.melleno.andy.futonddz;

/**
 * The human's pass when the last card cannot beat the last play (playSingleCard).
 */
final class LastCardPassTask extends HumanMoveTask {

	LastCardPassTask(DdzGameEngine engine) {
		super(engine, null);
	}
}
