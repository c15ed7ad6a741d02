package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;

/**
 * Follow: when an opponent holds two cards or fewer, beat with the lowest group that does,
 * bombs included.
 */
public final class FollowOpponentNearOutStrategy extends FollowStrategy {

	public FollowOpponentNearOutStrategy(final GameSituation situation, final DdzTable table) {
		super(situation, table);
	}

	@Override
	protected boolean matches() {
		return FollowStrategy.opponentHolds(situation, 2);
	}

	@Override
	public CardGroup follow() {
		return choose(answers(), true).move;
	}
}
