package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;

/**
 * Follow: answer the opponent (the partner's plays are passed by then) even by splitting a
 * planned move, without a bomb.
 */
public final class FollowBySplittingStrategy extends FollowStrategy {

	public FollowBySplittingStrategy(final GameSituation situation, final DdzTable table) {
		super(situation, table);
	}

	@Override
	public CardGroup follow() {
		return choose(answers(), false).move;
	}
}
