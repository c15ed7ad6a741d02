/*
 * Supplies a list of cards in shuffled order; the implementation decides how.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import java.util.List;

public interface DeckSource {
	public List<Poker> shuffledDeck();
}
