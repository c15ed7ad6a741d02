/*
 * Holds the scoring settings and counters for a round: base score, ratio, multiplier, the bomb and
 * rocket factors, win, loss, bomb and turn counts, names and flags. computeBase and
 * computeMultiplier combine the factors, and reset restores the round defaults while the counters
 * persist.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

public final class ScoreConfig {

	private boolean doubled;
	private boolean spring;

	private int bombs;
	private int wins;
	private int losses;
	private int turns;

	private int baseScore;
	private int multiplier;
	private int ratio;
	private int rocketFactor;
	private int bombFactor;

	private String playerName;
	private String tag;

	private boolean showHand;

	/**
	 * Starts at base score 100 with every factor and the ratio at 1, the same values reset
	 * restores.
	 */
	public ScoreConfig() {
		baseScore = 100;
		multiplier = 1;
		ratio = 1;
		bombFactor = 1;
		rocketFactor = 1;
	}

	public final int getBaseScore() {
		return baseScore;
	}

	public final void setBaseScore(final int baseScore) {
		this.baseScore = baseScore;
	}

	@Override
	protected final Object clone() {
		final ScoreConfig scoreConfig = new ScoreConfig();
		scoreConfig.baseScore = baseScore;
		scoreConfig.ratio = ratio;
		scoreConfig.doubled = doubled;
		scoreConfig.wins = wins;
		scoreConfig.showHand = showHand;
		scoreConfig.bombs = bombs;
		scoreConfig.losses = losses;
		scoreConfig.spring = spring;
		scoreConfig.turns = turns;

		scoreConfig.bombFactor = bombFactor;
		scoreConfig.rocketFactor = rocketFactor;
		scoreConfig.playerName = new String(playerName);
		scoreConfig.tag = new String(tag);
		scoreConfig.multiplier = multiplier;
		return scoreConfig;
	}

	/**
	 * Product of bomb factor, rocket factor and multiplier only; doubling and spring are not
	 * included.
	 */
	public final int computeBase() {
		return bombFactor * rocketFactor * multiplier;
	}

	/**
	 * Adds a factor of 2 each for doubled and spring. With one doubleBombs call, a rocket, doubled
	 * set, no spring and multiplier 3, the result is 2*2*2*1*3 = 24.
	 */
	public final int computeMultiplier() {
		return bombFactor * rocketFactor * (!doubled ? 1 : 2) * (spring ? 2 : 1) * multiplier;
	}

	/**
	 * Each call doubles again, so two calls give a factor of 4.
	 */
	public final void doubleBombs() {
		bombFactor *= 2;
	}

	public final int getRatio() {
		return ratio;
	}

	public final void setRatio(final int ratio) {
		this.ratio = ratio;
	}

	public final void setPlayerName(final String name) {
		playerName = name;
	}

	public final void setSpring(final boolean spring) {
		this.spring = spring;
	}

	public final void setMultiplier(final int multiplier) {
		this.multiplier = multiplier;
	}

	public final void setTag(final String tag) {
		this.tag = tag;
	}

	public final void setDoubled(final boolean doubled) {
		this.doubled = doubled;
	}

	public final void setBombs(final int bombs) {
		this.bombs = bombs;
	}

	public final void setShowHand(final boolean showHand) {
		this.showHand = showHand;
	}

	/**
	 * Sets rather than multiplies, so the rocket factor is 2 however often this is called.
	 */
	public final void setRocket() {
		rocketFactor = 2;
	}

	public final void setWins(final int wins) {
		this.wins = wins;
	}

	public final void setLosses(final int losses) {
		this.losses = losses;
	}

	public final int bombs() {
		return bombs;
	}

	public final int wins() {
		return wins;
	}

	public final int losses() {
		return losses;
	}

	public final void setTurns(final int turns) {
		this.turns = turns;
	}

	/**
	 * Resets the factors, ratio, multiplier and the doubled and spring flags; bombs, wins, losses,
	 * turns, names and showHand keep their values.
	 */
	public final void reset() {
		baseScore = 100;
		bombFactor = 1;
		rocketFactor = 1;
		ratio = 1;
		doubled = false;
		spring = false;
		multiplier = 1;
	}

	public final int turns() {
		return turns;
	}
}
