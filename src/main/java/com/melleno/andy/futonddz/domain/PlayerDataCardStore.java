package com.melleno.andy.futonddz.domain;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.FileCardStore;

/**
 * The most coins the human has held, kept in card.dat.
 */
public final class PlayerDataCardStore extends FileCardStore {

	public PlayerDataCardStore(String path) {
		super(path);
	}

	/**
	 * Keeps the coins when they are more than the most held so far.
	 */
	public void recordCoins(int coins) {
		if (coins > getMaxCoins()) {
			put("maxCoins", String.valueOf(coins));
		}
	}

	public int getMaxCoins() {
		return ScoreCardStore.intValue(get("maxCoins"));
	}
}
