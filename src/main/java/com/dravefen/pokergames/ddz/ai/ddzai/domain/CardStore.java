package com.dravefen.pokergames.ddz.ai.ddzai.domain;

/**
 * String values kept under keys. DdzTable counts rounds under "rounds" and adds each seat's round
 * score to "score0", "score1" and "score2".
 */
public interface CardStore {

	/**
	 * null when nothing is stored under the key.
	 */
	String get(String key);

	void put(String key, String value);
}
