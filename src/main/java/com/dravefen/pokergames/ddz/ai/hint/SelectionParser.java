package com.dravefen.pokergames.ddz.ai.hint;

import com.dravefen.pokergames.ddz.ai.ddzai.combo.ComboSearch;
import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.RankGroup;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * This class is used to find the beat hand from the cards list for the particular hand 
 */
public final class SelectionParser {
	/**
	 * Find the hand when player is on the top round(free to choose his hand)
	 * @return the hand built from the cards, or null when there are no more than two cards
	 */
    public static CardGroup parse(List<Poker> cards) {
        // Null input or two cards or fewer gives null rather than a hand.
        return cards!=null && cards.size()>2 ? HandAnalyzer.buildFromCards(cards) : null;
    }
    
    /**
     * Return the hand which can beat the <strong>lastHand</strong>, or null if none is found.
     * Of several candidates the lowest is returned.
     * If <strong>lastHand</strong> is null, the free hand is returned.
     */
    public static CardGroup parseBeating(List<Poker> cards, CardGroup lastHand) {
    	CardGroup result = null;
    	
    	if(lastHand==null) {
    		return parse(cards);
    	}
    	
    	// The hand must hold at least as many cards as lastHand.
    	if(cards!=null && cards.size()>=lastHand.cards().length){
            List<CardGroup> groups = null;
            switch(lastHand.type()) {
                // A rocket leaves result null.
                case ROCKET:
                	// can't beat rocket
                    break;
                case BOMB:
                    groups = ComboSearch.findBeatingBombs(ComboSearch.groupByRank(cards, false), lastHand.primaryRank());
                    if(groups!=null && !groups.isEmpty()){
                    	result = groups.get(0);
                    }
                    break;
                case DUAL:
                    groups = ComboSearch.findBeatingDuals(ComboSearch.groupByRank(cards, false), lastHand.primaryRank());
                    if(groups!=null && !groups.isEmpty()){
                    	result = groups.get(0);
                    }
                    break;
                case TRIPLE:
                    // All cards of a triple share one rank, so the first card's rank is enough.
                    groups = ComboSearch.findBeatingTriples(ComboSearch.groupByRank(cards, false), lastHand.cards()[0].getRank());
                    if(groups!=null && !groups.isEmpty()){
                    	result = groups.get(0);
                    }
                    break;
                case SING_STRAIGHT:
                    // Declared inside this case; the later cases share the switch scope and must
                    // assign it before use, as Java requires.
                    LinkedHashMap<PokerRank, RankGroup> rankGroups = ComboSearch.groupByRank(cards, false);
                    // Passed as both bounds, so only straights of exactly the same length are
                    // searched, starting one rank above the led straight's start.
                    int len = HandAnalyzer.countChains(lastHand);
                    groups = ComboSearch.findSingleStraights(rankGroups, PokerRank.from(lastHand.primaryValue() + 1), len, len);
                    
                    if(groups!=null && !groups.isEmpty()){
                    	result = groups.get(0);
                    }
                    
                    break;
                case DUAL_STRAIGHT:
                	rankGroups = ComboSearch.groupByRank(cards, false);
                    len = HandAnalyzer.countChains(lastHand);
                    groups = ComboSearch.findDualStraights(rankGroups, PokerRank.from(lastHand.primaryValue() + 1), len, len);
                    
                    if(groups!=null && !groups.isEmpty()){
                    	result = groups.get(0);
                    }
                    
                    break;
                case TRIP_STRAIGHT:
                	rankGroups = ComboSearch.groupByRank(cards, false);
                    len = HandAnalyzer.countChains(lastHand);
                    groups = ComboSearch.findTripStraights(rankGroups, PokerRank.from(lastHand.primaryValue() + 1), len, len);

                    if(groups!=null && !groups.isEmpty()){
                    	result = groups.get(0);
                    }
                    
                    break;
                case TRIP_ONE:
                	// Kicker hands go to findResponse, which also returns its first candidate.
                	result = HandAnalyzer.findResponse(cards, lastHand);
                    break;
                case TRIP_STRAIGHT_WING:
                	result = HandAnalyzer.findResponse(cards, lastHand);
                    break;
                case BOMB_DUAL:
                	result = HandAnalyzer.findResponse(cards, lastHand);
                    break;
                case SINGLE:
                    groups = ComboSearch.findAllSeq(ComboSearch.groupByRank(cards, false), CardType.SINGLE, lastHand.primaryRank().getWeight(), 1);
                    if(groups!=null && !groups.isEmpty()){
                    	result = groups.get(0);
                    }
                    break;
                // Any type without a case here gives null.
                default : 
                	break;
            }
        }
        
    	return result;
    }
}
