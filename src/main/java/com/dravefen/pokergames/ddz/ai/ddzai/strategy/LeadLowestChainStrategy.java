package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;

/**
 * Lead: the lowest straight, pair chain or triple chain, which sheds the most cards.
 */
public final class LeadLowestChainStrategy extends PlayStrategy {

	public LeadLowestChainStrategy(final GameSituation situation, final DdzTable table) {
		super(situation, table);
	}

	@Override
	public CardGroup play() {
		return lowest(CardType.SING_STRAIGHT, CardType.DUAL_STRAIGHT, CardType.TRIP_STRAIGHT, CardType.TRIP_STRAIGHT_WING);
	}
}
