package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;

/**
 * Lead: with two planned moves left, one of which no opponent can beat, play that one; the other
 * then goes out on the next free table.
 */
public final class LeadUnbeatableOfLastTwoStrategy extends PlayStrategy {

	public LeadUnbeatableOfLastTwoStrategy(final GameSituation situation, final DdzTable table) {
		super(situation, table);
	}

	@Override
	public boolean matches() {
		return situation.getMoves().size() == 2 && situation.getMoves().get(1).extra() > 0;
	}

	@Override
	public CardGroup play() {
		return situation.getMoves().get(1);
	}
}
