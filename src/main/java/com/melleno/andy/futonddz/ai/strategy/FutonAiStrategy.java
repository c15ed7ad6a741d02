package com.melleno.andy.futonddz.ai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.DefaultAiStrategy;

import java.util.Collections;
import java.util.List;

/**
 * The game's AI: it bids boldly. Until the landlord is known it weighs a hand only against the
 * seat that plays after it, so more of its moves count as sure turns and it bids higher; in play
 * it weighs moves against the other side, as DefaultAiStrategy does.
 */
public class FutonAiStrategy extends DefaultAiStrategy {

	@Override
	public List<GameSituation> generateNext(final GameSituation situation) {
		if (situation.table().getLandlord() != null) {
			return super.generateNext(situation);
		}
		return Collections.singletonList(situation.table().nextSeat(situation));
	}
}
