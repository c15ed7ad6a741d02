/*
 * Pairs a seat's game situation with the card group it played, in public mutable fields.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

public final class PlayedMove {

	public GameSituation situation;
	public CardGroup group;

	public PlayedMove(final GameSituation situation, final CardGroup group) {
		this.situation = situation;
		this.group = group;
	}
}
