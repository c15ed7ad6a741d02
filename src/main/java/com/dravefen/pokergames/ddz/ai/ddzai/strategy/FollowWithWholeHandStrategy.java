/*
 * Answers the last play with HandAnalyzer.findFirstWinner over the seat's hand, and matches only
 * when that search yields a group.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;

/**
 * Follow: when the whole hand beats the last play, play it out.
 */
public final class FollowWithWholeHandStrategy extends FollowStrategy {

	public FollowWithWholeHandStrategy(final GameSituation situation, final DdzTable table) {
		super(situation, table);
	}

	@Override
	protected boolean matches() {
		return HandAnalyzer.findFirstWinner(situation.hand(), last) != null;
	}

	@Override
	public CardGroup follow() {
		// Runs the same search as matches() on the same hand and last play, rather than keeping
		// that result.
		return HandAnalyzer.findFirstWinner(situation.hand(), last);
	}
}
