package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;

/**
 * Follow: keep TWOs and jokers while the last player still holds more than ten cards; pass when
 * every answer but a bomb would spend one.
 */
public final class PassToKeepTwosStrategy extends PassStrategy {

	public PassToKeepTwosStrategy(final GameSituation situation, final DdzTable table) {
		super(situation, table);
	}

	@Override
	protected boolean matches() {
		final CardGroup answer = choose(answers(), false).move;
		return lastSeat.hand().size() > 10 && answer != null && answer.primaryValue() >= PokerRank.TWO.getValue();
	}
}
