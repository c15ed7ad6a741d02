package com.melleno.andy.futonddz;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;

/**
 * The human's last card, played by itself as a single (playSingleCard).
 */
final class EngineAction23 extends EngineAction20 {

	EngineAction23(DdzGameEngine engine, CardGroup play) {
		super(engine, play);
	}
}
