package com.dravefen.pokergames.ddz.ai.ddzai.domain;

/**
 * Ranks from low to high. The value is the face order (THREE 3 ... ACE 14, TWO 15, jokers 16 and
 * 17), so consecutive ranks have consecutive values; the weight is the position in this order.
 */
public enum PokerRank {
	THREE(3), FOUR(4), FIVE(5), SIX(6), SEVEN(7), EIGHT(8), NINE(9), TEN(10), JACK(11), QUEEN(12), KING(13), ACE(14),
	TWO(15), SMALL_JOKER(16), BIG_JOKER(17);

	private final int value;

	PokerRank(final int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	public final int getWeight() {
		return ordinal();
	}

	/**
	 * Chains (straights, pair and triple chains) use THREE to ACE only.
	 */
	public final boolean isChainable() {
		return value <= ACE.value;
	}

	/**
	 * The rank of the given value; a value outside 3 to 17 throws.
	 */
	public static PokerRank from(final int value) {
		return values()[value - THREE.value];
	}
}
