/*
 * Builds a new modifiable list of every Poker constant and shuffles it twice, first with default
 * randomness and then with a fresh Random. The caller gets its own list.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class RandomDeckSource implements DeckSource {

	@Override
	public List<Poker> shuffledDeck() {
		final List<Poker> pokers = new ArrayList<Poker>(Arrays.asList(Poker.values()));

		Collections.shuffle(pokers);
		Collections.shuffle(pokers,new Random());

		return pokers;
	}

}
