/*
 * Leads the lowest planned triple, with or without a kicker, that some opponent can beat; lowest()
 * walks the sorted moves, so the order of the types passed here sets no priority.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;

/**
 * Lead: the lowest triple, with its kicker when it has one.
 */
public final class LeadLowestTripleStrategy extends PlayStrategy {

	public LeadLowestTripleStrategy(final GameSituation situation, final DdzTable table) {
		super(situation, table);
	}

	@Override
	public CardGroup play() {
		return lowest(CardType.TRIP_ONE, CardType.TRIPLE);
	}
}
