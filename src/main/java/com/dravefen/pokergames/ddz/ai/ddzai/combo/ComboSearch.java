package com.dravefen.pokergames.ddz.ai.ddzai.combo;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PatternInfo;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.RankGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Searches over cards grouped by rank. Every search is the one in search(): groups of a type taken
 * from ranks holding enough cards (a single, pair, triple or four of one rank, or a chain of
 * consecutive chainable ranks), each group's cards in ascending rank order. Thresholds are rank
 * weights, and a found group starts strictly above its threshold.
 */
public final class ComboSearch {

	/**
	 * The map is in ascending rank order whatever the flag; every caller relies on that order.
	 */
	public static LinkedHashMap<PokerRank, RankGroup> groupByRank(final List<Poker> cards, final boolean sorted) {
		final LinkedHashMap<PokerRank, RankGroup> groups = new LinkedHashMap<PokerRank, RankGroup>();
		final List<Poker> ordered = new ArrayList<Poker>(cards);
		Collections.sort(ordered, Poker.COMPARATOR);
		for (final Poker card : ordered) {
			RankGroup group = groups.get(card.getRank());
			if (group == null) {
				group = new RankGroup();
				group.setRank(card.getRank());
				groups.put(card.getRank(), group);
			}
			group.add(card);
		}
		return groups;
	}

	public static LinkedHashMap<PokerRank, RankGroup> copyMap(final LinkedHashMap<PokerRank, RankGroup> groups) {
		final LinkedHashMap<PokerRank, RankGroup> copy = new LinkedHashMap<PokerRank, RankGroup>();
		for (final RankGroup group : groups.values()) {
			copy.put(group.rank(), group.copy());
		}
		return copy;
	}

	/**
	 * Takes the group's cards out of the map; a rank left empty leaves the map.
	 */
	public static void removeGroup(final LinkedHashMap<PokerRank, RankGroup> groups, final CardGroup group) {
		for (final Poker card : group.cards()) {
			final RankGroup rankGroup = groups.get(card.getRank());
			if (rankGroup != null) {
				rankGroup.remove(card);
				if (rankGroup.pokers().isEmpty()) {
					groups.remove(card.getRank());
				}
			}
		}
	}

	public static Poker[] sliceCards(final List<Poker> cards, final int count) {
		return cards.subList(0, count).toArray(new Poker[0]);
	}

	/**
	 * The rocket when both jokers are among the cards, else null. Every caller passes true.
	 */
	public static CardGroup findJokers(final List<Poker> cards, final boolean rocket) {
		if (!cards.contains(Poker.BIG_JOKER) || !cards.contains(Poker.SMALL_JOKER)) {
			return null;
		}
		return group(CardType.ROCKET, new Poker[] { Poker.BIG_JOKER, Poker.SMALL_JOKER });
	}

	/**
	 * The lowest group of the type above least; chain types need from min to max ranks.
	 */
	public static CardGroup findSequence(final LinkedHashMap<PokerRank, RankGroup> groups, final CardType type,
			final PokerRank least, final int min, final int max) {
		return first(search(groups, type, least.getWeight(), min, max, false));
	}

	/**
	 * The lowest single, pair, triple or four (by type) above least.
	 */
	public static CardGroup findSingle(final LinkedHashMap<PokerRank, RankGroup> groups, final CardType type,
			final PokerRank least) {
		return findSequence(groups, type, least, 1, 1);
	}

	/**
	 * Every longest chain of the type above least with at least min ranks, each cut to max ranks.
	 */
	public static List<CardGroup> findSequences(final LinkedHashMap<PokerRank, RankGroup> groups, final CardType type,
			final int least, final int min, final int max) {
		return search(groups, type, least, min, max, true);
	}

	/**
	 * Every group of the type above least, taken from any rank holding enough cards.
	 */
	public static List<CardGroup> findAllSeq(final LinkedHashMap<PokerRank, RankGroup> groups, final CardType type,
			final int least, final int max) {
		return search(groups, type, least, 1, max, false);
	}

	/**
	 * Every four of a kind above least.
	 */
	public static List<CardGroup> findSameRank(final LinkedHashMap<PokerRank, RankGroup> groups, final int least) {
		return search(groups, CardType.BOMB, least, 1, 1, false);
	}

	public static List<CardGroup> findBeatingBombs(final LinkedHashMap<PokerRank, RankGroup> groups, final PokerRank least) {
		return findSameRank(groups, least.getWeight());
	}

	public static List<CardGroup> findBeatingDuals(final LinkedHashMap<PokerRank, RankGroup> groups, final PokerRank least) {
		return findAllSeq(groups, CardType.DUAL, least.getWeight(), 1);
	}

	public static List<CardGroup> findBeatingTriples(final LinkedHashMap<PokerRank, RankGroup> groups, final PokerRank least) {
		return findAllSeq(groups, CardType.TRIPLE, least.getWeight(), 1);
	}

	/**
	 * Every straight starting at start or above with min to max ranks, shorter ones first.
	 */
	public static List<CardGroup> findSingleStraights(final LinkedHashMap<PokerRank, RankGroup> groups,
			final PokerRank start, final int min, final int max) {
		return search(groups, CardType.SING_STRAIGHT, start.getWeight() - 1, min, max, false);
	}

	public static List<CardGroup> findDualStraights(final LinkedHashMap<PokerRank, RankGroup> groups,
			final PokerRank start, final int min, final int max) {
		return search(groups, CardType.DUAL_STRAIGHT, start.getWeight() - 1, min, max, false);
	}

	public static List<CardGroup> findTripStraights(final LinkedHashMap<PokerRank, RankGroup> groups,
			final PokerRank start, final int min, final int max) {
		return search(groups, CardType.TRIP_STRAIGHT, start.getWeight() - 1, min, max, false);
	}

	/**
	 * The lowest longest straight from start, cut to max ranks, or null.
	 */
	public static CardGroup findStraightRun(final LinkedHashMap<PokerRank, RankGroup> groups, final PokerRank start,
			final int min, final int max) {
		return first(search(groups, CardType.SING_STRAIGHT, start.getWeight() - 1, min, max, true));
	}

	public static CardGroup findPairChain(final LinkedHashMap<PokerRank, RankGroup> groups, final PokerRank start,
			final int min, final int max) {
		return first(search(groups, CardType.DUAL_STRAIGHT, start.getWeight() - 1, min, max, true));
	}

	public static CardGroup findTripleChain(final LinkedHashMap<PokerRank, RankGroup> groups, final PokerRank start,
			final int min, final int max) {
		return first(search(groups, CardType.TRIP_STRAIGHT, start.getWeight() - 1, min, max, true));
	}

	/**
	 * A pair from every rank from start up that holds two cards or more.
	 */
	public static List<CardGroup> collectRank(final LinkedHashMap<PokerRank, RankGroup> groups, final PokerRank start) {
		return findAllSeq(groups, CardType.DUAL, start.getWeight() - 1, 1);
	}

	/**
	 * Groups of the type over ranks above least holding as many cards as the type takes per rank
	 * (1, 2, 3, or 4 for BOMB). A type without straight limits takes one rank per group. A chain
	 * type takes runs of consecutive chainable ranks, min and max clamped to its limits: every
	 * window of min to max ranks (shorter first, then lower first), or with runs one group per
	 * longest run of at least min ranks: its lowest max ranks.
	 */
	private static List<CardGroup> search(final LinkedHashMap<PokerRank, RankGroup> groups, final CardType type,
			final int least, int min, int max, final boolean runs) {
		final int width = type == CardType.BOMB ? 4 : type == CardType.TRIPLE || type == CardType.TRIP_STRAIGHT ? 3
				: type == CardType.DUAL || type == CardType.DUAL_STRAIGHT ? 2 : 1;
		final PatternInfo limits = CardGroup.STRAIGHT_LIMITS.get(type);
		if (limits == null) {
			min = 1;
			max = 1;
		} else {
			min = Math.max(min, limits.minLength());
			max = Math.min(max, limits.maxLength());
		}
		final List<CardGroup> found = new ArrayList<CardGroup>();
		final List<RankGroup> run = new ArrayList<RankGroup>();
		final PokerRank[] ranks = PokerRank.values();
		for (int i = 0; i <= ranks.length; i++) {
			final RankGroup group = i < ranks.length ? groups.get(ranks[i]) : null;
			if (group != null && group.pokers().size() >= width && ranks[i].getWeight() > least
					&& (limits == null || ranks[i].isChainable())) {
				run.add(group);
				if (limits != null) {
					continue;
				}
			}
			final int longest = Math.min(run.size(), max);
			for (int length = runs ? Math.max(longest, min) : min; length <= longest; length++) {
				for (int start = 0; start + length <= run.size() && (start == 0 || !runs); start++) {
					final List<Poker> cards = new ArrayList<Poker>();
					for (final RankGroup rankGroup : run.subList(start, start + length)) {
						cards.addAll(rankGroup.pokers().subList(0, width));
					}
					found.add(group(type, cards.toArray(new Poker[0])));
				}
			}
			run.clear();
		}
		return found;
	}

	private static CardGroup group(final CardType type, final Poker[] cards) {
		final CardGroup group = new CardGroup();
		group.setType(type);
		group.setCards(cards);
		return group;
	}

	private static CardGroup first(final List<CardGroup> groups) {
		return groups.isEmpty() ? null : groups.get(0);
	}
}
