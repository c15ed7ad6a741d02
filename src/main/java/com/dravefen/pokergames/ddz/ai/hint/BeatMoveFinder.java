package com.dravefen.pokergames.ddz.ai.hint;

import com.dravefen.pokergames.ddz.ai.ddzai.combo.ComboSearch;
import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.RankGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Hints when answering a play.
 */
public final class BeatMoveFinder {

	/**
	 * Every group from the hand that beats the last play: against a single, pair or triple first
	 * the cards of that count from every higher rank that is not a four of a kind, then each of
	 * LeadMoveFinder's groups that beats it, bombs and the rocket last. Empty when nothing beats it.
	 */
	public static List<CardGroup> findAll(final List<Poker> hand, final CardGroup last) {
		final List<CardGroup> moves = new ArrayList<CardGroup>();
		final List<CardGroup> bombs = new ArrayList<CardGroup>();
		if (last.type() == CardType.SINGLE || last.type() == CardType.DUAL || last.type() == CardType.TRIPLE) {
			final LinkedHashMap<PokerRank, RankGroup> groups = ComboSearch.groupByRank(hand, true);
			for (final CardGroup move : ComboSearch.findAllSeq(groups, last.type(), last.primaryRank().getWeight(), 1)) {
				if (groups.get(move.primaryRank()).pokers().size() < 4) {
					moves.add(move);
				}
			}
		}
		for (final CardGroup move : LeadMoveFinder.findAll(hand)) {
			if (!moves.contains(move) && HandAnalyzer.findFirstWinner(Arrays.asList(move.cards()), last) != null) {
				(move.type() == CardType.BOMB || move.type() == CardType.ROCKET ? bombs : moves).add(move);
			}
		}
		moves.addAll(bombs);
		return moves;
	}
}
