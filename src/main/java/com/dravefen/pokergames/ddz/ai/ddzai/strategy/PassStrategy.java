package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;

/**
 * Follow: nothing else fits, so pass. The other passing rules extend this one with their own
 * matches().
 */
public class PassStrategy extends FollowStrategy {

	public PassStrategy(final GameSituation situation, final DdzTable table) {
		super(situation, table);
	}

	@Override
	public CardGroup follow() {
		return null;
	}

	@Override
	public boolean fallsThrough() {
		return false;
	}
}
