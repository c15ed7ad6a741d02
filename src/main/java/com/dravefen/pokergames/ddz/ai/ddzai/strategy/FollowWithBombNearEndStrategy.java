package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;

/**
 * Follow: bomb when three planned moves or fewer are left, or the last player holds six cards
 * or fewer.
 */
public final class FollowWithBombNearEndStrategy extends FollowStrategy {

	public FollowWithBombNearEndStrategy(final GameSituation situation, final DdzTable table) {
		super(situation, table);
	}

	@Override
	protected boolean matches() {
		return situation.getMoves().size() <= 3 || lastSeat.hand().size() <= 6;
	}

	@Override
	public CardGroup follow() {
		return choose(answers(), true).move;
	}
}
