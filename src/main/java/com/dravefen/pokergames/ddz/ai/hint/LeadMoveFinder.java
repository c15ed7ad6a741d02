/*
 * Lists every play a player could lead from a hand. findAll groups the cards by rank, sorts the
 * rank groups into single, pair, triple and four-of-a-kind buckets through groupByCount, then
 * walks allTypes in order. For each type it copies a bucket into the result, asks ComboSearch for
 * straights, or hands kicker combinations to ComboAppender through addTripWings and addBombDuals.
 * The result is ordered by type as allTypes lists them. The trip straights found in one step are
 * reused by a later step, so the type order matters.
 */
package com.dravefen.pokergames.ddz.ai.hint;

import com.dravefen.pokergames.ddz.ai.ddzai.combo.ComboSearch;
import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.RankGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to find all possible hands from the cards list
 */
public final class LeadMoveFinder {
	/**
	 * Iteration order for findAll, which sets the order of types in the result. TRIP_STRAIGHT must
	 * stay ahead of TRIP_STRAIGHT_WING, because the wing step reuses the trip straights found
	 * earlier. NONE is not listed, so its case in findAll is not reached.
	 */
	private static final CardType[] allTypes = new CardType[] { CardType.SINGLE, CardType.DUAL, CardType.TRIPLE,
			CardType.TRIP_ONE, CardType.SING_STRAIGHT, CardType.DUAL_STRAIGHT, CardType.TRIP_STRAIGHT,
			CardType.TRIP_STRAIGHT_WING, CardType.BOMB_DUAL, CardType.BOMB, CardType.ROCKET };
	
	private static Map<CardType, Integer> typeWeights = null;
	
	static {
		Map<CardType, Integer> map = new HashMap<CardType, Integer>();
		map.put(CardType.SINGLE, 1);
		map.put(CardType.DUAL, 2);
		map.put(CardType.TRIPLE, 3);
		map.put(CardType.TRIP_ONE, 4);
		map.put(CardType.SING_STRAIGHT, 5);
		map.put(CardType.DUAL_STRAIGHT, 6);
		map.put(CardType.TRIP_STRAIGHT, 6);
		map.put(CardType.TRIP_STRAIGHT_WING, 8);
		map.put(CardType.BOMB_DUAL, 6);
		map.put(CardType.BOMB, 4);
		map.put(CardType.ROCKET, 2);
		// make sure the map cannot be modified 
		typeWeights = Collections.unmodifiableMap(map);
	}
	
    /**
     * Return list of all possible hands that can be built from the cards list
     */
	public static List<CardGroup> findAll(List<Poker> cards) {
		LinkedHashMap<PokerRank, RankGroup> groups = ComboSearch.groupByRank(cards, true);
        
        List<CardGroup> res = new ArrayList<CardGroup>();
        
        List<CardGroup> singles = new ArrayList<CardGroup>();
        List<CardGroup> pairs = new ArrayList<CardGroup>();
        List<CardGroup> triples = new ArrayList<CardGroup>();
        List<CardGroup> bombs = new ArrayList<CardGroup>();
        // Stays empty until the TRIP_STRAIGHT step replaces it with the search result; if the wing
        // step ran first it would see no chains and add nothing.
        List<CardGroup> trips = new ArrayList<CardGroup>();
        
        // Fills the four buckets in one pass; every later case reads them, so this must run before
        // the loop.
        groupByCount(groups, singles, pairs, triples, bombs);
        
        for(CardType type : allTypes) {
        	switch (type) {
            case NONE:
            	throw new IllegalArgumentException("card type is wrong");
            	
            case ROCKET:
                ComboAppender.addRocket(res, cards);
                break;
                
            case BOMB:
                if(!bombs.isEmpty()) res.addAll(bombs);
                break;
                
            case SINGLE:
            	if(!singles.isEmpty()) {
            		res.addAll(singles);
            	}
            	break;
            case DUAL:
                if(!pairs.isEmpty()){
                	res.addAll(pairs);
                }
                break;
            case TRIPLE:
            	if(!triples.isEmpty()) {
            		res.addAll(triples);
            	}
            	break;
            case SING_STRAIGHT:
            	// Same search as in SelectionParser, but with bounds -1 and Integer.MAX_VALUE
            	// instead of one fixed chain length.
            	List<CardGroup> singStrs = ComboSearch.findSingleStraights(groups, PokerRank.THREE, -1, Integer.MAX_VALUE);
            	if(singStrs!=null && !singStrs.isEmpty()) {
            		res.addAll(singStrs);
            	}
            	
            	break;
            case DUAL_STRAIGHT:
            	List<CardGroup> dualStrs = ComboSearch.findDualStraights(groups, PokerRank.THREE, -1, Integer.MAX_VALUE);
                if(dualStrs!=null && !dualStrs.isEmpty()) {
                	 res.addAll(dualStrs);
                }
                break;
            case TRIP_STRAIGHT:
            	// Searches from THREE with bounds -1 and Integer.MAX_VALUE like the other straight
            	// searches, and keeps the list in trips for the TRIP_STRAIGHT_WING step.
            	trips = ComboSearch.findTripStraights(groups, PokerRank.THREE, -1, Integer.MAX_VALUE);
                if(trips!=null && !trips.isEmpty()){
                	res.addAll(trips);
                }
                break;
            case TRIP_ONE: // triple + single or pair
            	// Only ranks held exactly three times serve as the base; ranks held four times sit
            	// in bombs, so a four-of-a-kind is never offered here as a triple with a kicker.
            	if(!triples.isEmpty()) {
	            	if(!singles.isEmpty()) {
	                	ComboAppender.addWithKickers(res, triples, singles, CardType.TRIP_ONE);
	            	}
	                
	                if(!pairs.isEmpty()) {
	                	ComboAppender.addWithKickers(res, triples, pairs, CardType.TRIP_ONE);
	                }
            	}
                
                break;
            case TRIP_STRAIGHT_WING:// triple straight + sing +/or dual
                if(trips!=null&&!trips.isEmpty()) {
                	if(!singles.isEmpty()) {
                		addTripWings(res, trips, singles);
                	}
                	
                	if(!pairs.isEmpty()) {
                		addTripWings(res, trips, pairs);
                	}
                }
                
                break;
            case BOMB_DUAL:
                addBombDuals(res, bombs, singles, pairs);
                
                break;
            default:
                break;
            }
        }
		
        return res;
    }
    
	private static void groupByCount(LinkedHashMap<PokerRank, RankGroup> groups, List<CardGroup> singles, List<CardGroup> pairs, List<CardGroup> triples, List<CardGroup> bombs) {
		// True only when both jokers are present; a lone joker stays a plain single. Example: both
		// jokers plus a 5 give singles [5] only, the jokers being left to the rocket step.
		boolean hasJokers = groups.containsKey(PokerRank.SMALL_JOKER) && groups.containsKey(PokerRank.BIG_JOKER);
		
		for(RankGroup rg : groups.values()) {
            CardGroup cg = new CardGroup();
            cg.setCards(rg.pokers().toArray(new Poker[0]));
            if(rg.pokers().size() == 1) {
            	// jokers forming a rocket are not offered as singles
            	if(hasJokers && rg.rank().getValue() >= PokerRank.SMALL_JOKER.getValue()) {
            		continue;
            	}
            	
                cg.setType(CardType.SINGLE);
                singles.add(cg);
            } else if(rg.pokers().size() == 2) {
                cg.setType(CardType.DUAL);
                pairs.add(cg);
            } else if(rg.pokers().size() == 3) {
                cg.setType(CardType.TRIPLE);
                triples.add(cg);
            } else if(rg.pokers().size() == 4) {
            	cg.setType(CardType.BOMB);
                bombs.add(cg);
            } else {
            	// A rank group of more than four cards fits no bucket, so the whole search fails
            	// with this exception.
            	throw new IllegalArgumentException("wrong size of the poker collection");
            }
        }
	}
	
	private static void addTripWings(List<CardGroup> res, List<CardGroup> trips, List<CardGroup> wings) {
		for(CardGroup trip : trips) {
            // The chain count sets how many wing groups the straight needs. Example: a count of 2
            // with one single left is skipped, while three singles are passed to ComboAppender
            // with a count of 2.
            int chains = HandAnalyzer.countChains(trip);
            
            if(chains <= wings.size()) {
            	ComboAppender.addWithKickerChoices(res, trip, wings, chains, CardType.TRIP_STRAIGHT_WING);
            }
        }
	}
	
	/**
	 * Singles and pairs are tried separately, so a bomb never gets one single and one pair as its
	 * kickers, and each side needs at least two groups. Example: bombs [9999], singles [3] and
	 * pairs [55, 77] give bomb-with-pairs candidates only.
	 */
	private static void addBombDuals(List<CardGroup> res, List<CardGroup> bombs, List<CardGroup> singles, List<CardGroup> pairs) {
		if(bombs==null || bombs.isEmpty()) {
			return;
		}
		
		if(!singles.isEmpty() && singles.size() >= 2) {
			for(CardGroup bomb : bombs) {
				ComboAppender.addWithKickerChoices(res, bomb, singles, 2, CardType.BOMB_DUAL);
			}
		}
		
		if(!pairs.isEmpty() && pairs.size() >= 2) {
			for(CardGroup bomb : bombs) {
				ComboAppender.addWithKickerChoices(res, bomb, pairs, 2, CardType.BOMB_DUAL);
			}
		}
	}
}
