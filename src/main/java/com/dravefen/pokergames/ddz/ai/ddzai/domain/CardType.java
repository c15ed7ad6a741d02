package com.dravefen.pokergames.ddz.ai.ddzai.domain;

/**
 * Kinds of combination. A play must match the last play's type and length and be higher, except
 * that a BOMB beats any other type and a lower BOMB, and the ROCKET beats everything.
 */
public enum CardType {
	NONE("无"),
	SINGLE("单张"),
	DUAL("对子"),
	TRIPLE("三张"),
	/** A triple with one single or one pair. */
	TRIP_ONE("三带一"),
	/** Five or more consecutive singles, THREE to ACE. */
	SING_STRAIGHT("顺子"),
	/** Three or more consecutive pairs. */
	DUAL_STRAIGHT("连对"),
	/** Two or more consecutive triples. */
	TRIP_STRAIGHT("飞机"),
	/** A triple chain with as many singles, or as many pairs, as it has triples. */
	TRIP_STRAIGHT_WING("飞机带翅膀"),
	/** Four of a kind with two singles or two pairs. */
	BOMB_DUAL("四带二"),
	BOMB("炸弹"),
	/** Both jokers. */
	ROCKET("王炸");

	private final String label;

	CardType(final String label) {
		this.label = label;
	}

	public final String label() {
		return label;
	}
}
