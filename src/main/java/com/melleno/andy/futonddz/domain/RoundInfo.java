package com.melleno.andy.futonddz.domain;

/**
 * A room: the coins it takes to enter, its base bet and the base multiplier shown on the table.
 */
public final class RoundInfo {

	/** The rooms, by rising minCoins; the first one's minCoins is the entry to the game. */
	public static final RoundInfo[] ROOMS = { new RoundInfo(1000, 50, 1), new RoundInfo(10000, 200, 2),
			new RoundInfo(50000, 1000, 3), new RoundInfo(200000, 5000, 4) };

	public final int minCoins;
	public final int baseBet;
	public final int baseMultiplier;

	private RoundInfo(int minCoins, int baseBet, int baseMultiplier) {
		this.minCoins = minCoins;
		this.baseBet = baseBet;
		this.baseMultiplier = baseMultiplier;
	}

	/**
	 * The room's index in ROOMS, -1 for none.
	 */
	public static int indexOf(RoundInfo room) {
		for (int i = 0; i < ROOMS.length; i++) {
			if (ROOMS[i] == room) {
				return i;
			}
		}
		return -1;
	}
}
