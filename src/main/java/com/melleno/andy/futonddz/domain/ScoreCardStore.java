package com.melleno.andy.futonddz.domain;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.FileCardStore;

/**
 * Reads the running scores DdzTable adds up in card.dat.
 */
public final class ScoreCardStore extends FileCardStore {

	public ScoreCardStore(String path) {
		super(path);
	}

	/**
	 * The seat's (0 to 2) score summed over every round played, 0 before the first.
	 */
	public int getTotalScore(int seat) {
		return intValue(get("score" + seat));
	}

	static int intValue(String value) {
		return value == null ? 0 : Integer.parseInt(value);
	}
}
