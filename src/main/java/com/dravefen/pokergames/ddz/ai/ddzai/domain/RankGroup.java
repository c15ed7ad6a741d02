/*
 * Collects the cards of a single rank. setRank fixes the rank and empties the list, add refuses
 * cards of any other rank, and copy gives a new list holding the same card objects.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import java.util.ArrayList;

public final class RankGroup {

	private PokerRank rank;
	private ArrayList<Poker> pokers = new ArrayList<Poker>();

	public final PokerRank rank() {
		return rank;
	}

	/**
	 * Set the rank first: while it is null, any card whose rank is not null is rejected.
	 */
	public final void add(final Poker card) {
		if (card.getRank() != this.rank) {
			throw new IllegalArgumentException("poker add to collection must be the same rank");
		}
		this.pokers.add(card);
	}

	public final void setRank(final PokerRank rank) {
		this.rank = rank;
		if (!this.pokers.isEmpty()) {
			this.pokers.clear();
		}
	}

	public final ArrayList<Poker> pokers() {
		return pokers;
	}

	/**
	 * Removes one matching card, if present.
	 */
	public final void remove(final Poker card) {
		pokers.remove(card);
	}

	public final RankGroup copy() {
		final RankGroup g = new RankGroup();
		g.rank = rank;
		g.pokers = new ArrayList<Poker>(pokers);
		return g;
	}

	@Override
	public final Object clone() {
		return copy();
	}
}
