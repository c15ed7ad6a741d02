/*
 * Represents one card combination as a type, an array of cards and an extra integer. Two
 * comparators order groups: one delegates to HandAnalyzer.compareCards and one compares the value
 * of each group's first card. STRAIGHT_LIMITS holds a minimum and maximum length for each chain
 * type. Equality checks type and each card position by identity, while copy and clone share the
 * same cards array with the original.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public final class CardGroup {

	public static final Comparator<CardGroup> COMPARE_CARDS = new Comparator<CardGroup>() {

		@Override
		public final int compare(final CardGroup left, final CardGroup right) {
			return HandAnalyzer.compareCards(left, right);
		}
	};

	/**
	 * Orders groups ascending by the first card's value, so every group compared must hold at
	 * least one card; for first values 3 and 7 the result is -4.
	 */
	public static final Comparator<CardGroup> BY_FIRST_RANK = new Comparator<CardGroup>() {

		@Override
		public final int compare(final CardGroup left, final CardGroup right) {
			return left.cards()[0].getValue() - right.cards()[0].getValue();
		}

	};

	/**
	 * Filled once in the static block with a minimum and maximum length for each of the three
	 * chain types; other types have no entry, so a lookup for them yields null.
	 */
	public static final HashMap<CardType, PatternInfo> STRAIGHT_LIMITS = new HashMap<CardType, PatternInfo>();

	static {
		STRAIGHT_LIMITS.put(CardType.SING_STRAIGHT, new PatternInfo(5, 12));
		STRAIGHT_LIMITS.put(CardType.DUAL_STRAIGHT, new PatternInfo(3, 10));
		STRAIGHT_LIMITS.put(CardType.TRIP_STRAIGHT, new PatternInfo(2, 7));
	}

	private CardType type;
	private Poker[] cards;
	private int extra = 0;

	/**
	 * Counts the ranks in a chain by dividing the card count by the cards per rank: a dual chain
	 * of 6 cards gives 3, and a triple chain of 6 gives 2. Any other type throws
	 * IllegalArgumentException.
	 */
	public static int straightLength(final CardGroup cardGroup) {
		if (cardGroup.type == CardType.SING_STRAIGHT) {
			return cardGroup.cards.length;
		} else if (cardGroup.type == CardType.DUAL_STRAIGHT) {
			return cardGroup.cards.length / 2;
		} else if (cardGroup.type == CardType.TRIP_STRAIGHT) {
			return cardGroup.cards.length / 3;
		}
		throw new IllegalArgumentException();
	}

	public final CardType type() {
		return type;
	}

	public final void setExtra(final int extra) {
		this.extra = extra;
	}

	public final void setType(final CardType type) {
		this.type = type;
	}

	public final void setCards(final Poker[] cards) {
		this.cards = cards;
	}

	public final Poker[] cards() {
		return cards;
	}

	public final int extra() {
		return extra;
	}

	@Override
	public final Object clone() {
		return copy();
	}

	/**
	 * Both this and primaryRank read the first card, so the order of cards passed to setCards
	 * decides which rank counts as primary.
	 */
	public final int primaryValue() {
		return cards[0].getValue();
	}

	public final PokerRank primaryRank() {
		return cards[0].getRank();
	}

	@Override
	public final boolean equals(final Object that) {
		if (this == that) {
			return true;
		}
		if (that == null && this == null) {
			return true;
		}
		if (that == null || this == null || !(that instanceof CardGroup)) {
			return false;
		}

		final CardGroup other = (CardGroup) that;
		// Cards are compared with != per position, so two groups holding the same cards in another
		// order are unequal; extra is not compared.
		if (other.type == this.type) {
			if (other.cards == null && this.cards == null) {
				return true;
			}
			if (other.cards == null || this.cards == null || other.cards.length != this.cards.length) {
				return false;
			}
			for (int i = 0; i < other.cards.length; i++) {
				if (other.cards[i] != this.cards[i]) {
					return false;
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * Shallow: the copy shares the cards array, so changing an element through one group is
	 * visible through the other.
	 */
	public final CardGroup copy() {
		final CardGroup copy = new CardGroup();
		copy.type = type;
		copy.cards = cards;
		copy.extra = extra;

		return copy;
	}

	@Override
	public final String toString() {
		return type.label() + " " + Arrays.toString(cards) + " " + extra;
	}

}
