package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;

import java.util.Arrays;

/**
 * A rule for leading on a free table. GameSituation.playCard tries the rules in their order; the
 * first that matches and plays a group decides, and a null play lets the next rule try.
 */
public abstract class PlayStrategy {

	protected final GameSituation situation;
	protected final DdzTable table;

	protected PlayStrategy(final GameSituation situation, final DdzTable table) {
		this.situation = situation;
		this.table = table;
	}

	/**
	 * Whether the rule applies; unless a rule says otherwise, always.
	 */
	public boolean matches() {
		return true;
	}

	public abstract CardGroup play();

	public String name() {
		return getClass().getSimpleName();
	}

	/**
	 * The lowest planned move of one of the types that some opponent can beat (level 0 or less),
	 * or null.
	 */
	protected final CardGroup lowest(final CardType... types) {
		for (final CardGroup move : situation.getMoves()) {
			if (move.extra() <= 0 && Arrays.asList(types).contains(move.type())) {
				return move;
			}
		}
		return null;
	}
}
