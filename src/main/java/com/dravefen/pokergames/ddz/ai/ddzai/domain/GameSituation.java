/*
 * Models one seat in the game: its hand, its role, its table and two ordered lists of strategies
 * that choose a lead or a reply. setHand, addHand, removeHand and removePlayed change the hand and
 * clear the cached moves, rank groups and score. getMoves, rankGroups and score then rebuild those
 * caches lazily from the current hand. playCard and followCard walk their strategy lists in
 * registration order and return the first non-null group. setTable must precede initStrategies,
 * and a hand must be set before getMoves, rankGroups or score run.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import com.dravefen.pokergames.ddz.ai.ddzai.combo.ComboSearch;
import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.AiStrategyRegistry;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.DefaultAiStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.FollowBySplittingStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.FollowOpponentNearOutStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.FollowStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.FollowToGoOutStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.FollowWithBombNearEndStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.FollowWithPlannedMoveStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.FollowWithWholeHandStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.LeadAgainstLastCardStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.LeadFirstMoveStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.LeadLowestBeatableStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.LeadLowestChainStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.LeadLowestPairStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.LeadLowestToPartnerStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.LeadLowestTripleStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.LeadUnbeatableOfLastTwoStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.LeadWholeHandStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.MoveGenerator;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.PassOnPartnerStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.PassStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.PassToKeepTwosStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.PlayStrategy;
import com.dravefen.pokergames.ddz.ai.ddzai.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public final class GameSituation {

	private boolean landlord;
	private String name;
	private List<FollowStrategy> followStrategies;
	private List<PlayStrategy> playStrategies;
	private List<Poker> hand;
	private MoveGenerator moveGenerator;
	private boolean human;
	private boolean passed;
	/**
	 * Cached output of the move generator; null means it is rebuilt on the next request.
	 */
	private List<CardGroup> moves;

	/**
	 * Boxed so that null can mark the score as not yet computed for the current state.
	 */
	private Double score;

	private String description;
	private DdzTable table;
	private int seat;

	/**
	 * Hand grouped by rank, built on demand by rankGroups and dropped whenever the hand changes.
	 */
	private LinkedHashMap<PokerRank, RankGroup> rankGroups;

	private void addStrategy(final FollowStrategy followStrategy) {
		followStrategies.add(followStrategy);
	}

	private void addStrategy(final PlayStrategy playStrategy) {
		this.playStrategies.add(playStrategy);
	}

	/**
	 * Tries follow strategies in registration order, passing the seat that played last and its
	 * group to each matches check. The first non-null follow result wins; null means no reply was
	 * chosen.
	 */
	public final CardGroup followCard(final GameSituation lastSeat, final CardGroup last) {
		for (final FollowStrategy followStrategy : this.followStrategies) {
			if (followStrategy.matches(lastSeat, last)) {
				Log.debug("followCard match:" + followStrategy.name());
				final CardGroup result = followStrategy.follow();
				if (result != null) {
					return result;
				}
				// a matched strategy without a result ends the search unless it lets later ones try
				if (!followStrategy.fallsThrough()) {
					return null;
				}
			}
		}
		return null;
	}

	public GameSituation(final String name, final int seat, final boolean human) {
		this.moveGenerator = new MoveGenerator();

		this.name = name;
		this.human = human;
		this.seat = seat;

		this.playStrategies = new ArrayList<PlayStrategy>();
		this.followStrategies = new ArrayList<FollowStrategy>();
	}

	/**
	 * Requires setTable first, since every strategy is built with this table. Each addStrategy
	 * call picks the follow or play list by the argument's static type. The order of calls here is
	 * the priority order that playCard and followCard use, with PassStrategy tried last among its
	 * kind. Calling this again appends a second set after the first.
	 */
	public final void initStrategies() {
		if (this.table == null) {
			throw new IllegalArgumentException();
		}
		addStrategy(new LeadWholeHandStrategy(this, this.table));
		addStrategy(new LeadUnbeatableOfLastTwoStrategy(this, this.table));
		addStrategy(new FollowWithWholeHandStrategy(this, this.table));
		addStrategy(new PassOnPartnerStrategy(this, this.table));
		addStrategy(new LeadLowestToPartnerStrategy(this, this.table));
		addStrategy(new FollowOpponentNearOutStrategy(this, this.table));
		addStrategy(new LeadAgainstLastCardStrategy(this, this.table));
		addStrategy(new PassToKeepTwosStrategy(this, this.table));
		addStrategy(new LeadLowestChainStrategy(this, this.table));
		addStrategy(new FollowWithPlannedMoveStrategy(this, this.table));
		addStrategy(new LeadLowestTripleStrategy(this, this.table));
		addStrategy(new FollowBySplittingStrategy(this, this.table));
		addStrategy(new LeadLowestPairStrategy(this, this.table));
		addStrategy(new FollowToGoOutStrategy(this, this.table));
		addStrategy(new LeadLowestBeatableStrategy(this, this.table));
		addStrategy(new FollowWithBombNearEndStrategy(this, this.table));
		addStrategy(new LeadFirstMoveStrategy(this, this.table));
		addStrategy(new PassStrategy(this, this.table));
	}

	/**
	 * A null group is a pass and leaves everything untouched. removeAll drops every hand entry
	 * equal to any played card, then the three caches are cleared so the next read reflects the
	 * smaller hand.
	 */
	public final void removePlayed(final CardGroup played) {
		if (played == null) {
			return;
		}
		this.moves = null;
		this.hand.removeAll(Arrays.asList(played.cards()));
		this.rankGroups = null;
		this.score = null;
	}

	/**
	 * Keeps the caller's list itself and sorts it in place with HAND_COMPARATOR, so later changes
	 * made through that list also change this hand without clearing the caches.
	 */
	public final void setHand(final List<Poker> cards) {
		this.hand = cards;
		Collections.sort(this.hand, Poker.HAND_COMPARATOR);
		this.moves = null;
		this.rankGroups = null;
		this.score = null;
	}

	/**
	 * Scores the list from the no-argument getMoves, so if that cache was filled with firstMove
	 * set, the score is built from those moves. The result stays until a hand change or another
	 * seat's play clears it.
	 */
	public final double score() {
		if (this.score == null) {
			this.score = HandAnalyzer.computeHandScore(getMoves());
		}
		return this.score;
	}

	/**
	 * firstMove only matters when the cache is empty: once moves exist, they are returned whatever
	 * flag is passed, until a hand change or a play clears them. An empty hand yields an immutable
	 * empty list without touching the cache.
	 */
	public final List<CardGroup> getMoves(final boolean firstMove) {
		if (this.hand.isEmpty()) {
			return Collections.emptyList();
		}
		if (this.moves == null) {
			this.moves = this.moveGenerator.generate(this, this.table, firstMove);
		}
		return this.moves;
	}

	/**
	 * Notifies this seat of any play at the table. Its own play removes the cards. Another seat's
	 * non-null play clears moves and score, since the generator reads the table, but keeps
	 * rankGroups because this hand did not change. A pass (null) changes nothing.
	 */
	public final void onPlayed(final GameSituation player, final CardGroup played) {
		if (player == this) {
			removePlayed(played);
		} else if (played != null) {
			this.score = null;
			this.moves = null;
		}
	}

	public final void setLandlord(final boolean landlord) {
		this.landlord = landlord;
	}

	public final void setMoves(final List<CardGroup> moves) {
		this.moves = moves;
	}
	
	public final String name() {
		return name;
	}

	/**
	 * Adds the cards, then re-sorts so the hand keeps HAND_COMPARATOR order, and clears the
	 * caches.
	 */
	public final void addHand(final List<Poker> list) {
		this.hand.addAll(list);
		Collections.sort(this.hand, Poker.HAND_COMPARATOR);
		this.moves = null;
		this.rankGroups = null;
		this.score = null;
	}

	public final int seat() {
		return seat;
	}

	/**
	 * Uses removeAll, so every equal card in the hand is removed; no re-sort is needed because
	 * removal keeps the existing order.
	 */
	public final void removeHand(final List<Poker> list) {
		this.hand.removeAll(list);
		this.moves = null;
		this.rankGroups = null;
		this.score = null;
	}

	public final boolean isLandlord() {
		return landlord;
	}

	public final List<Poker> hand() {
		return hand;
	}

	public final List<CardGroup> getMoves() {
		if (this.hand.isEmpty()) {
			return Collections.emptyList();
		}
		if (moves == null) {
			this.moves = this.moveGenerator.generate(this, this.table, false);
		}
		return this.moves;
	}

	public final boolean isHuman() {
		return human;
	}

	/**
	 * Unlike followCard, a matching strategy that returns null always lets later strategies try.
	 * If none yields a group, the error is logged and IllegalArgumentException is thrown, so a
	 * lead is always expected.
	 */
	public final CardGroup playCard() {
		for (final PlayStrategy playStrategy : this.playStrategies) {
			if (playStrategy.matches()) {
				Log.debug("playCard match:" + playStrategy.name());
				final CardGroup result = playStrategy.play();
				if (result != null) {
					return result;
				}
			}
		}

		Log.error("some thing must be wrong while no card played");
		throw new IllegalArgumentException();
	}

	/**
	 * Groups the current hand through ComboSearch.groupByRank and reuses the map until the hand
	 * changes.
	 */
	public final LinkedHashMap<PokerRank,RankGroup> rankGroups() {
		if (this.rankGroups == null) {
			this.rankGroups = ComboSearch.groupByRank(this.hand, true);
		}
		return rankGroups;
	}

	public final boolean passed() {
		return this.passed;
	}

	public final DdzTable table() {
		return table;
	}

	/**
	 * The strategy registered with AiStrategyRegistry.
	 */
	public final DefaultAiStrategy getStrategy() {
		return AiStrategyRegistry.get();
	}

	public final void setTable(final DdzTable table) {
		this.table = table;
	}

	/**
	 * Clears role, hand and caches for a new round but keeps name, seat, table and the registered
	 * strategies. The hand becomes null, so setHand must run before any hand access.
	 */
	public final void reset() {
		landlord = false;
		hand = null;
		moves = null;
		rankGroups = null;
		score = null;

		description = null;
	}

	/**
	 * Builds a label from the human/NPC flag, the landlord/farmer flag and the name, then caches
	 * it; only reset clears the cache.
	 */
	@Override
	public final String toString() {
		if (this.description != null) {
			return this.description;
		}

		final StringBuilder sb = new StringBuilder();

		sb.append(this.human ? "玩家 " : "NPC ").append(this.landlord ? "地主 " : "农民 ").append(this.name);

		this.description = sb.toString();

		return description;
	}

}
