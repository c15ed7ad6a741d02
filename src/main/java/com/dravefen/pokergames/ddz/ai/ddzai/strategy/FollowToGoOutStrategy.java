/*
 * Only answers that empty the hand in one further move are considered, with bombs and the rocket
 * allowed. The first answer, in answers() order, whose leftover cards form a single group is
 * returned; otherwise null.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Follow: answer, a bomb too, when the cards left afterwards go out in one move.
 */
public final class FollowToGoOutStrategy extends FollowStrategy {

	public FollowToGoOutStrategy(final GameSituation situation, final DdzTable table) {
		super(situation, table);
	}

	@Override
	public CardGroup follow() {
		for (final CardGroup answer : choose(answers(), true).alternatives) {
			final List<Poker> rest = new ArrayList<Poker>(situation.hand());
			// What is left is the hand minus this answer's cards.
			rest.removeAll(Arrays.asList(answer.cards()));
			// A non-null classification means the remaining cards make one legal group.
			if (HandAnalyzer.classify(rest) != null) {
				return answer;
			}
		}
		return null;
	}
}
