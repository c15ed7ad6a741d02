package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;

/**
 * Lead: the first planned move. It always plays, so a seat never passes on a free table.
 */
public final class LeadFirstMoveStrategy extends PlayStrategy {

	public LeadFirstMoveStrategy(final GameSituation situation, final DdzTable table) {
		super(situation, table);
	}

	@Override
	public CardGroup play() {
		return situation.getMoves().get(0);
	}
}
