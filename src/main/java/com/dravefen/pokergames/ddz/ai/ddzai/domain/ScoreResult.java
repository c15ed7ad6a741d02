package com.dravefen.pokergames.ddz.ai.ddzai.domain;

/**
 * A finished round's score per seat index; the three add up to zero. The winning side gains, the
 * landlord twice a farmer's share.
 */
public final class ScoreResult {

	private final int[] scores;
	private final boolean spring;

	public ScoreResult(final int[] scores, final boolean spring) {
		this.scores = scores;
		this.spring = spring;
	}

	public final int getSeat0Score() {
		return scores[0];
	}

	public final int getSeat1Score() {
		return scores[1];
	}

	public final int getSeat2Score() {
		return scores[2];
	}

	/**
	 * True when the losing side never played (the landlord: nothing after the first lead), which
	 * doubled the score.
	 */
	public final boolean isSpring() {
		return spring;
	}
}
