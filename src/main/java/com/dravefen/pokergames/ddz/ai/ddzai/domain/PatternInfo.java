/*
 * Immutable pair of minimum and maximum lengths, set once by the constructor with no setters.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

public final class PatternInfo {
	private int minLength;
	private int maxLength;

	public PatternInfo(final int minLength, final int maxLength) {
		this.minLength = minLength;
		this.maxLength = maxLength;
	}

	public final int minLength() {
		return minLength;
	}

	public final int maxLength() {
		return maxLength;
	}
}
