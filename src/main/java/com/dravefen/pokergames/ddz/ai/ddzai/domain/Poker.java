/*
 * Each card of the 54 is an enum constant, listed rank by rank and suit by suit within a rank.
 * Enum ordering by declaration therefore doubles as card strength, and both comparators just use
 * compareTo one way or the other. Each card keeps its PokerRank and Suit, and its numeric value
 * comes from the rank.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import java.util.Comparator;

/**
 * The 54 cards, declared from low to high (by rank, then suit), so the declaration order is the
 * play order.
 */
public enum Poker {
	/**
	 * Within a rank the suits follow Suit's order, clubs first, so cards of equal rank still sort
	 * in a fixed order.
	 */
	CLUBS_3(PokerRank.THREE, Suit.CLUBS), DIAMONDS_3(PokerRank.THREE, Suit.DIAMONDS), HEARTS_3(PokerRank.THREE, Suit.HEARTS), SPADES_3(PokerRank.THREE, Suit.SPADES),
	CLUBS_4(PokerRank.FOUR, Suit.CLUBS), DIAMONDS_4(PokerRank.FOUR, Suit.DIAMONDS), HEARTS_4(PokerRank.FOUR, Suit.HEARTS), SPADES_4(PokerRank.FOUR, Suit.SPADES),
	CLUBS_5(PokerRank.FIVE, Suit.CLUBS), DIAMONDS_5(PokerRank.FIVE, Suit.DIAMONDS), HEARTS_5(PokerRank.FIVE, Suit.HEARTS), SPADES_5(PokerRank.FIVE, Suit.SPADES),
	CLUBS_6(PokerRank.SIX, Suit.CLUBS), DIAMONDS_6(PokerRank.SIX, Suit.DIAMONDS), HEARTS_6(PokerRank.SIX, Suit.HEARTS), SPADES_6(PokerRank.SIX, Suit.SPADES),
	CLUBS_7(PokerRank.SEVEN, Suit.CLUBS), DIAMONDS_7(PokerRank.SEVEN, Suit.DIAMONDS), HEARTS_7(PokerRank.SEVEN, Suit.HEARTS), SPADES_7(PokerRank.SEVEN, Suit.SPADES),
	CLUBS_8(PokerRank.EIGHT, Suit.CLUBS), DIAMONDS_8(PokerRank.EIGHT, Suit.DIAMONDS), HEARTS_8(PokerRank.EIGHT, Suit.HEARTS), SPADES_8(PokerRank.EIGHT, Suit.SPADES),
	CLUBS_9(PokerRank.NINE, Suit.CLUBS), DIAMONDS_9(PokerRank.NINE, Suit.DIAMONDS), HEARTS_9(PokerRank.NINE, Suit.HEARTS), SPADES_9(PokerRank.NINE, Suit.SPADES),
	CLUBS_10(PokerRank.TEN, Suit.CLUBS), DIAMONDS_10(PokerRank.TEN, Suit.DIAMONDS), HEARTS_10(PokerRank.TEN, Suit.HEARTS), SPADES_10(PokerRank.TEN, Suit.SPADES),
	CLUBS_J(PokerRank.JACK, Suit.CLUBS), DIAMONDS_J(PokerRank.JACK, Suit.DIAMONDS), HEARTS_J(PokerRank.JACK, Suit.HEARTS), SPADES_J(PokerRank.JACK, Suit.SPADES),
	CLUBS_Q(PokerRank.QUEEN, Suit.CLUBS), DIAMONDS_Q(PokerRank.QUEEN, Suit.DIAMONDS), HEARTS_Q(PokerRank.QUEEN, Suit.HEARTS), SPADES_Q(PokerRank.QUEEN, Suit.SPADES),
	CLUBS_K(PokerRank.KING, Suit.CLUBS), DIAMONDS_K(PokerRank.KING, Suit.DIAMONDS), HEARTS_K(PokerRank.KING, Suit.HEARTS), SPADES_K(PokerRank.KING, Suit.SPADES),
	CLUBS_A(PokerRank.ACE, Suit.CLUBS), DIAMONDS_A(PokerRank.ACE, Suit.DIAMONDS), HEARTS_A(PokerRank.ACE, Suit.HEARTS), SPADES_A(PokerRank.ACE, Suit.SPADES),
	/**
	 * The twos come after the aces, matching TWO's value 15 above ACE's 14.
	 */
	CLUBS_2(PokerRank.TWO, Suit.CLUBS), DIAMONDS_2(PokerRank.TWO, Suit.DIAMONDS), HEARTS_2(PokerRank.TWO, Suit.HEARTS), SPADES_2(PokerRank.TWO, Suit.SPADES),
	/**
	 * The jokers come last, the small before the big, with no suit.
	 */
	SMALL_JOKER(PokerRank.SMALL_JOKER, null), BIG_JOKER(PokerRank.BIG_JOKER, null);

	/**
	 * Low to high.
	 */
	public static final Comparator<Poker> COMPARATOR = new Comparator<Poker>() {

		@Override
		public final int compare(final Poker p1, final Poker p2) {
			// Enum compareTo compares declaration positions, so CLUBS_2 against SPADES_A gives a
			// positive result because the two is declared later.
			return p1.compareTo(p2);
		}
	};

	/**
	 * High to low, the order a hand is held and shown in.
	 */
	public static final Comparator<Poker> HAND_COMPARATOR = new Comparator<Poker>() {

		@Override
		public final int compare(final Poker p1, final Poker p2) {
			// The arguments are swapped, which reverses COMPARATOR, so BIG_JOKER sorts first.
			return p2.compareTo(p1);
		}
	};

	private final PokerRank rank;
	private final Suit suit;

	Poker(final PokerRank rank, final Suit suit) {
		this.rank = rank;
		this.suit = suit;
	}

	public final PokerRank getRank() {
		return rank;
	}

	/**
	 * null for the jokers.
	 */
	public final Suit getSuit() {
		return suit;
	}

	/**
	 * This is the rank's value, so CLUBS_A and SPADES_A both give 14 even though the comparators
	 * still order them by suit.
	 */
	public final int getValue() {
		return rank.getValue();
	}
}
