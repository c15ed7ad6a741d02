/*
 * Public mutable holder for a move, its score, a response and alternatives.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import java.util.List;

public final class MoveEvaluation {

	public CardGroup move;
	public double score;
	public CardGroup response;
	public List<CardGroup> alternatives;
}
