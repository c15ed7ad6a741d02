/*
 * Classifies a set of cards into a CardType, searches a hand for groups that can follow or beat a
 * previous play, and derives numbers from groups and situations. classify and buildFromCards turn
 * Poker lists into a CardGroup, while findAllBeats, findResponse and findBeat branch on the
 * previous play's type and hand the work to private searchers built on ComboSearch's rank map. The
 * triple and chain searchers take their core cards out of a map copied with ComboSearch.copyMap
 * before collectLowGroups draws singles or pairs as kickers from what is left. estimateTurns and
 * computeHandScore give numeric estimates, and compareCards and groupComparator give sort orders.
 */
package com.dravefen.pokergames.ddz.ai.ddzai.combo;

import com.dravefen.pokergames.ddz.ai.combination.Combination;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PatternInfo;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.RankGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Every method is static; the class holds no state besides the groupComparator field.
 */
public final class HandAnalyzer {

    /**
     * Gives the number of links in a chain. For plain straights it is the card count divided by
     * the width of one link; for a triple chain with wings it is the number of ranks holding three
     * or more cards.
     */
    public static int countChains(CardGroup current) {
        if (current.type() == CardType.SING_STRAIGHT ||
                current.type() == CardType.DUAL_STRAIGHT ||
                current.type() == CardType.TRIP_STRAIGHT) {
            // For example a DUAL_STRAIGHT of 334455 has 6 cards and width 2, giving 3.
            return current.cards().length / chainWidth(current);
        } else if (current.type() == CardType.TRIP_STRAIGHT_WING) {
            // Counting only ranks with at least three cards keeps the wing cards out, so 333444
            // plus 5 and 7 gives 2.
            LinkedHashMap<PokerRank, RankGroup> rankGroups = ComboSearch.groupByRank(Arrays.asList(current.cards()), true);
            int count = 0;
            for (Map.Entry<PokerRank, RankGroup> entry : rankGroups.entrySet()) {
                if (entry.getValue().pokers().size() >= 3) {
                    ++count;
                }
            }
            return count;
        } else {
            // Any other type, including bombs and singles, throws IllegalArgumentException.
            throw new IllegalArgumentException();
        }
    }

    /**
     * Returns 0 when some next situation from the strategy can beat group, else 1, and adds one
     * more for a BOMB, so the result is 0, 1 or 2.
     */
    public static int estimateTurns(CardGroup group, GameSituation situation) {
        //try to beat all group
        int turns = 0;  //each increment means one turn
        List<GameSituation> queue = situation.getStrategy().generateNext(situation);
        for (int i = 0; i < queue.size(); ++i) {
            // The scan stops at the first situation whose hand is empty, so situations after it
            // are never tested.
            if (queue.get(i).hand().isEmpty()) {
                break;
            }
            if (findBeatingGroup(group, queue.get(i),
                    PokerRank.from(group.cards()[0].getValue())) != null) {
                // Set to -1 so the increment below leaves 0 for a beaten group.
                turns = -1;
                break;
            }
        }
        // Example: if no situation beats a BOMB, turns goes from 0 to 1 here and to 2 below; if
        // one does, it goes from -1 to 0 and then to 1.
        turns++;

        //if this is a bomb group, add more one turn
        if (group.type() == CardType.BOMB) {
            turns++;
        }

        return turns;
    }

    /**
     * Orders groups for sorting, where a negative result puts left first. When both extras are
     * positive, the larger extra comes first, ties put BOMB_DUAL ahead and then the higher first
     * card. When neither is positive, the lower first card comes first. When only one is positive,
     * the difference of extras puts the non-positive one first: extras 3 and 0 give 3, so right
     * goes first.
     */
    public static int compareCards(CardGroup left, CardGroup right) {
        if (left.extra() > 0 && right.extra() > 0) {
            if (left.extra() > right.extra()) {
                return -1;
            } else if (left.extra() == right.extra()) {
                if (right.type() == CardType.BOMB_DUAL && left.type() != CardType.BOMB_DUAL)
                    return 1;
                if (left.type() == CardType.BOMB_DUAL && right.type() != CardType.BOMB_DUAL)
                    return -1;
                return right.cards()[0].getValue() - left.cards()[0].getValue();
            } else return 1;
        } else if (left.extra() <= 0 && right.extra() <= 0) {
            return left.cards()[0].getValue() - right.cards()[0].getValue();
        } else return left.extra() - right.extra();
    }

    /**
     * Sorts rank groups by size, largest first, and among equal sizes by rank weight, highest
     * first; for 5556 the three fives precede the six, and for 3399 the nines precede the threes.
     */
    public static Comparator<RankGroup> groupComparator = new Comparator<RankGroup>() {
        @Override
        public int compare(RankGroup left, RankGroup right) {
            if (left.pokers().size() > right.pokers().size()) {
                return -1;
            } else if (left.pokers().size() == right.pokers().size()) {
                return right.rank().getWeight() - left.rank().getWeight();
            } else return 1;
        }
    };

    /**
     * Concatenates the cards of groups in list order, so callers sort the list first to put the
     * core cards ahead of the kickers.
     */
    private static CardGroup buildGroup(CardType type, List<RankGroup> groups) {
        CardGroup ret = new CardGroup();
        ret.setType(type);
        List<Poker> pokers = new ArrayList<>();
        for (RankGroup rankGroup : groups) {
            pokers.addAll(rankGroup.pokers());
        }
        ret.setCards(pokers.toArray(new Poker[0]));

        return ret;
    }

    /**
     * Looks in position's rank map for one group that can beat last, with least as the lower
     * bound. It searches for the core only: BOMB_DUAL is matched as BOMB, TRIP_ONE as TRIPLE and a
     * winged triple chain as TRIP_STRAIGHT, so no kickers are found here. A ROCKET gives null at
     * once.
     */
    private static CardGroup findBeatingGroup(CardGroup last, GameSituation position, PokerRank least) {
        // The pattern is looked up with last's own type, before the mapping below, and whether it
        // exists decides between the chain search and the single-rank search.
        PatternInfo pattern = CardGroup.STRAIGHT_LIMITS.get(last.type());
        LinkedHashMap<PokerRank, RankGroup> rankGroups = position.rankGroups();
        CardType verifyType = last.type();

        if (verifyType == CardType.BOMB_DUAL) {
            verifyType = CardType.BOMB;
        } else if (verifyType == CardType.TRIP_ONE) {
            verifyType = CardType.TRIPLE;
        } else if (verifyType == CardType.TRIP_STRAIGHT_WING) {
            verifyType = CardType.TRIP_STRAIGHT;
        } else if (verifyType == CardType.ROCKET) {
            return null;
        }

        //發單張
        if (pattern == null) {
            return ComboSearch.findSingle(rankGroups, verifyType, least);
        }  //發順牌
        else {
            int chains = CardGroup.straightLength(last);
            // Minimum and maximum are both last's chain length, so only a chain of exactly that
            // length is asked for.
            return ComboSearch.findSequence(rankGroups, verifyType, least, chains, chains);
        }
    }

    /**
     * Lays out a whole set with the largest rank groups first; 5556 becomes 555 then 6, the order
     * classify returns for TRIP_ONE.
     */
    private static CardGroup buildFromGroups(LinkedHashMap<PokerRank, RankGroup> rankGroups, CardType type) {
        List<RankGroup> values = new ArrayList<>(rankGroups.values());
        Collections.sort(values, groupComparator);

        return buildGroup(type, values);
    }

    /**
     * Only TRIP_ONE, BOMB_DUAL and TRIP_STRAIGHT_WING are accepted; any other type throws. The
     * first candidate is returned, or null when there is none.
     */
    public static CardGroup findResponse(List<Poker> handCards, CardGroup last) {
        LinkedHashMap<PokerRank, RankGroup> rankGroups;
        CardType type = last.type();
        rankGroups = ComboSearch.groupByRank(handCards, false);

        List<CardGroup> ret = null;

        if (type == CardType.TRIP_ONE) {
            ret = findTripMoves(last, type, rankGroups);
        } else if (type == CardType.BOMB_DUAL) {
            ret = findBombDualMoves(last, rankGroups);
        } else if (type == CardType.TRIP_STRAIGHT_WING) {
            ret = findStraightWingMoves(last, type, rankGroups);
        } else throw new IllegalArgumentException();

        // Only the first candidate in the searcher's order is used; for BOMB_DUAL that is the
        // first group from findSameRank, which precedes the kicker combinations.
        return ret != null && !ret.isEmpty() ? ret.get(0) : null;
    }

    /**
     * Finds chains that can follow last. For plain straights it returns every window of last's
     * length inside the found chains; for TRIP_STRAIGHT_WING it joins each triple window with
     * every choice of kickers. Returns null when no chain is found or too few kickers remain.
     */
    private static List<CardGroup> findStraightWingMoves(CardGroup last, CardType type,
                                                         LinkedHashMap<PokerRank, RankGroup> rankGroups) {
        List<CardGroup> strGroups;
        LinkedHashMap<PokerRank, RankGroup> backupRankGroups = ComboSearch.copyMap(rankGroups);
        // A winged chain is searched as a plain TRIP_STRAIGHT, and the wings are added afterwards.
        CardType searchType = type == CardType.TRIP_STRAIGHT_WING ? CardType.TRIP_STRAIGHT : type;
        PatternInfo pattern = CardGroup.STRAIGHT_LIMITS.get(searchType);
        int chainLength = countChains(last);
        // The lower bound is the weight of last's first card, the minimum length is last's chain
        // length and the maximum is the pattern's limit, so longer chains can come back and are
        // cut into windows below.
        strGroups = ComboSearch.findSequences(backupRankGroups, searchType, last.cards()[0].getRank().getWeight(),
                chainLength, pattern.maxLength());

        List<CardGroup> collection = null;

        if (!strGroups.isEmpty()) {
            collection = new ArrayList<>();

            // The width comes from last's type, so TRIP_STRAIGHT_WING uses 3 like TRIP_STRAIGHT.
            int chainWidth = chainWidth(last);

            for (int i = 0; i < strGroups.size(); ++i) {
                CardGroup chain = strGroups.get(i);
                int extraChainLength = countChains(chain);
                //若大小相同
                if (extraChainLength == chainLength) {
                    collection.add(chain);
                } else {
                    //若實際長度較長
                    for (int j = 0; j <= extraChainLength - chainLength; ++j) {
                        int offset = j * chainWidth;
                        Poker[] realCards = new Poker[chainWidth * chainLength];
                        int k = 0;
                        for (int i1 = offset; i1 < chainWidth * chainLength + offset; ++i1) {
                            realCards[k++] = chain.cards()[i1];
                        }
                        CardGroup realCard = new CardGroup();
                        realCard.setType(searchType);
                        realCard.setCards(realCards);
                        collection.add(realCard);
                    }
                }
            }

            // Plain straights need no kickers and return their windows as they are.
            if (type == searchType) {
                return collection;
            }

            if (collection.isEmpty()) {
                return null;
            }

            for (int j = 0; j < collection.size(); ++j) {
                // Every rank of each window is taken out before kickers are collected, so no
                // kicker reuses a chain card.
                for (Poker poker : collection.get(j).cards()) {
                    // Ranks are removed from the copied map only, leaving the caller's rankGroups
                    // as it was.
                    backupRankGroups.remove(poker.getRank());
                }
            }

            // last.cards().length / chainLength is 4 for single wings and 5 for pair wings: 8 / 2
            // = 4 asks for singles, and 10 / 2 = 5 asks for pairs.
            List<CardGroup> extraGroups =
                    collectLowGroups(backupRankGroups, last.cards().length / chainLength != 4);

            // Each link needs its own kicker, so fewer kickers than links means no winged move.
            if (extraGroups.isEmpty() || extraGroups.size() < chainLength) {
                return null;
            }

            List<CardGroup> wingGroups = new ArrayList<>();

            //重新排列組合與約束條件符合的三帶二等...

            for (int j = 0; j < collection.size(); ++j) {

                CardGroup toAddCard = collection.get(j);

                // Every selection of chainLength kickers from Combination.combine is joined to
                // each window, so the result is ordered by window first and then by selection.
                for (List<CardGroup> re : Combination.combine(extraGroups, chainLength)) {
                    CardGroup temp = new CardGroup();
                    temp.setType(type);
                    List<Poker> pokers = new ArrayList<>(Arrays.asList(toAddCard.cards()));
                    for (int i1 = 0; i1 < re.size(); ++i1) {
                        pokers.addAll(Arrays.asList(re.get(i1).cards()));
                    }
                    temp.setCards(pokers.toArray(new Poker[0]));

                    wingGroups.add(temp);
                }
            }

            return wingGroups;
        }

        // Reached only when no chain was found, so the result is null.
        return collection;
    }

    /**
     * Takes bombs from findSameRank above the weight of last's first card and, when at least two
     * kickers exist, also joins each bomb with every pair of kicker groups as BOMB_DUAL. An empty
     * bomb list is returned as it is; bombs with fewer than two kickers give null.
     */
    private static List<CardGroup> findBombDualMoves(CardGroup last, LinkedHashMap<PokerRank, RankGroup> rankGroups) {
        List<CardGroup> softBombs = ComboSearch.findSameRank(rankGroups, last.cards()[0].getRank().getWeight());
        List<CardGroup> ret = softBombs;

        if (!softBombs.isEmpty()) {
            // The kicker size comes from last: (6 - 4) / 2 is 1 for two singles, and (8 - 4) / 2
            // is 2 for two pairs. The bomb ranks need no removal because collectLowGroups skips
            // groups of four.
            List<CardGroup> extraGroups = collectLowGroups(rankGroups,
                    (last.cards().length - 4) / 2 != 1);

            if (extraGroups != null && !extraGroups.isEmpty() && extraGroups.size() >= 2) {
                // The result starts as a copy of the plain bombs so that appending combinations
                // leaves softBombs untouched, and the plain bombs stay first.
                ret = new ArrayList<>(softBombs);
                //重新排列組合與約束條件符合的四帶
                for (int j = 0; j < softBombs.size(); ++j) {

                    CardGroup toAddCard = softBombs.get(j);

                    for (List<CardGroup> re : Combination.combine(extraGroups, 2)) {
                        CardGroup temp = new CardGroup();
                        temp.setType(CardType.BOMB_DUAL);
                        List<Poker> pokers = new ArrayList<>(Arrays.asList(toAddCard.cards()));
                        for (int i1 = 0; i1 < re.size(); ++i1) {
                            pokers.addAll(Arrays.asList(re.get(i1).cards()));
                        }
                        temp.setCards(pokers.toArray(new Poker[0]));

                        ret.add(temp);
                    }
                }
            } else {
                ret = null;
            }
        }

        return ret;
    }

    /**
     * Turns each rank holding at most three cards into one kicker, a SINGLE of one card or a DUAL
     * of two, in the map's iteration order. Ranks with too few cards for the requested size are
     * left out.
     */
    private static List<CardGroup> collectLowGroups(LinkedHashMap<PokerRank, RankGroup> rankGroups, boolean isPair) {
        List<CardGroup> extraGroups = new ArrayList<>();
        Iterator<Map.Entry<PokerRank, RankGroup>> iterator = rankGroups.entrySet().iterator();
        boolean containRocket = rankGroups.containsKey(PokerRank.BIG_JOKER) && rankGroups.containsKey(PokerRank.SMALL_JOKER);
        while (iterator.hasNext()) {
            RankGroup group = iterator.next().getValue();
            // Four-card ranks are skipped so a bomb is never broken up for kickers.
            if (group.pokers().size() > 3) continue;
            // When both jokers are present neither is offered, keeping the rocket whole; a lone
            // joker can still serve as a single.
            if (containRocket) {
                if (group.rank() == PokerRank.BIG_JOKER || group.rank() == PokerRank.SMALL_JOKER)
                    continue;
            }
            CardGroup tempCG = new CardGroup();
            int availableCount = 1;
            if (isPair) {
                tempCG.setType(CardType.DUAL);
                availableCount = 2;
            }
            else tempCG.setType(CardType.SINGLE);

            // For example in pair mode three nines give one pair of nines, while a single seven
            // gives nothing.
            if (group.pokers().size() >= availableCount) {
                tempCG.setCards(ComboSearch.sliceCards(group.pokers(), availableCount));
                extraGroups.add(tempCG);
            }
        }
        return extraGroups;
    }

    /**
     * Returns a new list holding copy() of each group, or null for null input, so the returned
     * list can be changed without changing groups.
     */
    public static List<CardGroup> copyGroups(List<CardGroup> groups) {
        List<CardGroup> results = null;
        if (groups != null) {
            int size = groups.size();
            results = new ArrayList<>();
            for (int i = 0; i < size; ++i) {
                results.add(groups.get(i).copy());
            }
        }
        return results;
    }

    /**
     * Adds the first card as a single when a SINGLE or DUAL group ranks above last. From
     * TRIPLE or TRIP_ONE, only a group of rank TWO qualifies.
     */
    private static void addSmallerSingles(CardGroup current, CardGroup last,
                                          LinkedHashSet<CardGroup> collection) {
        if (current.type() == CardType.SINGLE || current.type() == CardType.DUAL) {
            if (current.primaryValue() > last.primaryValue()) {
                CardGroup tempCG = new CardGroup();
                tempCG.setType(CardType.SINGLE);
                tempCG.setCards(new Poker[]{current.cards()[0]});
                collection.add(tempCG);
            }
        }
        if (current.type() == CardType.TRIP_ONE || current.type() == CardType.TRIPLE) {
            if (current.primaryValue() == PokerRank.TWO.getValue() && current.primaryValue() > last.primaryValue()) {
                CardGroup tempCG = new CardGroup();
                tempCG.setType(CardType.SINGLE);
                tempCG.setCards(new Poker[]{current.cards()[0]});
                collection.add(tempCG);
            }
        }
    }

    /**
     * Averages the positive extra values over the moves, adding 3 to both sides: extras 2, 0 and 5
     * over three moves give (7 + 3) / (3 + 3) = 1.67, and an empty list gives 1.0. Non-positive
     * extras add nothing but still count as a move.
     */
    public static double computeHandScore(List<CardGroup> moves) {
        int total = 0;
        CardGroup current;
        for (int i = 0; i < moves.size(); i++) {
            current = moves.get(i);
            if (current.extra() > 0) {
                total += current.extra();    //加上關鍵牌權值
            }
        }

        return (total + 3) * 1.0 / (moves.size() + 3);
    }

    /**
     * Cards per link of a chain type; a winged triple chain counts only the width of its triples.
     * Other types throw IllegalArgumentException.
     */
    private static int chainWidth(CardGroup group) {
        int chainWidth;
        if (group.type() == CardType.SING_STRAIGHT) {
            chainWidth = 1;
        } else if (group.type() == CardType.DUAL_STRAIGHT) {
            chainWidth = 2;
        } else if (group.type() == CardType.TRIP_STRAIGHT_WING || group.type() == CardType.TRIP_STRAIGHT) {
            chainWidth = 3;
        } else throw new IllegalArgumentException();
        return chainWidth;
    }

    /**
     * Returns one group that beats last, using the rank of last's first card as the lower bound.
     */
    public static CardGroup findBeat(CardGroup last, GameSituation situation) {
        return findBeatingGroup(last, situation, last.cards()[0].getRank());
    }

    /**
     * Checks whether cards as a whole can be played after firstCards. With no previous play it
     * returns their classification; otherwise it returns it only if it beats firstCards, and null
     * means the cards cannot be played.
     */
    public static CardGroup findFirstWinner(List<Poker> cards, CardGroup firstCards) {
        CardGroup candidateCG = null;
        if (cards == null || cards.isEmpty()) {
            return candidateCG;
        }
        //if first player
        if (firstCards == null) {
            return HandAnalyzer.classify(cards);
        }
        //check further if next player
        if (firstCards.type() == CardType.ROCKET) {
            return candidateCG;     //沒有能打火箭的
        }

        // With a different card count only a BOMB or ROCKET can win.
        if (cards.size() != firstCards.cards().length) {
            candidateCG = HandAnalyzer.classify(cards);
            if (candidateCG != null && (candidateCG.type() == CardType.BOMB ||
                    candidateCG.type() == CardType.ROCKET)) {
                return candidateCG;
            }
        } else {
            candidateCG = HandAnalyzer.classify(cards);
            if (candidateCG != null) {
                // A rocket wins; a bomb beats any non-bomb; otherwise the type must match and the
                // first card must be higher, which also settles bomb against bomb, so 7777 beats
                // 5555.
                if (candidateCG.type() == CardType.ROCKET) {
                    return candidateCG;
                } else if (candidateCG.type() == CardType.BOMB &&
                            firstCards.type() != CardType.BOMB) {
                    return candidateCG;
                } else if (candidateCG != null && candidateCG.type() == firstCards.type() &&
                        candidateCG.cards()[0].getValue() > firstCards.cards()[0].getValue()) {
                    return candidateCG;
                }
            }
        }
        return null;
    }

    /**
     * Finds groups of last's core kind above the weight of last's first card, dropping any whose
     * primary value matches a group from findSameRank so quads stay whole. For TRIP_ONE each
     * remaining triple is joined with every kicker, and null is returned when no kicker is left.
     */
    private static List<CardGroup> findTripMoves(CardGroup last, CardType type, LinkedHashMap<PokerRank, RankGroup> rankGroups) {
        LinkedHashMap<PokerRank, RankGroup> backupRankGroups = ComboSearch.copyMap(rankGroups);
        List<CardGroup> tripSeqs;
        List<CardGroup> softBombs;
        // Only TRIP_ONE is mapped, to TRIPLE; DUAL and TRIPLE are searched as themselves.
        CardType searchType = type == CardType.TRIP_ONE ? CardType.TRIPLE : type;
        tripSeqs = ComboSearch.findAllSeq(backupRankGroups, searchType, last.cards()[0].getRank().getWeight(), Integer.MAX_VALUE);

        softBombs = ComboSearch.findSameRank(backupRankGroups, last.cards()[0].getRank().getWeight());

        if (!softBombs.isEmpty()) {
            List<CardGroup> inBombs = new ArrayList<>();
            for (int i = 0; i < tripSeqs.size(); ++i) {
                CardGroup current = tripSeqs.get(i);
                for (int j = 0; j < softBombs.size(); ++j) {
                    CardGroup sub = softBombs.get(j);
                    if (sub.primaryValue() == current.primaryValue()) {
                        inBombs.add(current);
                    }
                }
            }

            tripSeqs.removeAll(inBombs);
        }

        if (searchType != type && !tripSeqs.isEmpty()) {
            for (int i = 0; i < tripSeqs.size(); ++i) {
                // The chosen triples leave the copied map so none of their cards becomes a kicker.
                ComboSearch.removeGroup(backupRankGroups, tripSeqs.get(i));
            }

            // Four cards mean a single kicker, and any other length, such as 5, means a pair.
            List<CardGroup> minorGroups = collectLowGroups(backupRankGroups, last.cards().length != 4);

            if (minorGroups.isEmpty()) {
                return null;
            }

            List<CardGroup> withKickers = new ArrayList<>();
            // Example: triples 888 and JJJ with kickers 4 and 6 give 8884, 8886, JJJ4 and JJJ6,
            // each typed TRIP_ONE.
            for (int i = 0; i < tripSeqs.size(); ++i) {
                CardGroup current = tripSeqs.get(i);
                for (int j = 0; j < minorGroups.size(); ++j) {
                    CardGroup sub = minorGroups.get(j);
                    CardGroup temp = new CardGroup();
                    temp.setType(CardType.TRIP_ONE);
                    List<Poker> pokers = new ArrayList<>(Arrays.asList(current.cards()));
                    pokers.addAll(Arrays.asList(sub.cards()));
                    temp.setCards(pokers.toArray(new Poker[0]));

                    withKickers.add(temp);
                }
            }

            return withKickers;
        }

        // For DUAL and TRIPLE, and for TRIP_ONE when no triple was found, the searched groups are
        // returned without kickers, possibly as an empty list.
        return tripSeqs;
    }

    /**
     * Needs the same type, the same card count and a higher primaryValue, so a bomb is not counted
     * as stronger than a non-bomb here.
     */
    public static boolean isStrongerThan(CardGroup group, CardGroup other) {
        return group.type() == other.type() &&
                group.cards().length == other.cards().length &&
                group.primaryValue() > other.primaryValue();
    }

    /**
     * Builds one playable group from a whole hand by card counts, trying in order a rocket, a bomb
     * with two kickers, a triple chain with or without wings, a pair chain, a straight of five or
     * more, and a triple with one kicker. Returns null for fewer than three cards or when nothing
     * fits; unlike classify it need not use every card.
     */
    public static CardGroup buildFromCards(List<Poker> cards) {
        if (cards == null || cards.isEmpty() || cards.size() <= 2) {
            return null;
        }

        CardGroup candidateCG = new CardGroup();

        LinkedHashMap<PokerRank, RankGroup> rankGroups = ComboSearch.groupByRank(cards, false);

        // Both jokers return a rocket at once, whatever else the hand holds.
        if (rankGroups.containsKey(PokerRank.BIG_JOKER) && rankGroups.containsKey(PokerRank.SMALL_JOKER)) {
            candidateCG.setType(CardType.ROCKET);
            candidateCG.setCards(new Poker[]{Poker.BIG_JOKER, Poker.SMALL_JOKER});
            return candidateCG;
        }

        List<PokerRank> tripRanks = new ArrayList<>();   //集合含三張相同ＰｏｋｅｒＲａｎｋ
        List<PokerRank> pairRanks = new ArrayList<>();          //集合含雙等相同ＰｏｋｅｒＲａｎｋ
        List<PokerRank> soloRanks = new ArrayList<>();
        List<Poker> accumulations = new ArrayList<>();

        //分類儲存手上所有牌
        PokerRank onlyQuadRank = null;
        // Ranks are sorted into lists by how many cards they hold; with more than one quad only
        // the last one seen is kept.
        for (PokerRank rank : rankGroups.keySet()) {
            RankGroup rg = rankGroups.get(rank);
            if (rg.pokers().size() == 4) {  //有四張相同
                onlyQuadRank = rank;
            } else if (rg.pokers().size() == 3) {
                tripRanks.add(rank);
            } else if (rg.pokers().size() == 2) {
                pairRanks.add(rank);
            } else if (rg.pokers().size() == 1) {
                soloRanks.add(rank);
            }
        }

        if (onlyQuadRank != null) {
            // Two pair ranks serve as kickers; failing that, two single ranks; otherwise a hand
            // with a quad returns null.
            if (pairRanks.size() < 2) {
                if (soloRanks.size() >= 2) {
                    pairRanks = soloRanks;
                } else pairRanks = null;
            }
            if (pairRanks != null) {
                candidateCG.setType(CardType.BOMB_DUAL);
                accumulations.addAll(rankGroups.get(onlyQuadRank).pokers());
                for (int i = 0; i < 2; ++i)
                    accumulations.addAll(rankGroups.get(pairRanks.get(i)).pokers());
                candidateCG.setCards(accumulations.toArray(new Poker[0]));
                return candidateCG;
            }

            return null;
        }

        //check chain of triples
        if (tripRanks.size() > 1) {
            if (!HandAnalyzer.isConsecutiveRanks(tripRanks)) {
                return null;
            } else {
                // The else binds to the inner if: singles replace pairs only when pairs are too
                // few and singles are enough, and pairRanks becomes null when both fall short.
                if (pairRanks.size() < tripRanks.size())
                    if (soloRanks.size() >= tripRanks.size()) {
                        pairRanks = soloRanks;
                    } else pairRanks = null;
                if (pairRanks != null) {
                    candidateCG.setType(CardType.TRIP_STRAIGHT_WING);

                    for (int i = 0; i < tripRanks.size(); ++i) {
                        accumulations.addAll(rankGroups.get(tripRanks.get(i)).pokers());
                    }
                    // The first tripRanks.size() pair or single ranks are attached whole, one per
                    // triple; any further ones are left out.
                    for (int i = 0; i < tripRanks.size(); ++i) {
                        accumulations.addAll(rankGroups.get(pairRanks.get(i)).pokers());
                    }
                    candidateCG.setCards(accumulations.toArray(new Poker[0]));
                    return candidateCG;
                } else {
                    // With too few kickers the triples are returned as a plain chain.
                    candidateCG.setType(CardType.TRIP_STRAIGHT);

                    for (int i = 0; i < tripRanks.size(); ++i) {
                        accumulations.addAll(rankGroups.get(tripRanks.get(i)).pokers());
                    }
                    candidateCG.setCards(accumulations.toArray(new Poker[0]));
                    return candidateCG;
                }
            }
        } else if (pairRanks.size() + tripRanks.size() >= 3) {
            // Reached with at most one triple rank; a pair chain is tried only when pairs and
            // triples together give at least three ranks.
            candidateCG = ComboSearch.findPairChain(rankGroups, PokerRank.THREE, 3, 10);
            if (candidateCG != null) {
                return candidateCG;
            }
        }
        //long size, such as Sing_Straight find pick of 5 chains at first
        if (rankGroups.size() >= 5) {
            // Five or more distinct ranks allow a single straight search starting from THREE.
            candidateCG = ComboSearch.findStraightRun(rankGroups, PokerRank.THREE, 5, 12);
            if (candidateCG != null) {
                return candidateCG;
            }
        }

        // The last fallback: one triple takes the first pair rank as kicker, or else the first
        // single rank.
        if (tripRanks.size() == 1) {
            // With pairs present pairRanks is kept, so the kicker is a pair.
            if (pairRanks.size() > 0) {
            } else if (soloRanks.size() > 0) {
                pairRanks = soloRanks;
            } else pairRanks = null;
            if (pairRanks != null) {
                // The chain and straight searches above may have left candidateCG null.
                candidateCG = new CardGroup();
                candidateCG.setType(CardType.TRIP_ONE);
                accumulations.addAll(rankGroups.get(tripRanks.get(0)).pokers());
                accumulations.addAll(rankGroups.get(pairRanks.get(0)).pokers());
                candidateCG.setCards(accumulations.toArray(new Poker[0]));
                return candidateCG;
            }
        }

        return null;
    }

    /**
     * Splits a TRIP_ONE, TRIP_STRAIGHT_WING or BOMB_DUAL into its kicker pieces, returning runs of
     * one card as SINGLE and runs of two as DUAL; any other type gives null. It relies on cards of
     * equal value sitting next to each other.
     */
    private static List<CardGroup> splitPairsAndSingles(CardGroup current) {
        List<CardGroup> ret = null;
        CardGroup resultCG;
        List<Poker> tempArray;
        Poker tempCard = null, lastCard = null;
        if (current.type() == CardType.TRIP_ONE || current.type() == CardType.TRIP_STRAIGHT_WING
                || current.type() == CardType.BOMB_DUAL) {
            ret = new ArrayList<>();
            tempArray = new ArrayList<>();
            for (int i = 0; i < current.cards().length; ++i) {
                tempCard = current.cards()[i];
                if (lastCard == null) {
                    tempArray.clear();
                    tempArray.add(tempCard);
                    lastCard = tempCard;
                    continue;
                }

                if (lastCard.getValue() != tempCard.getValue()) {
                    // Runs of three or more, the triples or the quad, are dropped; for 5559 only
                    // SINGLE 9 comes out.
                    if (tempArray.size() <= 2) {
                        resultCG = new CardGroup();
                        resultCG.setCards(tempArray.toArray(new Poker[0]));
                        if (tempArray.size() == 2) {
                            resultCG.setType(CardType.DUAL);
                        } else resultCG.setType(CardType.SINGLE);
                        ret.add(resultCG);
                    }
                    tempArray.clear();
                    lastCard = tempCard;
                }
                tempArray.add(tempCard);
            }
            // The final run is emitted here because the loop only emits a run when the value
            // changes.
            if (tempArray.size() <= 2) {
                resultCG = new CardGroup();
                resultCG.setCards(tempArray.toArray(new Poker[0]));
                if (tempArray.size() == 2) {
                    resultCG.setType(CardType.DUAL);
                } else resultCG.setType(CardType.SINGLE);
                ret.add(resultCG);
            }
        }

        return ret;
    }

    //findBeat by all GroupsList
    public static List<CardGroup> findAllBeats(CardGroup last, GameSituation situation) {
        List<CardGroup> ret = null;
        CardType type = last.type();
        LinkedHashMap<PokerRank, RankGroup> rankGroups = situation.rankGroups();
        if (type == CardType.ROCKET) {
            return ret;
        } else if (type == CardType.BOMB) {
            List<Poker> handCards = situation.hand();
            // Higher bombs come from findSameRank; a null result is replaced by an empty list so
            // the rocket can be appended.
            ret = ComboSearch.findSameRank(rankGroups, last.cards()[0].getRank().getWeight());
            if (ret == null) {
                ret = new ArrayList<>();
            }
            CardGroup rocket = ComboSearch.findJokers(handCards, true);
            if (rocket != null) {
                ret.add(rocket);
            }
        } else if (type == CardType.SINGLE) {
            return collectSingleMoves(last, situation);
        } else if (type == CardType.DUAL || type == CardType.TRIP_ONE || type == CardType.TRIPLE) {
            // Pairs and plain triples share the triple search.
            ret = findTripMoves(last, type, rankGroups);
        } else if (type == CardType.BOMB_DUAL) {
            ret = findBombDualMoves(last, rankGroups);
        } else if (type == CardType.SING_STRAIGHT || type == CardType.DUAL_STRAIGHT ||
                type == CardType.TRIP_STRAIGHT || type == CardType.TRIP_STRAIGHT_WING) {
            ret = findStraightWingMoves(last, type, rankGroups);
        }

        return ret;
    }

    /**
     * Names the type formed by exactly the given cards, or returns null when they form no
     * recognized combination. Small sizes are checked directly; six or more cards try a straight,
     * a bomb with two kickers, a pair chain and a triple chain with or without wings, and each
     * must use every card.
     */
    public static CardGroup classify(List<Poker> ogPokers) {
        CardGroup candidateCG = null;
        // Both jokers together with any other card are rejected at once.
        if (ogPokers.contains(Poker.BIG_JOKER) && ogPokers.contains(Poker.SMALL_JOKER)) {
            if (ogPokers.size() != 2) {
                return null;
            }
        }
        if (ogPokers == null || ogPokers.isEmpty()) {
            return candidateCG;
        }

        // Sorting happens on this copy, so the caller's list keeps its order.
        List<Poker> pokers = new ArrayList<>(ogPokers);

        if (pokers.size() == 1) {
            candidateCG = new CardGroup();
            candidateCG.setType(CardType.SINGLE);
            candidateCG.setCards(new Poker[]{pokers.get(0)});

        } else if (pokers.size() == 2) {
            if (pokers.get(0).getValue() == pokers.get(1).getValue()) {
                candidateCG = new CardGroup();
                candidateCG.setType(CardType.DUAL);
                candidateCG.setCards(new Poker[]{pokers.get(0), pokers.get(1)});
            } else if ((pokers.get(0) == Poker.BIG_JOKER && pokers.get(1) == Poker.SMALL_JOKER) ||
                    (pokers.get(1) == Poker.BIG_JOKER && pokers.get(0) == Poker.SMALL_JOKER)) {
                candidateCG = new CardGroup();
                candidateCG.setType(CardType.ROCKET);
                candidateCG.setCards(new Poker[]{pokers.get(0), pokers.get(1)});
            }
        } else if (pokers.size() == 3) {
            if (pokers.get(0).getValue() == pokers.get(1).getValue() &&
                    pokers.get(1).getValue() == pokers.get(2).getValue()) {
                candidateCG = new CardGroup();
                candidateCG.setType(CardType.TRIPLE);
                candidateCG.setCards(new Poker[]{pokers.get(0), pokers.get(1), pokers.get(2)});
            }
        } else {
            // The consecutive-value check below needs ascending values after this sort.
            Collections.sort(pokers, Poker.COMPARATOR);

            if (pokers.size() == 4) {
                if (pokers.get(0).getValue() == pokers.get(1).getValue() &&
                        pokers.get(1).getValue() == pokers.get(2).getValue() &&
                        pokers.get(2).getValue() == pokers.get(3).getValue()) {
                    candidateCG = new CardGroup();
                    candidateCG.setType(CardType.BOMB);
                    candidateCG.setCards(new Poker[]{pokers.get(0), pokers.get(1), pokers.get(2), pokers.get(3)});
                } else {
                    // Two ranks, one of them three cards, make a triple plus a single, laid out by
                    // buildFromGroups with the triple first.
                    LinkedHashMap<PokerRank, RankGroup> rankGroups = ComboSearch.groupByRank(pokers, true);
                    if (rankGroups.size() == 2) {
                        for (RankGroup value : rankGroups.values()) {
                            if (value.pokers().size() == 3) {
                                return buildFromGroups(rankGroups, CardType.TRIP_ONE);
                            }
                        }
                        return null;
                    } else return null;
                }
            } else if (pokers.size() == 5) {
                // Five consecutive values with both ends chainable form a straight; the end checks
                // keep ranks that cannot chain out of it.
                if (pokers.get(0).getValue() + 1 == pokers.get(1).getValue() &&
                        pokers.get(1).getValue() + 1 == pokers.get(2).getValue() &&
                        pokers.get(2).getValue() + 1 == pokers.get(3).getValue() &&
                        pokers.get(3).getValue() + 1 == pokers.get(4).getValue() &&
                        pokers.get(0).getRank().isChainable() && pokers.get(4).getRank().isChainable()) {
                    candidateCG = new CardGroup();
                    candidateCG.setType(CardType.SING_STRAIGHT);
                    candidateCG.setCards(new Poker[]{pokers.get(0), pokers.get(1),
                            pokers.get(2), pokers.get(3), pokers.get(4)});
                } else {
                    // Otherwise two ranks, one of them three cards, make a triple plus a pair,
                    // such as 77755.
                    LinkedHashMap<PokerRank, RankGroup> rankGroups = ComboSearch.groupByRank(pokers, true);
                    if (rankGroups.size() == 2) {
                        for (RankGroup value : rankGroups.values()) {
                            if (value.pokers().size() == 3) {
                                return buildFromGroups(rankGroups, CardType.TRIP_ONE);
                            }
                        }
                    }
                    return null;
                }
            } else {
                LinkedHashMap<PokerRank, RankGroup> rankGroups = ComboSearch.groupByRank(pokers, true);

                //test for chain 1s
                if (rankGroups.size() == pokers.size()) {
                    candidateCG = ComboSearch.findStraightRun(rankGroups, PokerRank.THREE, 5, 13);
                    if (candidateCG == null || candidateCG.cards().length != pokers.size()) {
                        return null;
                    }
                } else {
                    //test for ４加２ (two singles or two pairs)
                    if (pokers.size() == 6 || pokers.size() == 8) {
                        // Three ranks, a quad plus two remainders of equal size: six cards as 8888
                        // 4 5, or eight cards as 8888 44 55.
                        if (rankGroups.size() == 3) {
                            List<RankGroup> values = new ArrayList<>(rankGroups.values());
                            Collections.sort(values, groupComparator);
                            if (values.get(0).pokers().size() == 4) {
                                if ((values.get(1).pokers().size() == 1 &&
                                        values.get(2).pokers().size() == 1) ||
                                        (values.get(1).pokers().size() == 2 &&
                                                values.get(2).pokers().size() == 2)) {
                                    return buildGroup(CardType.BOMB_DUAL, values);
                                }
                            }
                        }
                    }

                    //test for ４加一對
                    if (pokers.size() == 6) {
                        // Six cards in two ranks, one of them a quad, are a quad and a pair, such
                        // as 999933, also typed BOMB_DUAL.
                        if (rankGroups.size() == 2) {
                            List<RankGroup> values = new ArrayList<>(rankGroups.values());
                            Collections.sort(values, groupComparator);
                            if (values.get(0).pokers().size() == 4) {
                                return buildGroup(CardType.BOMB_DUAL, values);
                            }
                        }
                    }

                    // A pair chain is accepted as plain only if it covers every card.
                    candidateCG = ComboSearch.findPairChain(rankGroups, PokerRank.THREE, 3, 13);
                    if (candidateCG == null || candidateCG.cards().length != pokers.size()) {
                        // A triple chain is tried unless every rank holds exactly four cards. For
                        // example, eight cards as two quads give 2 ranks == 8 / 4 with no
                        // remainder, and are rejected.
                        if (rankGroups.size() != pokers.size() / 4 || pokers.size() % 4 != 0) {
                            candidateCG = ComboSearch.findTripleChain(rankGroups, PokerRank.THREE, 2, 13);
                        } else {
                            return null;
                        }
                        // A full-length triple chain is returned at once, no chain gives null, and
                        // a partial chain goes on to the wing checks.
                        if (candidateCG == null || candidateCG.cards().length != pokers.size()) {
                            if (candidateCG == null) {
                                return null;
                            }
                        } else {
                            return candidateCG;
                        }

                        //check for wings; find separate chains
                        LinkedHashMap<PokerRank, RankGroup> backupRgs = ComboSearch.copyMap(rankGroups);
                        // From here candidateCG is the partial chain returned by findTripleChain,
                        // and the leftover cards decide whether it carries wings. values is taken
                        // before removeGroup edits rankGroups, so it can lay out the whole hand
                        // for the result.
                        List<RankGroup> values = new ArrayList<>(backupRgs.values());
                        // Removing the chain from rankGroups leaves only the possible wing cards
                        // in it.
                        ComboSearch.removeGroup(rankGroups, candidateCG);
                        int chains = CardGroup.straightLength(candidateCG);
                        // Single wings: the leftover count must equal the link count, as in 333444
                        // 7 9 with 2 links and 8 - 6 = 2 leftovers.
                        if (chains == pokers.size() - candidateCG.cards().length) {
                            for (Poker poker : candidateCG.cards()) {
                                // A chain rank still present means a card of that rank is left
                                // over, such as a fourth card of a chain rank, and the hand is
                                // rejected.
                                if (rankGroups.containsKey(poker.getRank())) {
                                    return null;
                                }
                            }
                            Collections.sort(values, groupComparator);
                            return buildGroup(CardType.TRIP_STRAIGHT_WING, values);
                        }

                        // Pair wings: the groups collectRank gives from the leftovers must match
                        // the link count, and the chain plus two cards per group must equal the
                        // total, as in 333444 55 77 with 6 + 2 * 2 = 10.
                        List<CardGroup> tripGroups = ComboSearch.collectRank(rankGroups, PokerRank.THREE);
                        if (chains == tripGroups.size()) {
                                int numSmalls = tripGroups.size() * 2;
                                if (candidateCG.cards().length + numSmalls != pokers.size()) {
                                    return null;
                                } else {
                                    Collections.sort(values, groupComparator);
                                    return buildGroup(CardType.TRIP_STRAIGHT_WING, values);
                                }
                        }
                        return null;
                    }
                }
            }
        }

        // Reached with a group from the small-size branches or a full straight; two or three cards
        // that match nothing leave it null.
        return candidateCG;
    }

    /**
     * Collects SINGLE moves above last from the situation's planned moves, using both their lead
     * cards and the singles and pairs split out of their kickers; a hand holding both jokers also
     * offers each joker alone. The LinkedHashSet keeps first-seen order and drops repeats as
     * judged by CardGroup equality.
     */
    private static List<CardGroup> collectSingleMoves(CardGroup last, GameSituation situation) {
        LinkedHashSet<CardGroup> collection = new LinkedHashSet<>();
        int s_end = situation.getMoves().size();
        for (int i = 0; i < s_end; ++i) {
            CardGroup current = situation.getMoves().get(i);
            addSmallerSingles(current, last, collection);
            List<CardGroup> intSingles = splitPairsAndSingles(current);
            if (intSingles == null) continue;
            for (int j = 0; j < intSingles.size(); ++j) {
                addSmallerSingles(intSingles.get(j), last, collection);
            }
        }

        // The jokers are added without comparing them to last.
        CardGroup rocket = ComboSearch.findJokers(situation.hand(), true);
        if (rocket != null) {
            CardGroup tempCG = new CardGroup();
            tempCG.setType(CardType.SINGLE);
            tempCG.setCards(new Poker[]{Poker.BIG_JOKER});
            collection.add(tempCG);
            tempCG = new CardGroup();
            tempCG.setType(CardType.SINGLE);
            tempCG.setCards(new Poker[]{Poker.SMALL_JOKER});
            collection.add(tempCG);
        }

        return new ArrayList<>(collection);
    }

    /**
     * True when every rank is chainable and each value is one more than the one before, in list
     * order; 3, 4, 5 pass and 3, 5 fail, and an empty list passes.
     */
    private static boolean isConsecutiveRanks(List<PokerRank> tripRanks) {
        PokerRank lastRank = null;
        for (PokerRank pr : tripRanks) {
            if (!pr.isChainable()) return false;
            if (lastRank == null) {
                lastRank = pr;
                continue;
            }
            if (lastRank.getValue() + 1 != pr.getValue()) return false;
            lastRank = pr;
        }

        return true;
    }


}
