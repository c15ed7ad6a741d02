/*
 * Leads the entire hand when HandAnalyzer.classify accepts it as one group, so the seat goes out
 * in one play.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;

/**
 * Lead: when the whole hand is one legal group, play it out.
 */
public final class LeadWholeHandStrategy extends PlayStrategy {

	public LeadWholeHandStrategy(final GameSituation situation, final DdzTable table) {
		super(situation, table);
	}

	@Override
	public boolean matches() {
		return HandAnalyzer.classify(situation.hand()) != null;
	}

	@Override
	public CardGroup play() {
		// Classifies the hand again instead of reusing the result from matches().
		return HandAnalyzer.classify(situation.hand());
	}
}
