package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;

import java.util.Collections;

/**
 * Lead: when an opponent holds one card, lead the lowest planned move that is not a single, or
 * else the highest card.
 */
public final class LeadAgainstLastCardStrategy extends PlayStrategy {

	public LeadAgainstLastCardStrategy(final GameSituation situation, final DdzTable table) {
		super(situation, table);
	}

	@Override
	public boolean matches() {
		return FollowStrategy.opponentHolds(situation, 1);
	}

	@Override
	public CardGroup play() {
		for (final CardGroup move : situation.getMoves()) {
			if (move.type() != CardType.SINGLE) {
				return move;
			}
		}
		return HandAnalyzer.classify(Collections.singletonList(situation.hand().get(0)));
	}
}
