package com.dravefen.pokergames.ddz.ai.ddzai.domain;

/**
 * Callbacks fired as a game progresses. Each one receives the player the event concerns.
 * <p>
 * DdzTable calls them on its looper thread (the thread that created the table, else the main
 * thread), except the events that DdzTable.bid and DdzTable.play cause: those come on the
 * caller's thread before the call returns. Every call is made while the table holds its lock, so
 * a listener may read the table but must not wait for another thread that calls it.
 * <p>
 * A round runs: start() deals (17 cards each, 3 bottom cards); after the deal delay onBid for the
 * first bidder, then onBidUpdated and the next onBid for each seat. When nobody bids the cards are
 * dealt again: onRoundEnd(null) fires with the new hands in place and bidding starts over after
 * the deal delay. Once the landlord is decided: onGameStart, then per turn onTurnStart,
 * onCardPlayed or onCardResponse, onMoveMade, onTurnEnd, until onRoundEnd(winner).
 */
public interface TableListener {
	/**
	 * The landlord is decided and holds the bottom cards; play begins (state PLAY). The landlord's
	 * turn starts after the deal delay.
	 */
	void onGameStart();

	/**
	 * It is this seat's turn to bid (seat index 0 to 2). An AI seat bids after the bid delay; a
	 * human seat bids through DdzTable.bid.
	 */
	void onBid(int seat);

	/**
	 * It is this seat's turn to play. An AI seat moves at once; a human seat through DdzTable.play.
	 * DdzTable.getLastPlay() is null when the seat leads on a free table.
	 */
	void onTurnStart(GameSituation player);

	/**
	 * The seat bid 1 to 3, or 0 for a pass. DdzTable.getBid() already holds the highest bid.
	 */
	void onBidUpdated(GameSituation player, int bid);

	/**
	 * The seat led this group on a free table.
	 */
	void onCardPlayed(GameSituation player, CardGroup card);

	/**
	 * After onMoveMade: the seat's move is over; the next seat's turn starts after the deal delay
	 * unless the round has ended.
	 */
	void onTurnEnd(GameSituation player);

	/**
	 * The seat answered the last play with this group, or passed (null).
	 */
	void onCardResponse(GameSituation player, CardGroup response);

	/**
	 * The seat's hand is empty: state BILL, DdzTable.getScoreResult() is ready. null means that
	 * nobody bid and the cards were dealt again (state DEAL).
	 */
	void onRoundEnd(GameSituation player);

	/**
	 * After every move, lead or answer; null for a pass. The group's cards have left the hand.
	 */
	void onMoveMade(GameSituation player, CardGroup move);
}
