package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;

import java.util.ArrayList;
import java.util.List;

/**
 * Names the seats an AI seat weighs its moves against (HandAnalyzer.estimateTurns).
 */
public class DefaultAiStrategy {

	/**
	 * The seat's opponents in turn order, starting after it: the other side once the landlord is
	 * known, else both other seats.
	 */
	public List<GameSituation> generateNext(final GameSituation situation) {
		final List<GameSituation> next = new ArrayList<GameSituation>();
		final DdzTable table = situation.table();
		for (GameSituation seat = table.nextSeat(situation); seat != situation; seat = table.nextSeat(seat)) {
			if (table.getLandlord() == null || seat.isLandlord() != situation.isLandlord()) {
				next.add(seat);
			}
		}
		return next;
	}
}
