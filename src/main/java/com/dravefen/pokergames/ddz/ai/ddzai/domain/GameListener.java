package com.dravefen.pokergames.ddz.ai.ddzai.domain;

/**
 * Callbacks fired as a game progresses. Each one receives the player the event concerns.
 */
public interface GameListener {
	void onGameStart();

	void onBid(int seat);

	void onTurnStart(GameSituation player);

	void onBidUpdated(GameSituation player, int bid);

	void onCardPlayed(GameSituation player, CardGroup card);

	void onTurnEnd(GameSituation player);

	void onCardResponse(GameSituation player, CardGroup response);

	void onRoundEnd(GameSituation player);

	void onMoveMade(GameSituation playerMove, CardGroup moveCards);
}
