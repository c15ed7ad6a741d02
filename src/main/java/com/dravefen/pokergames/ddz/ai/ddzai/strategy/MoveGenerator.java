package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.combo.ComboSearch;
import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.RankGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Splits a hand into the moves an AI seat plans to play.
 */
public final class MoveGenerator {

	private static final CardType[] CHAINS = { CardType.TRIP_STRAIGHT, CardType.SING_STRAIGHT, CardType.DUAL_STRAIGHT };

	/**
	 * Takes out the rocket, bombs, then the longest triple chains, straights and pair chains from
	 * the low end, then triples, pairs and singles. Triples and triple chains take the lowest
	 * singles below TWO as kickers, else the lowest pairs below TWO. Each move's extra is its
	 * level, HandAnalyzer.estimateTurns against the seat's opponents, and the list is sorted by
	 * CardGroup.COMPARE_CARDS: moves any opponent can beat from low to high, then the rest. The
	 * table and firstMove are not needed: the opponents come through the seat.
	 */
	public List<CardGroup> generate(final GameSituation situation, final DdzTable table, final boolean firstMove) {
		final LinkedHashMap<PokerRank, RankGroup> groups = ComboSearch.copyMap(situation.rankGroups());
		final List<CardGroup> moves = new ArrayList<CardGroup>();
		final CardGroup rocket = ComboSearch.findJokers(situation.hand(), true);
		if (rocket != null) {
			take(groups, moves, rocket);
		}
		for (final CardGroup bomb : ComboSearch.findSameRank(groups, -1)) {
			take(groups, moves, bomb);
		}
		for (final CardType type : CHAINS) {
			List<CardGroup> runs;
			while (!(runs = ComboSearch.findSequences(groups, type, -1, 1, Integer.MAX_VALUE)).isEmpty()) {
				take(groups, moves, runs.get(0));
			}
		}
		final List<CardGroup> singles = new ArrayList<CardGroup>();
		final List<CardGroup> pairs = new ArrayList<CardGroup>();
		for (final RankGroup group : new ArrayList<RankGroup>(groups.values())) {
			final CardGroup move = HandAnalyzer.classify(group.pokers());
			take(groups, moves, move);
			if (move.primaryValue() < PokerRank.TWO.getValue() && move.type() != CardType.TRIPLE) {
				(move.type() == CardType.SINGLE ? singles : pairs).add(move);
			}
		}
		for (final CardGroup main : new ArrayList<CardGroup>(moves)) {
			final int units = main.type() == CardType.TRIPLE ? 1
					: main.type() == CardType.TRIP_STRAIGHT ? CardGroup.straightLength(main) : 0;
			final List<CardGroup> kickers = singles.size() >= units ? singles : pairs;
			if (units == 0 || kickers.size() < units) {
				continue;
			}
			final List<Poker> cards = new ArrayList<Poker>(Arrays.asList(main.cards()));
			for (final CardGroup kicker : kickers.subList(0, units)) {
				cards.addAll(Arrays.asList(kicker.cards()));
			}
			final CardGroup withKickers = HandAnalyzer.classify(cards);
			if (withKickers != null) {
				moves.removeAll(kickers.subList(0, units));
				kickers.subList(0, units).clear();
				moves.set(moves.indexOf(main), withKickers);
			}
		}
		for (final CardGroup move : moves) {
			move.setExtra(HandAnalyzer.estimateTurns(move, situation));
		}
		Collections.sort(moves, CardGroup.COMPARE_CARDS);
		return moves;
	}

	private static void take(final LinkedHashMap<PokerRank, RankGroup> groups, final List<CardGroup> moves,
			final CardGroup move) {
		ComboSearch.removeGroup(groups, move);
		moves.add(move);
	}
}
