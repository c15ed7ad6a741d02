package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;

/**
 * Follow: answer with the lowest planned move that beats the last play, without a bomb.
 */
public final class FollowWithPlannedMoveStrategy extends FollowStrategy {

	public FollowWithPlannedMoveStrategy(final GameSituation situation, final DdzTable table) {
		super(situation, table);
	}

	@Override
	public CardGroup follow() {
		return choose(situation.getMoves(), false).move;
	}
}
