/*
 * Drives a three-seat card table through bidding, play and scoring on Robolectric's main looper.
 * table() builds and starts the table and records listener calls in events. idle() advances the
 * looper clock so that delayed steps run, and playToEnd() steps to the BILL state and checks the
 * scores. Tests compare events, scores, stored values or the results of human calls.
 */
package com.dravefen.pokergames.ddz.ai;

import static com.dravefen.pokergames.ddz.ai.HandRulesTest.cards;
import static com.dravefen.pokergames.ddz.ai.HandRulesTest.group;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable.DdzTableState;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DeckSource;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.FileCardStore;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.ScoreResult;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.TableListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DdzTableTest {

	/** Seat 0: rocket, bombs of 2, A and K, three queens; the farmers split 3 to 10 and two jacks; bottom Q J J. */
	private static final List<Poker> SPRING_DECK = cards("JOKER JOKER 2 2 2 2 A A A A K K K K Q Q Q"
			+ " 3 3 4 4 5 5 6 6 7 7 8 8 9 9 10 10 J 3 3 4 4 5 5 6 6 7 7 8 8 9 9 10 10 J Q J J");

	private final List<String> events = new ArrayList<String>();
	private final GameSituation[] seats = new GameSituation[3];
	private DdzTable table;

	/**
	 * Seats below humans are human. Each deal takes the queue's head while more than one deck
	 * remains, then repeats the last, so with two decks every later deal uses the second. Copies
	 * are dealt, leaving the test's lists unchanged.
	 */
	private DdzTable table(final int humans, final List<Poker>... decks) {
		for (int i = 0; i < 3; i++) {
			seats[i] = new GameSituation("seat" + i, i, i < humans);
		}
		table = new DdzTable(seats);
		table.setDealDelay(1000);
		table.setBidDelay(3000);
		final List<List<Poker>> queue = new ArrayList<List<Poker>>(Arrays.asList(decks));
		table.setDeckSource(new DeckSource() {
			@Override
			public List<Poker> shuffledDeck() {
				return new ArrayList<Poker>(queue.size() > 1 ? queue.remove(0) : queue.get(0));
			}
		});
		table.setTableListener(new TableListener() {
			public void onGameStart() {
				events.add("start");
			}
			public void onBid(int seat) {
				events.add("bid" + seat);
			}
			public void onTurnStart(GameSituation player) {
			}
			public void onBidUpdated(GameSituation player, int bid) {
				events.add(player.name() + " bids " + bid);
			}
			public void onCardPlayed(GameSituation player, CardGroup card) {
			}
			public void onTurnEnd(GameSituation player) {
			}
			public void onCardResponse(GameSituation player, CardGroup response) {
			}
			public void onRoundEnd(GameSituation player) {
				events.add("end " + (player == null ? null : player.name()));
			}
			public void onMoveMade(GameSituation player, CardGroup move) {
				// BOMB and every type declared after it count.
				if (move != null && move.type().compareTo(CardType.BOMB) >= 0) {
					events.add("bomb");
				}
			}
		});
		table.reset();
		table.start();
		return table;
	}

	private void idle(final int seconds) {
		// Advances the main looper's clock by whole seconds, running each task that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private ScoreResult playToEnd() {
		for (int i = 0; i < 200 && table.getState() != DdzTableState.BILL; i++) {
			idle(1);
		}
		assertEquals(DdzTableState.BILL, table.getState());
		final ScoreResult result = table.getScoreResult();
		final int[] scores = { result.getSeat0Score(), result.getSeat1Score(), result.getSeat2Score() };
		// Zero-sum, and the landlord gets −2 times the next seat's score, so both farmers score
		// the same: a landlord at 3840 leaves each at −1920.
		assertEquals(0, scores[0] + scores[1] + scores[2]);
		assertEquals(-2 * scores[(table.getLandlord().seat() + 1) % 3], scores[table.getLandlord().seat()]);
		return result;
	}

	@Test
	public void aiSeatsPlayRoundsToAWinner() {
		final List<String> refused = new ArrayList<String>();
		// Collects every SEVERE message logged under "ddzai"; none is expected over all five
		// games.
		Logger.getLogger("ddzai").addHandler(new Handler() {
			public void publish(final LogRecord record) {
				if (record.getLevel() == Level.SEVERE) {
					refused.add(record.getMessage());
				}
			}
			public void flush() {
			}
			public void close() {
			}
		});
		for (long seed = 1; seed <= 5; seed++) {
			final List<Poker> deck = new ArrayList<Poker>(Arrays.asList(Poker.values()));
			Collections.shuffle(deck, new Random(seed));
			table(0, deck);
			playToEnd();
			GameSituation winner = null;
			for (final GameSituation seat : seats) {
				// Keeps the last seat with an empty hand, which the final event must name.
				winner = seat.hand().isEmpty() ? seat : winner;
			}
			assertEquals("end " + winner.name(), events.get(events.size() - 1));
		}
		assertEquals(Collections.emptyList(), refused);
	}

	@Test
	public void bombsRocketAndSpringMultiplyTheScore() {
		final String path = new File(System.getProperty("java.io.tmpdir"), "card" + System.nanoTime() + ".dat").getPath();
		table(0, SPRING_DECK).setCardStore(new FileCardStore(path));
		table.getScoreConfig().setBaseScore(10);
		final ScoreResult result = playToEnd();
		// Seat 0 bids 3 and nobody else bids; with the bottom Q J J it holds the rocket and bombs
		// of 2, A, K and Q, and the farmers never play.
		assertEquals(Arrays.asList("bid0", "seat0 bids 3", "start", "bomb", "bomb", "bomb", "bomb", "bomb", "end seat0"),
				events);
		assertTrue(result.isSpring());
		// 2 for the landlord paid by both farmers, base 10, bid 3, 2^5 = 32 for the five bombs, 2
		// for the spring: 3840.
		assertEquals(2 * 10 * 3 * 32 * 2, result.getSeat0Score());
		// A new store on the same path reads what the table wrote, so seat 1's score and the round
		// count reached the file.
		assertEquals(String.valueOf(result.getSeat1Score()), new FileCardStore(path).get("score1"));
		assertEquals("1", new FileCardStore(path).get("rounds"));
		new File(path).delete();
	}

	@Test
	public void humanBidsAndPlaysOnlyWhenLegal() {
		table(1, SPRING_DECK);
		idle(1);
		// Seat 1 cannot bid before seat 0, and 4 is refused while 3 is taken.
		assertFalse(table.bid(seats[1], 1));
		assertFalse(table.bid(seats[0], 4));
		assertTrue(table.bid(seats[0], 3));
		assertSame(seats[0], table.getLandlord());
		assertEquals(20, seats[0].hand().size());
		idle(1);
		final CardGroup mixed = new CardGroup();
		mixed.setType(CardType.DUAL);
		// The bottom is Q J J, so this marks a queen and a jack as DUAL; play refuses it by its
		// cards.
		mixed.setCards(table.getBottomCards().subList(0, 2).toArray(new Poker[0]));
		assertFalse(table.play(seats[0], null));
		// cards() takes the first two jacks in enum order, which this deck deals to seats 1 and 2.
		assertFalse(table.play(seats[0], group("J J")));
		assertFalse(table.play(seats[0], mixed));
		// The bottom's two jacks form a real pair.
		assertTrue(table.play(seats[0], HandAnalyzer.classify(table.getBottomCards().subList(1, 3))));
		assertFalse(table.play(seats[0], null));
		assertEquals(CardType.DUAL, table.getLastPlay().type());
		idle(3);
		// The farmers hold no pair above 10, so nothing beats J J, and three seconds later no last
		// play remains.
		assertNull(table.getLastPlay());
	}

	@Test
	public void dealsAgainWhenNobodyBids() {
		final List<Poker> second = new ArrayList<Poker>(SPRING_DECK);
		Collections.reverse(second);
		table(3, SPRING_DECK, second);
		idle(1);
		for (final GameSituation seat : seats) {
			assertTrue(table.bid(seat, 0));
		}
		assertEquals(Arrays.asList("bid0", "seat0 bids 0", "bid1", "seat1 bids 0", "bid2", "seat2 bids 0", "end null"),
				events);
		assertEquals(DdzTableState.DEAL, table.getState());
		// The redeal used the reversed deck: seat 0 holds its first 17 cards.
		assertTrue(seats[0].hand().containsAll(second.subList(0, 17)));
		idle(1);
		assertEquals("bid0", events.get(events.size() - 1));
	}
}
