/*
 * Feeds a farmer partner that sits next and holds exactly one card by leading the card at the end
 * of the hand list.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;

import java.util.Collections;

/**
 * Lead: a farmer whose partner plays next and holds one card leads its lowest card.
 */
public final class LeadLowestToPartnerStrategy extends PlayStrategy {

	public LeadLowestToPartnerStrategy(final GameSituation situation, final DdzTable table) {
		super(situation, table);
	}

	@Override
	public boolean matches() {
		final GameSituation next = table.nextSeat(situation);
		// Both this seat and the next must be non-landlords, so a landlord never uses this rule
		// and a landlord is never fed.
		return !situation.isLandlord() && !next.isLandlord() && next.hand().size() == 1;
	}

	@Override
	public CardGroup play() {
		// Wraps one card in a list for classify; an empty hand would make the index -1.
		return HandAnalyzer.classify(Collections.singletonList(situation.hand().get(situation.hand().size() - 1)));
	}
}
