package com.melleno.andy.futonddz.domain;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.FileCardStore;

/**
 * The human's wins and losses, kept in card.dat.
 */
public final class RecordCardStore extends FileCardStore {

	public RecordCardStore(String path) {
		super(path);
	}

	/**
	 * Counts a finished round as won or lost.
	 */
	public void addResult(boolean won) {
		put(won ? "wins" : "losses", String.valueOf(getCount(won) + 1));
	}

	/**
	 * The rounds won (true) or lost (false) so far.
	 */
	public int getCount(boolean won) {
		return ScoreCardStore.intValue(get(won ? "wins" : "losses"));
	}
}
