/*
 * Leads a pair when planned pairs outnumber planned singles; play() can still give null when every
 * pair has a positive level, which lets the next rule try.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;

/**
 * Lead: with more pairs than singles planned, the lowest pair.
 */
public final class LeadLowestPairStrategy extends PlayStrategy {

	public LeadLowestPairStrategy(final GameSituation situation, final DdzTable table) {
		super(situation, table);
	}

	@Override
	public boolean matches() {
		int balance = 0;
		for (final CardGroup move : situation.getMoves()) {
			// DUAL counts +1, SINGLE -1 and any other type 0: two pairs and one single give 1, so
			// the rule matches.
			balance += move.type() == CardType.DUAL ? 1 : move.type() == CardType.SINGLE ? -1 : 0;
		}
		return balance > 0;
	}

	@Override
	public CardGroup play() {
		return lowest(CardType.DUAL);
	}
}
