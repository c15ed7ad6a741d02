package com.dravefen.pokergames.ddz.ai.ddzai.domain;

/**
 * The four suits. Jokers have none.
 */
public enum Suit {
	CLUBS, DIAMONDS, HEARTS, SPADES
}
