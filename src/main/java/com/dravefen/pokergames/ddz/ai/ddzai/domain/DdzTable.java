package com.dravefen.pokergames.ddz.ai.ddzai.domain;

import android.os.Handler;
import android.os.Looper;

import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Runs rounds for three seats, seat i at index i. start() deals 17 cards each and 3 bottom cards
 * from the DeckSource (a RandomDeckSource unless set); after the deal delay the seats bid in turn
 * from seat 0, each once: 1 to 3 above the highest bid so far, or 0 to pass; a 3 ends the bidding.
 * The highest bidder becomes landlord and takes the bottom cards; when nobody bids the cards are
 * dealt again. The landlord leads after the deal delay, and each next turn starts the deal delay
 * after a move. A play must beat the last one (HandAnalyzer.findFirstWinner), any legal group
 * on a free table; after two passes the last player leads freely. The round ends when a hand is
 * empty.
 * <p>
 * AI seats bid the bid delay after their bid turn starts (from GameSituation.score()) and move as
 * soon as their turn starts (GameSituation.playCard on a free table, followCard otherwise); a
 * human seat waits for bid() and play(). Delays run through a Handler on the looper of the thread
 * that created the table, else the main looper. Every change runs under the table's lock, so
 * bid() and play() may come from any thread. Events go to the TableListener as it describes.
 * <p>
 * Scoring goes through the ScoreConfig: its base score (set by the caller, kept by reset()) times
 * its multiplier: the bid, doubled per bomb, for the rocket and for a spring. The landlord wins or
 * pays two shares, each farmer one. Each finished round is added up in the CardStore, if one is
 * set (see CardStore).
 */
public final class DdzTable {

	/**
	 * WAIT before start(), DEAL after a deal until bidding starts, BID, PLAY, and BILL once a
	 * round has ended.
	 */
	public enum DdzTableState {
		WAIT, DEAL, BID, PLAY, BILL
	}

	private final Handler handler;
	private final ScoreConfig scoreConfig = new ScoreConfig();
	/** The round's moves, passes left out. */
	private final List<PlayedMove> history = new ArrayList<PlayedMove>();
	private GameSituation[] seats;
	private TableListener listener;
	private CardStore cardStore;
	private DeckSource deckSource = new RandomDeckSource();
	private int dealDelay;
	private int bidDelay;

	private DdzTableState state = DdzTableState.WAIT;
	private List<Poker> bottomCards;
	/** The seat whose bid or move is awaited, else null. */
	private GameSituation current;
	private GameSituation bidder;
	private int bid;
	private int bids;
	private GameSituation landlord;
	private GameSituation lastSeat;
	private CardGroup lastPlay;
	private ScoreResult scoreResult;

	/**
	 * Seats the given situations (see setSeats) in state WAIT.
	 */
	public DdzTable(final GameSituation[] seats) {
		final Looper looper = Looper.myLooper();
		handler = new Handler(looper != null ? looper : Looper.getMainLooper());
		setSeats(seats);
	}

	/**
	 * Seats three situations, seat() 0 to 2 in that order, and builds their AI strategies. Call it
	 * before reset() and start(), never mid-round.
	 */
	public synchronized void setSeats(final GameSituation[] seats) {
		this.seats = seats;
		for (final GameSituation seat : seats) {
			seat.setTable(this);
			seat.initStrategies();
		}
	}

	public synchronized GameSituation[] getSeats() {
		return seats;
	}

	/**
	 * The seat after the given one in turn order: 0, 1, 2, 0.
	 */
	public synchronized GameSituation nextSeat(final GameSituation seat) {
		return seats[(seat.seat() + 1) % seats.length];
	}

	/**
	 * null stops the events.
	 */
	public synchronized void setTableListener(final TableListener listener) {
		this.listener = listener;
	}

	public synchronized void setDealDelay(final int dealDelay) {
		this.dealDelay = dealDelay;
	}

	public synchronized void setBidDelay(final int bidDelay) {
		this.bidDelay = bidDelay;
	}

	public synchronized void setCardStore(final CardStore cardStore) {
		this.cardStore = cardStore;
	}

	public synchronized void setDeckSource(final DeckSource deckSource) {
		this.deckSource = deckSource;
	}

	/**
	 * Set its base score for the room; read computeMultiplier() for the round's multiplier so far.
	 */
	public synchronized ScoreConfig getScoreConfig() {
		return scoreConfig;
	}

	public synchronized DdzTableState getState() {
		return state;
	}

	/**
	 * The play to beat, or null when the seat to move leads on a free table.
	 */
	public synchronized CardGroup getLastPlay() {
		return lastPlay;
	}

	/**
	 * null until bidding has decided.
	 */
	public synchronized GameSituation getLandlord() {
		return landlord;
	}

	/**
	 * The three bottom cards of the current deal, null in WAIT.
	 */
	public synchronized List<Poker> getBottomCards() {
		return bottomCards;
	}

	/**
	 * The highest bid so far, 0 while nobody has bid.
	 */
	public synchronized int getBid() {
		return bid;
	}

	/**
	 * The finished round's scores in BILL, else null.
	 */
	public synchronized ScoreResult getScoreResult() {
		return scoreResult;
	}

	/**
	 * Back to WAIT: drops pending steps, the seats' hands and roles, the bids and plays, and the
	 * ScoreConfig's factors (its base score stays).
	 */
	public synchronized void reset() {
		handler.removeCallbacksAndMessages(null);
		for (final GameSituation seat : seats) {
			seat.reset();
		}
		state = DdzTableState.WAIT;
		bottomCards = null;
		current = bidder = landlord = lastSeat = null;
		lastPlay = null;
		bid = 0;
		history.clear();
		scoreResult = null;
		final int baseScore = scoreConfig.getBaseScore();
		scoreConfig.reset();
		scoreConfig.setBaseScore(baseScore);
	}

	/**
	 * Deals a round (state DEAL; the hands are set when this returns) and starts the bidding after
	 * the deal delay. Call it in WAIT.
	 */
	public synchronized void start() {
		final List<Poker> deck = deckSource.shuffledDeck();
		for (int i = 0; i < seats.length; i++) {
			seats[i].setHand(new ArrayList<Poker>(deck.subList(17 * i, 17 * i + 17)));
		}
		bottomCards = new ArrayList<Poker>(deck.subList(51, 54));
		state = DdzTableState.DEAL;
		bidder = null;
		bid = 0;
		bids = 0;
		later(dealDelay, new Runnable() {
			@Override
			public void run() {
				bidTurn(seats[0]);
			}
		});
	}

	/**
	 * A human seat's bid, 0 to pass. Accepted only in its bid turn, and only 0 or a bid above the
	 * highest so far up to 3.
	 */
	public synchronized boolean bid(final GameSituation seat, final int score) {
		if (state != DdzTableState.BID || seat != current || score != 0 && (score <= bid || score > 3)) {
			return false;
		}
		current = null;
		bids++;
		if (score > 0) {
			bid = score;
			bidder = seat;
		}
		if (listener != null) {
			listener.onBidUpdated(seat, score);
		}
		if (bidder == null && bids == seats.length) {
			start();
			if (listener != null) {
				listener.onRoundEnd(null);
			}
		} else if (bid == 3 || bids == seats.length) {
			landlord = bidder;
			landlord.setLandlord(true);
			landlord.addHand(bottomCards);
			for (final GameSituation other : seats) {
				other.setMoves(null);
			}
			scoreConfig.setMultiplier(bid);
			state = DdzTableState.PLAY;
			if (listener != null) {
				listener.onGameStart();
			}
			later(dealDelay, new Runnable() {
				@Override
				public void run() {
					turn(landlord);
				}
			});
		} else {
			bidTurn(nextSeat(seat));
		}
		return true;
	}

	/**
	 * A human seat's move in its turn; null passes. A group is accepted when its cards are in the
	 * hand and form a legal group that beats the last play (any legal group on a free table); a
	 * pass is refused on a free table. The accepted group is the one the events carry.
	 */
	public synchronized boolean play(final GameSituation seat, final CardGroup group) {
		if (state != DdzTableState.PLAY || seat != current) {
			return false;
		}
		CardGroup move = null;
		if (group != null) {
			final List<Poker> cards = Arrays.asList(group.cards());
			if (!seat.hand().containsAll(cards) || (move = HandAnalyzer.findFirstWinner(cards, lastPlay)) == null) {
				return false;
			}
		} else if (lastPlay == null) {
			return false;
		}
		current = null;
		final boolean lead = lastPlay == null;
		if (move != null) {
			history.add(new PlayedMove(seat, move));
			lastPlay = move;
			lastSeat = seat;
			if (move.type() == CardType.BOMB) {
				scoreConfig.doubleBombs();
			} else if (move.type() == CardType.ROCKET) {
				scoreConfig.setRocket();
			}
		}
		for (final GameSituation other : seats) {
			other.onPlayed(seat, move);
		}
		if (listener != null) {
			if (lead) {
				listener.onCardPlayed(seat, move);
			} else {
				listener.onCardResponse(seat, move);
			}
			listener.onMoveMade(seat, move);
			listener.onTurnEnd(seat);
		}
		if (seat.hand().isEmpty()) {
			finish(seat);
		} else {
			later(dealDelay, new Runnable() {
				@Override
				public void run() {
					turn(nextSeat(seat));
				}
			});
		}
		return true;
	}

	private void bidTurn(final GameSituation seat) {
		state = DdzTableState.BID;
		current = seat;
		if (listener != null) {
			listener.onBid(seat.seat());
		}
		if (!seat.isHuman()) {
			later(bidDelay, new Runnable() {
				@Override
				public void run() {
					final double score = seat.score();
					final int wanted = score >= 0.7 ? 3 : score >= 0.55 ? 2 : score >= 0.45 ? 1 : 0;
					bid(seat, wanted > bid ? wanted : 0);
				}
			});
		}
	}

	private void turn(final GameSituation seat) {
		current = seat;
		if (seat == lastSeat) {
			lastPlay = null;
		}
		if (listener != null) {
			listener.onTurnStart(seat);
		}
		if (!seat.isHuman()) {
			final CardGroup move = lastPlay == null ? seat.playCard() : seat.followCard(lastSeat, lastPlay);
			if (!play(seat, move)) {
				Log.error("refused " + move + " from " + seat);
				play(seat, lastPlay == null
						? HandAnalyzer.classify(Collections.singletonList(seat.hand().get(seat.hand().size() - 1))) : null);
			}
		}
	}

	private void finish(final GameSituation winner) {
		state = DdzTableState.BILL;
		int losingMoves = 0;
		for (final PlayedMove move : history) {
			if (move.situation.isLandlord() != winner.isLandlord()) {
				losingMoves++;
			}
		}
		final boolean spring = losingMoves <= (winner.isLandlord() ? 0 : 1);
		scoreConfig.setSpring(spring);
		final int share = scoreConfig.getBaseScore() * scoreConfig.computeMultiplier();
		final int[] scores = new int[seats.length];
		for (final GameSituation seat : seats) {
			final int seatShare = seat.isLandlord() ? 2 * share : share;
			scores[seat.seat()] = seat.isLandlord() == winner.isLandlord() ? seatShare : -seatShare;
		}
		scoreResult = new ScoreResult(scores, spring);
		if (cardStore != null) {
			cardStore.put("rounds", String.valueOf(stored("rounds") + 1));
			for (int i = 0; i < scores.length; i++) {
				cardStore.put("score" + i, String.valueOf(stored("score" + i) + scores[i]));
			}
		}
		if (listener != null) {
			listener.onRoundEnd(winner);
		}
	}

	private int stored(final String key) {
		final String value = cardStore.get(key);
		return value == null ? 0 : Integer.parseInt(value);
	}

	private void later(final int delay, final Runnable step) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				synchronized (DdzTable.this) {
					step.run();
				}
			}
		}, delay);
	}
}
