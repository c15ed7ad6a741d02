/*
 * Passes whenever the last play came from a seat that isOpponent does not flag; follow() stays
 * null, as in PassStrategy.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;

/**
 * Follow: never beat the partner; pass on its play.
 */
public final class PassOnPartnerStrategy extends PassStrategy {

	public PassOnPartnerStrategy(final GameSituation situation, final DdzTable table) {
		super(situation, table);
	}

	@Override
	protected boolean matches() {
		return !isOpponent(lastSeat);
	}
}
