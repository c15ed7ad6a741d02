package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.MoveEvaluation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rule for answering the last play. GameSituation.followCard tries the rules in their order; a
 * matching rule's group is played, and a matching rule without one passes unless it falls
 * through to the next rule.
 */
public abstract class FollowStrategy {

	protected final GameSituation situation;
	protected final DdzTable table;
	/** The seat that made the last play, and that play, as matches(GameSituation, CardGroup) got them. */
	protected GameSituation lastSeat;
	protected CardGroup last;

	protected FollowStrategy(final GameSituation situation, final DdzTable table) {
		this.situation = situation;
		this.table = table;
	}

	public final boolean matches(final GameSituation lastSeat, final CardGroup last) {
		this.lastSeat = lastSeat;
		this.last = last;
		return matches();
	}

	/**
	 * Whether the rule applies to lastSeat and last; unless a rule says otherwise, always.
	 */
	protected boolean matches() {
		return true;
	}

	public abstract CardGroup follow();

	public boolean fallsThrough() {
		return true;
	}

	public String name() {
		return getClass().getSimpleName();
	}

	/**
	 * The planned moves and the answers HandAnalyzer.findAllBeats splits from the hand.
	 */
	protected final List<CardGroup> answers() {
		final List<CardGroup> groups = new ArrayList<CardGroup>(situation.getMoves());
		final List<CardGroup> beats = HandAnalyzer.findAllBeats(last, situation);
		if (beats != null) {
			groups.addAll(beats);
		}
		return groups;
	}

	/**
	 * The choice among the groups that legally beat the last play: alternatives holds each of
	 * them, in the given order; move the lowest, bombs and the rocket only when allowed and only
	 * after every other group, or null when none beats; score the move's order.
	 */
	protected final MoveEvaluation choose(final List<CardGroup> groups, final boolean bombs) {
		final MoveEvaluation choice = new MoveEvaluation();
		choice.alternatives = new ArrayList<CardGroup>();
		for (final CardGroup group : groups) {
			final int order = order(group);
			if ((bombs || order < 100) && HandAnalyzer.findFirstWinner(Arrays.asList(group.cards()), last) != null) {
				choice.alternatives.add(group);
				if (choice.move == null || order < choice.score) {
					choice.move = group;
					choice.score = order;
				}
			}
		}
		return choice;
	}

	/**
	 * Whether an opponent of the seat holds this many cards or fewer.
	 */
	static boolean opponentHolds(final GameSituation situation, final int cards) {
		for (final GameSituation opponent : situation.getStrategy().generateNext(situation)) {
			if (opponent.hand().size() <= cards) {
				return true;
			}
		}
		return false;
	}

	protected final boolean isOpponent(final GameSituation seat) {
		return situation.getStrategy().generateNext(situation).contains(seat);
	}

	private static int order(final CardGroup group) {
		return (group.type() == CardType.ROCKET ? 200 : group.type() == CardType.BOMB ? 100 : 0) + group.primaryValue();
	}
}
