package com.melleno.andy.futonddz;

/**
 * The deck panel's left button: the settings (message 30).
 */
final class EngineAction28 extends EngineAction9 {

	EngineAction28(DdzGameEngine engine) {
		super(engine, 30);
	}
}
