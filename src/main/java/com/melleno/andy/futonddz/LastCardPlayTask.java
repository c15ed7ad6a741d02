package com.melleno.andy.futonddz;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;

/**
 * The human's last card, played by itself as a single (playSingleCard).
 */
final class LastCardPlayTask extends HumanMoveTask {

	LastCardPlayTask(DdzGameEngine engine, CardGroup play) {
		super(engine, play);
	}
}
