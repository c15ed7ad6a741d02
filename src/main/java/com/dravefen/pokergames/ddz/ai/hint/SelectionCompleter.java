package com.dravefen.pokergames.ddz.ai.hint;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;

import java.util.Arrays;
import java.util.List;

/**
 * Completes a selection to a playable group from the hand.
 */
public final class SelectionCompleter {

	/**
	 * The smallest lead (LeadMoveFinder) that holds all the selected cards, or null.
	 */
	public static CardGroup complete(final Poker[] cards, final List<Poker> hand) {
		return smallest(cards, LeadMoveFinder.findAll(hand));
	}

	/**
	 * The smallest answer to the last play (BeatMoveFinder) that holds all the selected cards, or
	 * null.
	 */
	public static CardGroup completeBeating(final Poker[] cards, final List<Poker> hand, final CardGroup last) {
		return smallest(cards, BeatMoveFinder.findAll(hand, last));
	}

	private static CardGroup smallest(final Poker[] cards, final List<CardGroup> moves) {
		CardGroup best = null;
		for (final CardGroup move : moves) {
			if (Arrays.asList(move.cards()).containsAll(Arrays.asList(cards))
					&& (best == null || move.cards().length < best.cards().length)) {
				best = move;
			}
		}
		return best;
	}
}
