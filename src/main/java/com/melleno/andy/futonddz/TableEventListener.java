package com.melleno.andy.futonddz;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.ScoreResult;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.TableListener;
import com.ddz.assets.res.Drawables;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.melleno.andy.futonddz.domain.PlayerProfile;
import com.melleno.andy.futonddz.frameanimation.FrameFactory;
import com.melleno.andy.futonddz.view.ActionButtonView;

/**
 * The table listener: it shows each event of the round on the screen. Events of the human's own
 * moves come on the work thread, the others on the main thread.
 */
final class TableEventListener implements TableListener {

	/** The bid status images for a pass and the bids 1 to 3. */
	private static final int[] BID_IMAGES = { Drawables.choice_text_fourth, Drawables.choice_text_first,
			Drawables.choice_text_second, Drawables.choice_text_third };

	final DdzGameEngine engine;

	TableEventListener(DdzGameEngine engine) {
		this.engine = engine;
	}

	public final void onGameStart() {
		engine.bidChoicePanel.setAlpha(0);
		engine.landlordBanner.showHand(engine.table.getBottomCards().toArray(new Poker[0]));
		engine.landlordBanner.setAlpha(255);
		engine.humanHand.resetHand();
		showCardBacks(engine);
		engine.showMultiplier(engine.table.getScoreConfig().computeMultiplier());
		if (GameConfig.getInstance().isHintAvailable()) {
			engine.updateRemainingCards();
		}
		engine.refreshViewRoot();
	}

	public final void onBid(int seat) {
		GameSituation bidder = engine.table.getSeats()[seat];
		startTimer(bidder);
		if (bidder == engine.humanSeat) {
			engine.bidChoicePanel.setAlpha(255);
		}
		engine.notifyBid(seat);
		engine.refreshViewRoot();
	}

	/**
	 * The seat's bid and last Pass signs go. An AI seat moves at once, so only the human's turn
	 * shows the timer and the turn panel; Pass stays off while the human leads. A last single card
	 * plays itself.
	 */
	public final void onTurnStart(GameSituation player) {
		DdzGameEngine.getStatusIconFor(engine, player).setAlpha(0);
		DdzGameEngine.getActionIconFor(engine, player).setAlpha(0);
		engine.tableCards.showPlay(player, null);
		if (player == engine.humanSeat) {
			DdzGameEngine.clearHintMoves(engine);
			DdzGameEngine.resetHintIndex(engine);
			if (player.hand().size() == 1) {
				engine.playSingleCard();
				return;
			}
			startTimer(player);
			DdzGameEngine.refreshPlayButton(engine);
			engine.passButton.setChecked(engine.table.getLastPlay() == null);
			engine.turnPanel.setAlpha(255);
		}
		engine.refreshViewRoot();
	}

	public final void onBidUpdated(GameSituation player, int bid) {
		ActionButtonView icon = DdzGameEngine.getStatusIconFor(engine, player);
		icon.setForeground(BID_IMAGES[bid]);
		icon.setAlpha(255);
		engine.activeTimer.setAlpha(0);
		if (player == engine.humanSeat) {
			engine.bidChoicePanel.setAlpha(0);
		}
		engine.showMultiplier(engine.table.getBid());
		engine.refreshViewRoot();
	}

	public final void onCardPlayed(GameSituation player, CardGroup card) {
		showMove(player, card);
	}

	public final void onTurnEnd(GameSituation player) {
		engine.refreshViewRoot();
	}

	public final void onCardResponse(GameSituation player, CardGroup response) {
		showMove(player, response);
	}

	/**
	 * null: nobody bid and the new hands are dealt. Otherwise the round is scored: the coins move,
	 * the human's are saved with the records, and the scores, the record board and the round-end
	 * panel follow one another (RecordBoardTask, RoundEndPanelTask).
	 */
	public final void onRoundEnd(GameSituation player) {
		if (player == null) {
			engine.hideStatusIcons();
			engine.humanHand.resetHand();
			showCardBacks(engine);
			return;
		}
		DdzGameEngine.stopGame(engine);
		engine.turnPanel.setAlpha(0);
		engine.activeTimer.setAlpha(0);
		ScoreResult result = engine.table.getScoreResult();
		if (result.isSpring()) {
			DdzGameEngine.playFrameAnimation(engine, FrameFactory.FrameType.SPRING);
		}
		engine.humanWon = player.isLandlord() == engine.humanSeat.isLandlord();
		GameSituation next = engine.table.nextSeat(engine.humanSeat);
		engine.cardLeftPanel.setCards(next.hand());
		engine.cardRightPanel.setCards(engine.table.nextSeat(next).hand());
		engine.cardLeftPanel.setAlpha(255);
		engine.cardRightPanel.setAlpha(255);
		int coins = engine.players[0].getCoins();
		int[] scores = { result.getSeat0Score(), result.getSeat1Score(), result.getSeat2Score() };
		for (int i = 0; i < scores.length; i++) {
			engine.players[i].setCoins(engine.players[i].getCoins() + scores[i]);
		}
		// a lost round takes at most the coins the human holds
		engine.players[0].setCoins(Math.max(0, engine.players[0].getCoins()));
		PlayerProfile.save(engine.activity, engine.players[0]);
		engine.recordStore.addResult(engine.humanWon);
		engine.playerDataStore.recordCoins(engine.players[0].getCoins());
		// a round played with the card counter uses up one of its uses
		if (GameConfig.getInstance().isHintAvailable()) {
			GameConfig.getInstance().useHint();
		}
		engine.showRoundScores();
		engine.showCardCountTween(coins, engine.players[0].getCoins());
	}

	public final void onMoveMade(GameSituation player, CardGroup group) {
		if (player == engine.humanSeat) {
			engine.activeTimer.setAlpha(0);
			engine.turnPanel.setAlpha(0);
			engine.humanHand.resetHand();
		} else {
			showCardBacks(engine);
		}
		if (GameConfig.getInstance().isHintAvailable()) {
			engine.updateRemainingCards();
		}
	}

	/**
	 * Lays the move on the table; a pass shows the seat's Pass sign, a bomb or the rocket plays its
	 * animation and raises the multiplier.
	 */
	private void showMove(GameSituation player, CardGroup group) {
		engine.tableCards.showPlay(player, group);
		if (group == null) {
			DdzGameEngine.getActionIconFor(engine, player).setAlpha(255);
		} else if (group.type() == CardType.BOMB || group.type() == CardType.ROCKET) {
			DdzGameEngine.playFrameAnimation(engine,
					group.type() == CardType.BOMB ? FrameFactory.FrameType.BOMB : FrameFactory.FrameType.ROCKET);
			engine.showMultiplier(engine.table.getScoreConfig().computeMultiplier());
		}
	}

	/**
	 * The side seats' card counts on their card backs.
	 */
	static void showCardBacks(DdzGameEngine engine) {
		GameSituation next = engine.table.nextSeat(engine.humanSeat);
		engine.leftCardBack.setCount(next.hand().size());
		engine.rightCardBack.setCount(engine.table.nextSeat(next).hand().size());
	}

	/**
	 * Shows the seat's timer, hiding the one before; the human's time is the countdown's delay.
	 */
	private void startTimer(GameSituation seat) {
		if (engine.activeTimer != null) {
			engine.activeTimer.setAlpha(0);
		}
		GameSituation next = engine.table.nextSeat(engine.humanSeat);
		engine.activeTimer = seat == engine.humanSeat ? engine.bottomTimer
				: seat == next ? engine.leftTimer : engine.rightTimer;
		engine.activeTimer.setAlpha(255);
		DdzGameEngine.startTimerTick(engine, engine.countdownTask.delay);
		if (seat == engine.humanSeat) {
			engine.countdownTask.reset();
		}
	}
}
