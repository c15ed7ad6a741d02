/*
 * Checks the hand rules on cards built from rank strings: which sets form which CardType, which
 * plays beat a last play, and what the lead and beat hint finders, the selection completer and the
 * selection parser choose. cards() and group() build hands here and in DdzTableTest, and show()
 * prints groups as type and ranks so that whole answers compare as one string.
 */
package com.dravefen.pokergames.ddz.ai;

import static com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.hint.BeatMoveFinder;
import com.dravefen.pokergames.ddz.ai.hint.LeadMoveFinder;
import com.dravefen.pokergames.ddz.ai.hint.SelectionCompleter;
import com.dravefen.pokergames.ddz.ai.hint.SelectionParser;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HandRulesTest {

	/** Cards by rank ("3".."10", "J", "Q", "K", "A", "2", "JOKER" small then big), suits in order. */
	static List<Poker> cards(final String ranks) {
		final List<Poker> cards = new ArrayList<Poker>();
		// Each token takes the first unused Poker constant, in declaration order, whose name ends
		// in "_" plus the token. "J" misses the jokers, whose names end in "_JOKER". A token that
		// matches nothing, or a rank asked for more often than the deck holds it, adds no card.
		for (final String rank : ranks.split(" ")) {
			for (final Poker card : Poker.values()) {
				if (card.name().endsWith("_" + rank) && !cards.contains(card)) {
					cards.add(card);
					break;
				}
			}
		}
		return cards;
	}

	static CardGroup group(final String ranks) {
		return HandAnalyzer.classify(cards(ranks));
	}

	private static CardType type(final String ranks) {
		final CardGroup group = group(ranks);
		return group == null ? null : group.type();
	}

	private static boolean beats(final String play, final String last) {
		// Passes all of the play's cards: "4 5 6 7 8 9" against a five-card straight gets null.
		return HandAnalyzer.findFirstWinner(cards(play), group(last)) != null;
	}

	private static String show(final List<CardGroup> groups) {
		final StringBuilder text = new StringBuilder();
		for (final CardGroup group : groups) {
			// Type then rank names, such as "SINGLE[NINE] BOMB[SIX, SIX, SIX, SIX]", with the
			// trailing space trimmed.
			text.append(group.type()).append(cards(group)).append(' ');
		}
		return text.toString().trim();
	}

	private static List<String> cards(final CardGroup group) {
		final List<String> ranks = new ArrayList<String>();
		for (final Poker card : group.cards()) {
			ranks.add(card.getRank().name());
		}
		return ranks;
	}

	@Test
	public void classifiesEachType() {
		assertEquals(SINGLE, type("3"));
		assertEquals(DUAL, type("K K"));
		assertEquals(TRIPLE, type("9 9 9"));
		// A triple takes one single or one pair.
		assertEquals(TRIP_ONE, type("9 9 9 3"));
		assertEquals(TRIP_ONE, type("9 9 9 3 3"));
		assertEquals(SING_STRAIGHT, type("10 J Q K A"));
		assertEquals(DUAL_STRAIGHT, type("3 3 4 4 5 5"));
		assertEquals(TRIP_STRAIGHT, type("3 3 3 4 4 4"));
		// One wing per triple: two singles or two pairs here.
		assertEquals(TRIP_STRAIGHT_WING, type("3 3 3 4 4 4 9 K"));
		assertEquals(TRIP_STRAIGHT_WING, type("3 3 3 4 4 4 9 9 K K"));
		assertEquals(BOMB_DUAL, type("5 5 5 5 3 9"));
		assertEquals(BOMB_DUAL, type("5 5 5 5 3 3 9 9"));
		assertEquals(BOMB, type("5 5 5 5"));
		assertEquals(ROCKET, type("JOKER JOKER"));
	}

	@Test
	public void rejectsWhatIsNoGroup() {
		assertNull(type("10 J Q K A 2"));
		assertNull(type("Q K A 2 JOKER"));
		assertNull(type("K K A A 2 2"));
		// Two pairs are no chain; three, as in 3 3 4 4 5 5, are.
		assertNull(type("3 3 4 4"));
		assertNull(type("JOKER JOKER 3"));
		assertNull(type("3 3 3 3 4 4 4 4"));
		// Two triples with one wing.
		assertNull(type("3 3 3 4 4 4 9"));
	}

	@Test
	public void beatsOnlyTheSameShapeHigherOrWithABomb() {
		assertTrue(beats("4", "3"));
		assertFalse(beats("3", "3"));
		assertFalse(beats("4 4", "3"));
		assertTrue(beats("4 5 6 7 8", "3 4 5 6 7"));
		assertFalse(beats("4 5 6 7 8 9", "3 4 5 6 7"));
		// Wing chains compare by their triples, 4 5 over 3 4, whatever the wings.
		assertTrue(beats("4 4 4 5 5 5 3 6", "3 3 3 4 4 4 K A"));
		assertFalse(beats("3 3 3 4 4 4 K A", "4 4 4 5 5 5 6 7"));
		assertTrue(beats("9 9 9 9 3 4", "5 5 5 5 6 7"));
		// A bomb beats a triple with a pair.
		assertTrue(beats("6 6 6 6", "2 2 2 A A"));
		assertTrue(beats("6 6 6 6", "5 5 5 5"));
		assertFalse(beats("5 5 5 5", "6 6 6 6"));
		assertTrue(beats("JOKER JOKER", "2 2 2 2"));
		assertFalse(beats("2 2 2 2", "JOKER JOKER"));
	}

	@Test
	public void hintsWhenLeading() {
		final String hints = show(LeadMoveFinder.findAll(cards("3 4 5 6 7 9 9 9 JOKER JOKER")));
		assertTrue(hints, hints.contains("SING_STRAIGHT[THREE, FOUR, FIVE, SIX, SEVEN]"));
		assertTrue(hints, hints.contains("TRIP_ONE[NINE, NINE, NINE, THREE]"));
		// The rocket comes last, big joker first, and no small joker is offered alone.
		assertTrue(hints, hints.endsWith("ROCKET[BIG_JOKER, SMALL_JOKER]"));
		assertFalse(hints, hints.contains("SINGLE[SMALL_JOKER]"));
		// Selecting 3 and 7 from 3..8 completes to a straight.
		assertEquals(SING_STRAIGHT, SelectionCompleter.complete(cards("3 7").toArray(new Poker[0]),
				cards("3 4 5 6 7 8")).type());
		// a selection that is no group leads the group found in it
		assertEquals(ROCKET, SelectionParser.parse(cards("3 JOKER JOKER")).type());
		// Of the pairs 4 4 and J J, the 4s become the wing.
		assertEquals("TRIP_ONE[NINE, NINE, NINE, FOUR, FOUR]",
				show(java.util.Collections.singletonList(SelectionParser.parse(cards("9 9 9 4 4 J J")))));
	}

	@Test
	public void hintsWhenBeating() {
		// One single per rank above 5, none taken from the six bomb, and the bomb after them.
		assertEquals("SINGLE[NINE] SINGLE[KING] BOMB[SIX, SIX, SIX, SIX]",
				show(BeatMoveFinder.findAll(cards("4 9 9 K K K 6 6 6 6"), group("5"))));
		// Nothing in 3 4 A beats a 2: an empty list, not null.
		assertTrue(BeatMoveFinder.findAll(cards("3 4 A"), group("2")).isEmpty());
		// The selected 8 completes to 4..8, though 5..9 would also hold it and beat 3..7.
		assertEquals("SING_STRAIGHT[FOUR, FIVE, SIX, SEVEN, EIGHT]", show(java.util.Collections.singletonList(
				SelectionCompleter.completeBeating(cards("8").toArray(new Poker[0]), cards("4 5 6 7 8 9 J"),
						group("3 4 5 6 7")))));
		// The pair is played and the loose 3 and 4 are left.
		assertEquals(DUAL, SelectionParser.parseBeating(cards("9 9 3 4"), group("8 8")).type());
		// of several beating groups in a selection the lowest is played
		assertEquals("DUAL[NINE, NINE]", show(java.util.Collections.singletonList(
				SelectionParser.parseBeating(cards("9 9 J J"), group("8 8")))));
		assertEquals("SINGLE[NINE]", show(java.util.Collections.singletonList(
				SelectionParser.parseBeating(cards("4 9"), group("5")))));
		assertEquals(SING_STRAIGHT, SelectionParser.parseBeating(cards("4 5 6 7 8"), group("3 4 5 6 7")).type());
		// wings never reuse a rank of the longer triple chain they are cut from
		assertEquals("TRIP_STRAIGHT_WING[SIX, SIX, SIX, SEVEN, SEVEN, SEVEN, EIGHT, EIGHT, EIGHT, THREE, FOUR, KING]",
				show(java.util.Collections.singletonList(SelectionParser.parseBeating(
						cards("6 6 6 7 7 7 8 8 8 9 9 9 3 4 K"), group("3 3 3 4 4 4 5 5 5 9 10 J")))));
	}
}
