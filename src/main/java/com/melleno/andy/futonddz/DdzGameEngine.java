/*
 * Runs one three-seat Dou Dizhu table on an Android canvas view as a single shared engine.
 * bindView creates the card stores; on the first bind startGame registers an AI strategy, builds a
 * DdzTable with the human at seat 0, and builds and lays out the views. Later binds only move the
 * existing view root and scheduled tasks to a new activity or view. startNewRound resets the views
 * and table, starts the table and hands on to RoundStartTask on the work thread. Table events come
 * in through a TableEventListener, human moves leave through showPlayedCards to HumanMoveTask, and
 * dialogs or other main-thread work are requested as numbered messages on messageHandler, while
 * round-end and exit paths read and write the shared GameConfig singleton.
 */
package com.melleno.andy.futonddz;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;

import com.dravefen.canvasgame.CanvasGameApplication;
import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.service.SoundService;
import com.dravefen.canvasgame.settings.GameSettings;
import com.dravefen.canvasgame.ui.UiElement;
import com.dravefen.canvasgame.ui.ViewRoot;
import com.dravefen.canvasgame.util.GravityUtils;
import com.dravefen.canvasgame.util.LayoutUtils;
import com.dravefen.canvasgame.view.BlankView;
import com.dravefen.canvasgame.view.ChildContainerView;
import com.dravefen.canvasgame.view.ColorRectView;
import com.dravefen.canvasgame.view.LabelView;
import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardStore;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable.DdzTableState;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.FileCardStore;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.PokerRank;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.RandomDeckSource;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.ScoreResult;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.TableListener;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.AiStrategyRegistry;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.DefaultAiStrategy;
import com.dravefen.pokergames.ddz.ai.hint.BeatMoveFinder;
import com.dravefen.pokergames.ddz.ai.hint.LeadMoveFinder;
import com.dravefen.pokergames.ddz.ai.hint.SelectionCompleter;
import com.dravefen.pokergames.ddz.ai.hint.SelectionParser;
import com.ddz.assets.res.Drawables;
import com.melleno.andy.futonddz.ai.strategy.FutonAiStrategy;
import com.melleno.andy.futonddz.anim.CountTween;
import com.melleno.andy.futonddz.anim.FloatUpAnimation;
import com.melleno.andy.futonddz.anim.RevealImages;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.melleno.andy.futonddz.domain.PlayerDataCardStore;
import com.melleno.andy.futonddz.domain.PlayerProfile;
import com.melleno.andy.futonddz.domain.RecordCardStore;
import com.melleno.andy.futonddz.domain.RoundInfo;
import com.melleno.andy.futonddz.domain.ScoreCardStore;
import com.melleno.andy.futonddz.frameanimation.FrameAnimation;
import com.melleno.andy.futonddz.frameanimation.FrameFactory;
import com.melleno.andy.futonddz.service.DownloadService;
import com.melleno.andy.futonddz.stats.PlayTimeRecorder;
import com.melleno.andy.futonddz.stats.SessionTracker;
import com.melleno.andy.futonddz.view.ActionButtonView;
import com.melleno.andy.futonddz.view.AlphaImageView;
import com.melleno.andy.futonddz.view.FadingRoomBannerView;
import com.melleno.andy.futonddz.view.RoomBannerView;
import com.melleno.andy.futonddz.view.RecordBoardView;
import com.melleno.andy.futonddz.view.SlidingRoomBannerView;
import com.melleno.andy.futonddz.view.BurstRoomBannerView;
import com.melleno.andy.futonddz.view.RoundScoreView;
import com.melleno.andy.futonddz.view.BitmapCache;
import com.melleno.andy.futonddz.view.CardAnimationView;
import com.melleno.andy.futonddz.view.CardCountView;
import com.melleno.andy.futonddz.view.ChoiceContainerView;
import com.melleno.andy.futonddz.view.CountDigitView;
import com.melleno.andy.futonddz.view.DdzGameView;
import com.melleno.andy.futonddz.view.DeckView;
import com.melleno.andy.futonddz.view.HumanHandView;
import com.melleno.andy.futonddz.view.MultiplierBadgeView;
import com.melleno.andy.futonddz.view.PlayerView;
import com.melleno.andy.futonddz.view.PokerHandView;
import com.melleno.andy.futonddz.view.ProgressFrameView;
import com.melleno.andy.futonddz.view.RankLabelView;
import com.melleno.andy.futonddz.view.ResourceImageView;
import com.melleno.andy.futonddz.view.RoundFrameView;
import com.melleno.andy.futonddz.view.SideHandView;
import com.melleno.andy.futonddz.view.TableCardsView;
import com.melleno.andy.futonddz.view.TimerView;
import com.melleno.andy.futonddz.view.UiDimensions;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 斗地主游戏引擎
 */
public final class DdzGameEngine {

	/**
	 * The one engine: getInstance creates it on first use and release clears it, so the next
	 * getInstance builds a fresh engine.
	 */
	private static DdzGameEngine instance;
	/**
	 * SideHandView for seat 2; it is built hidden and hidden again at every new round.
	 */
	SideHandView cardRightPanel;
	/**
	 * SideHandView for seat 1, hidden at start and at every new round like cardRightPanel.
	 */
	SideHandView cardLeftPanel;
	PokerHandView landlordBanner;
	/**
	 * Card-back counters for the two side seats; startNewRound sets both to 0, and their position
	 * decides where refreshHandMarkers and refreshPlayerCounters place labels outside the WAIT
	 * state.
	 */
	CardCountView leftCardBack;
	CardCountView rightCardBack;
	/**
	 * Name labels for players[1] and players[2]; refreshHandMarkers moves them depending on the
	 * table state.
	 */
	private LabelView leftHandMarker;
	private LabelView rightHandMarker;
	TimerView leftTimer;
	TimerView rightTimer;
	/** The human's turn timer, right of the human's player view. */
	TimerView bottomTimer;
	/**
	 * Whichever timer startTimerTick updates; it must hold a timer before that call, since
	 * startTimerTick dereferences it without a check.
	 */
	TimerView activeTimer;
	/** 叫分 */
	private ActionButtonView bidOption1;
	private ActionButtonView bidOption2;
	private ActionButtonView bidOption3;
	private ActionButtonView bidOption4;
	/**
	 * Holds the four bid options in a row; it is built hidden.
	 */
	ChildContainerView bidChoicePanel;
	ActionButtonView passButton;
	private ActionButtonView hintButton;
	ActionButtonView playButton;
	/**
	 * Holds passButton, hintButton and playButton; showPlayedCards hides it as soon as a move is
	 * handed to the work thread.
	 */
	ChildContainerView turnPanel;
	/** ai辅助的所有建议 */
	List<CardGroup> hintMoves;
	/** 玩家构造信息 */
	PlayerProfile[] players;
	private ActionButtonView leftDealButton;
	private ActionButtonView rightDealButton;
	private ActionButtonView bottomDealButton;
	/**
	 * Replaced by bindView when a later bind brings a different activity.
	 */
	Activity activity;
	/**
	 * Full-screen overlay (long side by short side) that stays hidden until playFrameAnimation
	 * shows it.
	 */
	CardAnimationView frameAnimationView;
	private RoomBannerView roomBanner;
	private BurstRoomBannerView burstRoomBanner;
	private SlidingRoomBannerView slidingRoomBanner;
	private FadingRoomBannerView fadingRoomBanner;
	private RecordBoardView recordBoard;
	private ActionButtonView dealButton;
	/**
	 * Badge on the card-counter button that shows the hint count; refreshBidHint shows or hides
	 * it.
	 */
	private AlphaImageView proposalLabelSlot;
	private CountDigitView proposalLabelSlot2;
	/**
	 * All four stores are created together by the first bindView and all open the same card.dat
	 * file in the game folder.
	 */
	PlayerDataCardStore playerDataStore;
	ScoreCardStore scoreStore;
	RecordCardStore recordStore;
	CardStore cardStore;
	private ActionButtonView bottomSideButton;
	private ProgressFrameView bottomDealProgress;
	private ProgressFrameView bottomSideProgress;
	MultiplierBadgeView multiplierBadgeA;
	MultiplierBadgeView multiplierBadgeB;
	RoundFrameView roundFrame;
	AlphaImageView leftNameLabel;
	private AlphaImageView leftAvatar;
	private AlphaImageView rightAvatarAlt;
	CountDigitView leftCardCount;
	private CountDigitView rightCardCount;
	private CountDigitView bottomCardCount;
	AlphaImageView leftDealBadge;
	AlphaImageView rightDealBadge;
	AlphaImageView bottomDealBadge;
	AlphaImageView bottomSideBadge;
	/** 斗地主游戏视图 */
	DdzGameView gameView;
	/** 关联的主线程消息控制器 */
	Handler messageHandler;
	/** 斗地主控制器 */
	DdzTable table;
	/**
	 * bottomPlayer shows seat 0, leftPlayer seat 1 and rightPlayer seat 2, each drawn from
	 * humanSeat's point of view.
	 */
	private PlayerView bottomPlayer;
	PlayerView rightPlayer;
	PlayerView leftPlayer;
	private ActionButtonView primaryButton;
	private ActionButtonView secondaryButton;
	/**
	 * secondaryCover and secondaryMask get copies of secondaryButton's bounds, so they cover
	 * exactly that button.
	 */
	AlphaImageView secondaryCover;
	private AlphaImageView secondaryMask;
	/**
	 * Holds the two round-end buttons and the coin display; startNewRound hides it and resumeGame
	 * shows it.
	 */
	BlankView roundEndPanel;
	private CountDigitView coinsLabel;
	private AlphaImageView coinsIcon;
	HumanHandView humanHand;
	TableCardsView tableCards;
	DeckView deckPanel;
	/** 游戏主人公 */
	GameSituation humanSeat;
	/**
	 * One status icon and one action icon per seat; getStatusIconFor and getActionIconFor map a
	 * seat to its icon.
	 */
	ActionButtonView rightStatusIcon;
	ActionButtonView leftStatusIcon;
	ActionButtonView bottomStatusIcon;
	ActionButtonView rightActionIcon;
	ActionButtonView leftActionIcon;
	ActionButtonView bottomActionIcon;
	/**
	 * Flipped by the first bindView through compareAndSet, so startGame runs only once for each
	 * engine instance and resumeGame does nothing before it.
	 */
	private AtomicBoolean initialized = new AtomicBoolean(false);
	/** ai建议下标，用于轮询辅助 */
	int hintIndex = 0;
	/**
	 * Set from outside by setRoundInfo; calcMaxBet, showMultiplier, startNewRound and
	 * checkBeforeNextRound read it without a null check.
	 */
	RoundInfo roundInfo = null;
	/** 是否第一局游戏标志 **/
	private boolean firstRoundFlag = true;
	/**
	 * Null until a round result is stored, then true for a human win and false for a loss;
	 * hasHumanWon treats null as a loss.
	 */
	Boolean humanWon = null;
	/**
	 * Built only when proposalEnabled is set in GameConfig; otherwise it stays null.
	 */
	ChoiceContainerView proposalPanel = null;
	private AlphaImageView proposalLabelA = null;
	private AlphaImageView proposalLabelB = null;
	private AlphaImageView proposalLabelC = null;
	private ActionButtonView counterButton = null;
	private AlphaImageView unusedLabelAlt = null;
	/**
	 * These three arrays have one slot per PokerRank, and slot i stands for rank values()[length -
	 * 1 - i] in each of them.
	 */
	private RankLabelView[] rankLabelViews = new RankLabelView[PokerRank.values().length];
	private CountDigitView[] cardCounterViews = new CountDigitView[PokerRank.values().length];
	private ColorRectView[] rankTints = new ColorRectView[PokerRank.values().length];
	/**
	 * The card-counter panel that initInableViews builds; it stays hidden until refreshHandPanel
	 * shows it.
	 */
	ResourceImageView bottomBadge = null;
	boolean gameRunning = true;
	/**
	 * One label per reveal slot; the burst banner and the record board both play with this same
	 * array.
	 */
	private AlphaImageView[] revealLabels = new AlphaImageView[BurstRoomBannerView.REVEAL_SLOTS.length];
	/**
	 * One plus view and one minus view per seat; showRoundScores uses one of each pair per round,
	 * chosen by the sign of the score.
	 */
	private RoundScoreView[] plusScoreViews = new RoundScoreView[3];
	private RoundScoreView[] minusScoreViews = new RoundScoreView[3];
	/**
	 * Set only by release; once set, download progress updates are ignored.
	 */
	private boolean exiting = false;
	/**
	 * Each task holds this engine. startGame schedules countdownTask and hintRefreshTask on the
	 * game view, and bindView schedules them again on any new view.
	 */
	CountdownTask countdownTask = new CountdownTask(this);
	private HintRefreshTask hintRefreshTask = new HintRefreshTask(this);
	private TableListener tableListener = new TableEventListener(this);

	/**
	 * Private, so getInstance is the only way to get an engine.
	 */
	private DdzGameEngine() {
	}

	/**
	 * Order matters here. The exiting flag makes later download callbacks to showDownloadProgress
	 * return early. Detaching the listener stops table events reaching this engine. Clearing
	 * instance makes the next getInstance build a new engine, so startGame runs again. This must
	 * only be called after startGame has created table.
	 */
	private static void release() {
		if (instance != null) {
			instance.exiting = true;
			instance.table.setTableListener(null);
			instance = null;
		}
	}

	/**
	 * 一局结束后检查房间、金币等状态，返回是否可以直接开始下一局
	 */
	static boolean checkBeforeNextRound(DdzGameEngine engine) {
		// Drops any notice left from before this check.
		GameConfig.getInstance().pendingNotice = null;
		// Coins are read once here; every branch below compares against this snapshot.
		int coins = ((GameApplication) engine.activity.getApplication()).getPlayerInfo().getCoins();
		// The dirty flag is consumed here, so the room refresh it asks for runs once.
		if (GameConfig.getInstance().roomsDirty) {
			GameConfig.getInstance().roomsDirty = false;
			GameConfig.getInstance().refreshRooms(coins);
		}
		// Room unlocking only applies after a round result exists (humanWon not null) and
		// while not all rooms are unlocked.
		if (!GameConfig.getInstance().allRoomsUnlocked && engine.humanWon != null) {
			// A win unlocks rooms up to and including the current one: winning in the room at
			// index 2 sets unlockedRoomCount to 3, saves, and lets the next round start.
			int roomIndex = RoundInfo.indexOf(engine.roundInfo);
			if (engine.hasHumanWon() && !GameConfig.getInstance().allRoomsUnlocked) {
				GameConfig.getInstance().unlockedRoomCount = roomIndex + 1;
				GameConfig.getInstance().save(engine.activity);
				GameConfig.getInstance().refreshRooms(coins);
				return true;
			}
			// The first loss before all rooms are unlocked posts message 24 once;
			// unlockPromptShown is saved, so this branch does not fire again, and
			// promptShownThisRound blocks the coin prompt below for this round.
			if (!engine.hasHumanWon() && !GameConfig.getInstance().unlockPromptShown) {
				GameConfig.getInstance().promptShownThisRound = true;
				GameConfig.getInstance().unlockPromptShown = true;
				GameConfig.getInstance().save(engine.activity);
				engine.messageHandler.obtainMessage(24).sendToTarget();
				return false;
			}
		}
		// After a loss with every room unlocked, message 29 (arg1 1) goes out when coins fall
		// below the current room's minimum and that room is not the lowest. Example: room minimum
		// 10000, coins 6000, lowest room 1000, so the prompt is posted, once per round.
		if (engine.humanWon != null && !engine.humanWon
				&& GameConfig.getInstance().allRoomsUnlocked
				&& engine.roundInfo.minCoins > coins
				&& engine.roundInfo.minCoins > RoundInfo.ROOMS[0].minCoins
				&& !GameConfig.getInstance().promptShownThisRound) {
			GameConfig.getInstance().promptShownThisRound = true;
			Message message = engine.messageHandler.obtainMessage(29);
			message.arg1 = 1;
			message.sendToTarget();
			return false;
		}
		// Checked after the prompts, so a round that posts message 24 or 29 returns false before
		// the bankrupt path.
		if (coins < GameConfig.MIN_COINS) {
			GameConfig.getInstance().markBankrupt();
			engine.messageHandler.obtainMessage(23).sendToTarget();
			return false;
		}
		// After a win with every room unlocked, the room list is refreshed when the coins now
		// qualify for a room with a higher minimum than the current one.
		if (engine.humanWon != null && engine.humanWon
				&& GameConfig.getInstance().allRoomsUnlocked
				&& GameConfig.getInstance().getRoomForCoins(coins).minCoins > getInstance().roundInfo.minCoins) {
			GameConfig.getInstance().refreshRooms(coins);
		}
		// A notice still pending at this point stops the automatic next round and posts message
		// 19.
		if (GameConfig.getInstance().hasPendingNotice()) {
			engine.messageHandler.obtainMessage(19).sendToTarget();
			return false;
		}
		return true;
	}

	public static DdzGameEngine getInstance() {
		if (instance == null) {
			instance = new DdzGameEngine();
		}
		return instance;
	}

	/**
	 * 按座位取对应的出牌提示图标
	 */
	static ActionButtonView getActionIconFor(DdzGameEngine engine, GameSituation seat) {
		ActionButtonView icon;
		if (seat == engine.humanSeat) {
			icon = engine.bottomActionIcon;
		} else {
			// The seat after the human gets the left icon and the remaining seat the right icon;
			// with the human at seat 0, seat 1 maps to leftActionIcon and seat 2 to
			// rightActionIcon.
			GameSituation next = engine.table.nextSeat(engine.humanSeat);
			if (next == null) {
				throw new IllegalArgumentException();
			}
			icon = next == seat ? engine.leftActionIcon : engine.rightActionIcon;
		}
		return icon;
	}

	/**
	 * 开始游戏，需要同时在AI中注册相关游戏对象
	 * 
	 * @param activity
	 * @param gv
	 */
	private void startGame(Activity activity, DdzGameView gv) {
		// The strategy is registered before the table exists, and this only runs inside startGame,
		// so the choice holds for the life of this engine.
		if (GameConfig.getInstance().useFutonAi) {
			AiStrategyRegistry.register(new FutonAiStrategy());
		} else {
			AiStrategyRegistry.register(new DefaultAiStrategy());
		}
		this.activity = activity;
		this.gameView = gv;

		// Needs activity already set, because loadPlayers reads the application from it.
		loadPlayers();

		// Array order gives the seat order, and only the human's seat is built with the true flag.
		humanSeat = new GameSituation(players[0].getName(), 0, true);
		GameSituation nextSeat = new GameSituation(players[1].getName(), 1, false);
		GameSituation leftSeat = new GameSituation(players[2].getName(), 2, false);
		GameSituation[] situations = { humanSeat, nextSeat, leftSeat };
		table = new DdzTable(situations);
		// The listener is attached right after the table is built, before any table setup.
		table.setTableListener(tableListener);

		table.setDealDelay(1000);
		table.setBidDelay(3000);
		// cardStore was created by bindView before it called startGame.
		table.setCardStore(cardStore);

		// Each PlayerView gets its seat, the human's seat as the viewpoint, and the matching
		// profile.
		bottomPlayer = new PlayerView(gameView.getViewRoot(),
				humanSeat, humanSeat, players[0], this.activity);
		leftPlayer = new PlayerView(gameView.getViewRoot(), nextSeat,
				humanSeat, players[1], this.activity);
		rightPlayer = new PlayerView(gameView.getViewRoot(),
				leftSeat, humanSeat, players[2], this.activity);

		gameView.getViewRoot().addView(bottomPlayer);
		gameView.getViewRoot().addView(leftPlayer);
		gameView.getViewRoot().addView(rightPlayer);

		humanHand = new HumanHandView(gameView.getViewRoot(), activity, humanSeat);
		humanHand.setListener(new HandSelectionListener(this));

		deckPanel = new DeckView(activity, gameView.getViewRoot());
		rightDealButton = new ActionButtonView(activity, Drawables.btn_right_deal, 0,
				new ShopClickListener(this));
		leftDealButton = new ActionButtonView(activity,
				Drawables.btn_left_deal, 0, new SettingsClickListener(this));
		rightDealButton.setListener(new RightBadgePressListener(this));
		leftDealButton.setListener(new BadgePressListener(this));
		bottomDealButton = new ActionButtonView(
				activity, Drawables.btn_bottom_deal, 0, new DownloadOfferClickListener(this));
		bottomSideButton = new ActionButtonView(activity,
				Drawables.btn_bottom_side, 0, new DdzDownloadOfferClickListener(this));
		bottomDealButton.setListener(new BottomDealBadgePressListener(this));
		bottomSideButton.setListener(new BottomSideBadgePressListener(this));
		roundFrame = new RoundFrameView(activity,
				Drawables.round_frame, 0, new RoomInfoClickListener(this));
		// Each progress bar is as wide as the button it belongs to.
		bottomSideProgress = new ProgressFrameView(this.activity,
				Drawables.progress_frame, Drawables.progress_fill, bottomSideButton.getBounds()
						.width());
		bottomDealProgress = new ProgressFrameView(this.activity,
				Drawables.progress_frame, Drawables.progress_fill, bottomDealButton.getBounds()
						.width());
		// Both bars stay hidden until showDownloadProgress(pkg, progress) reports a running download.
		bottomSideProgress.setAlpha(0);
		bottomDealProgress.setAlpha(0);

		tableCards = new TableCardsView(this.activity, table);

		deckPanel.addChild(tableCards);
		deckPanel.addChild(rightDealButton);
		deckPanel.addChild(leftDealButton);
		// Hidden buttons are still added to the deck panel, so their bounds exist for layout and
		// for the badges placed on them later.
		if (GameConfig.getInstance().hideDownloadButtons) {
			bottomSideButton.setAlpha(0);
			bottomDealButton.setAlpha(0);
		}
		deckPanel.addChild(this.bottomSideButton);
		deckPanel.addChild(this.bottomDealButton);
		deckPanel.addChild(this.roundFrame);
		deckPanel.addChild(bottomSideProgress);
		deckPanel.addChild(bottomDealProgress);
		// This comes after every deck child and both progress bars exist, because
		// layoutBottomViews may call showDownloadProgress, which returns early while either bar is
		// null.
		layoutBottomViews();

		Resources res = activity.getResources();
		// The background bitmap comes from the shared cache rather than being decoded again.
		Bitmap bg = BitmapCache.getInstance().getBitmap(activity.getResources(), Drawables.game_background);
		gameView.getViewRoot().setBackground(new BitmapDrawable(res, bg));

		// The countdown is reset and given its delay before it is scheduled.
		countdownTask.reset();
		countdownTask.delay = 20;

		gameView.addScheduleTask(countdownTask);
		gameView.addScheduleTask(this.hintRefreshTask);

		gameView.getViewRoot().addView(humanHand);
		gameView.getViewRoot().addView(deckPanel);
		// The two multiplier badges sit at the top left and top right, aligned to the deck panel's
		// left and right edges.
		multiplierBadgeA = new MultiplierBadgeView(
				this.activity, Drawables.multiplier_badge_left);
		multiplierBadgeB = new MultiplierBadgeView(
				this.activity, Drawables.multiplier_badge_right);
		multiplierBadgeA.setParent(gameView.getViewRoot());
		multiplierBadgeB.setParent(gameView.getViewRoot());

		multiplierBadgeA.setGravity(Gravity.LEFT | Gravity.TOP);
		multiplierBadgeB.setGravity(Gravity.RIGHT | Gravity.TOP);
		LayoutUtils.alignByGravity(multiplierBadgeA, deckPanel,
				Gravity.LEFT);
		LayoutUtils.alignByGravity(multiplierBadgeB, deckPanel,
				Gravity.RIGHT);
		multiplierBadgeA.setMargins(
				MultiplierBadgeView.MARGIN_LEFT,
				MultiplierBadgeView.MARGIN_TOP, 0, 0);
		multiplierBadgeB.setMargins(0, MultiplierBadgeView.MARGIN_TOP, MultiplierBadgeView.MARGIN_RIGHT, 0);
		gameView.getViewRoot().addView(multiplierBadgeA);
		gameView.getViewRoot().addView(multiplierBadgeB);
		leftCardBack = new CardCountView(this.activity);
		rightCardBack = new CardCountView(this.activity);
		gameView.getViewRoot().addView(leftCardBack);
		gameView.getViewRoot().addView(rightCardBack);
		// The card backs count each side seat's cards just below its player view, on the side
		// of the screen it sits on.
		LayoutUtils.alignByGravity(leftCardBack, leftPlayer, Gravity.RIGHT);
		LayoutUtils.alignByGravity(rightCardBack, rightPlayer, Gravity.LEFT);
		leftTimer = new TimerView(this.activity, leftPlayer,
				gameView.getViewRoot(), false);
		rightTimer = new TimerView(this.activity, rightPlayer,
				gameView.getViewRoot(), true);

		gameView.getViewRoot().addView(leftTimer);
		gameView.getViewRoot().addView(rightTimer);
		bottomTimer = new TimerView(this.activity, bottomPlayer,
				gameView.getViewRoot(), true);
		gameView.getViewRoot().addView(bottomTimer);
		leftHandMarker = new LabelView();
		rightHandMarker = new LabelView();
		gameView.getViewRoot().addView(leftHandMarker);
		gameView.getViewRoot().addView(rightHandMarker);
		// Needs the card backs, the player views and the table, all created above, because it
		// reads the table state and aligns to those views.
		refreshHandMarkers();
		// The last argument is the seat number each side hand view shows: 2 on the right, 1 on the
		// left.
		cardRightPanel = new SideHandView(this.activity, gameView.getViewRoot(), 2);
		cardLeftPanel = new SideHandView(this.activity, gameView.getViewRoot(), 1);
		landlordBanner = new PokerHandView(this.activity);
		landlordBanner.setAlpha(0);
		cardRightPanel.setAlpha(0);
		cardLeftPanel.setAlpha(0);
		gameView.getViewRoot().addView(cardRightPanel);
		gameView.getViewRoot().addView(cardLeftPanel);
		gameView.getViewRoot().addView(landlordBanner);
		passButton = new ActionButtonView(
				this.activity, Drawables.bid_button_bg, Drawables.bid_one_text, new PassClickListener(this));
		hintButton = new ActionButtonView(
				this.activity, Drawables.bid_button_bg, Drawables.bid_two_text, new HintClickListener(this));
		playButton = new ActionButtonView(
				this.activity, Drawables.bid_button_bg, Drawables.pass_text, new PlayClickListener(this));
		passButton.setPressedBackground(Drawables.bid_button_pressed);
		hintButton.setPressedBackground(Drawables.bid_button_pressed);
		playButton.setPressedBackground(Drawables.bid_button_pressed);

		passButton.setDisabledBackground(Drawables.bid_button_disabled);
		hintButton.setDisabledBackground(Drawables.bid_button_disabled);
		playButton.setDisabledBackground(Drawables.bid_button_disabled);

		passButton.setDisabledForeground(Drawables.bid_one_disabled_text);
		hintButton.setDisabledForeground(Drawables.bid_two_disabled_text);
		playButton.setDisabledForeground(Drawables.pass_disabled_text);
		List<UiElement> panelChildren = new ArrayList<UiElement>();
		panelChildren.add(passButton);
		panelChildren.add(hintButton);
		panelChildren.add(playButton);
		turnPanel = new ChildContainerView(
				panelChildren, UiDimensions.getInstance().bidPanelSpacing, 2);
		turnPanel.setAlpha(0);
		gameView.getViewRoot().addView(turnPanel);
		turnPanel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		// Both button rows sit centred at the bottom, lifted by bidPanelBottom.
		turnPanel.setMargins(0, 0, 0, UiDimensions.getInstance().bidPanelBottom);

		/*******************************************
		 * 叫地主分数选择视图
		 *******************************************/
		bidOption1 = new ActionButtonView(
				this.activity, Drawables.bid_button_bg, Drawables.choice_text_first,
				new BidClickListener(this));

		bidOption2 = new ActionButtonView(
				this.activity, Drawables.bid_button_bg, Drawables.choice_text_second,
				new BidTwoClickListener(this));

		bidOption3 = new ActionButtonView(
				this.activity, Drawables.bid_button_bg, Drawables.choice_text_third,
				new BidThreeClickListener(this));

		bidOption4 = new ActionButtonView(
				this.activity, Drawables.bid_button_bg, Drawables.choice_text_fourth,
				new NoBidClickListener(this));
		bidOption1.setPressedBackground(Drawables.bid_button_pressed);
		bidOption2.setPressedBackground(Drawables.bid_button_pressed);
		bidOption3.setPressedBackground(Drawables.bid_button_pressed);
		bidOption4.setPressedBackground(Drawables.bid_button_pressed);
		bidOption1.setDisabledBackground(Drawables.bid_button_disabled);
		bidOption2.setDisabledBackground(Drawables.bid_button_disabled);
		bidOption3.setDisabledBackground(Drawables.bid_button_disabled);
		bidOption4.setDisabledBackground(Drawables.bid_button_disabled);
		List<UiElement> panelChildren2 = new ArrayList<UiElement>();
		panelChildren2.add(bidOption1);
		panelChildren2.add(bidOption2);
		panelChildren2.add(bidOption3);
		panelChildren2.add(bidOption4);
		bidChoicePanel = new ChildContainerView(
				panelChildren2, UiDimensions.getInstance().bidPanelSpacing, 2);
		bidChoicePanel.setAlpha(0);
		gameView.getViewRoot().addView(bidChoicePanel);
		bidChoicePanel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		// The bid row shares the bottom offset of the turn row but also takes a left margin of
		// bidChoiceLeft.
		bidChoicePanel.setMargins(UiDimensions.getInstance().bidChoiceLeft, 0, 0,
				UiDimensions.getInstance().bidPanelBottom);

		// 三个座位各自的状态图标和出牌图标
		rightStatusIcon = new ActionButtonView(
				this.activity, Drawables.status_bg, Drawables.choice_text_second, null);
		leftStatusIcon = new ActionButtonView(
				this.activity, Drawables.status_bg_left, Drawables.choice_text_second, null);
		bottomStatusIcon = new ActionButtonView(
				this.activity, Drawables.status_bg, Drawables.choice_text_second, null);
		rightActionIcon = new ActionButtonView(
				this.activity, Drawables.action_bg, Drawables.action_text, null);
		leftActionIcon = new ActionButtonView(
				this.activity, Drawables.action_bg_left, Drawables.action_text, null);
		bottomActionIcon = new ActionButtonView(
				this.activity, Drawables.action_bg, Drawables.action_text, null);

		// leftPlayer sits top right, so its icons go on the left of its frame
		leftStatusIcon.setGravity(Gravity.RIGHT | Gravity.TOP);
		leftActionIcon.setGravity(Gravity.RIGHT | Gravity.TOP);
		LayoutUtils.alignRightInRectWithGap(leftStatusIcon, this.leftPlayer.getFrameRect(), this.leftPlayer.getGap(),
				this.gameView.getViewRoot());
		LayoutUtils.alignRightInRect(rightStatusIcon, this.rightPlayer.getFrameRect(), this.gameView.getViewRoot());
		LayoutUtils.alignRightOfAnchor(bottomStatusIcon, this.bottomPlayer, this.gameView.getViewRoot());
		LayoutUtils.alignRightInRectWithGap(leftActionIcon, this.leftPlayer.getFrameRect(), this.leftPlayer.getGap(),
				this.gameView.getViewRoot());
		LayoutUtils.alignRightInRect(rightActionIcon, this.rightPlayer.getFrameRect(), this.gameView.getViewRoot());
		LayoutUtils.alignRightOfAnchor(bottomActionIcon, this.bottomPlayer, this.gameView.getViewRoot());

		// The side margin keeps each icon that far from its frame and the bottom margin lifts it, from
		// where the calls above put it (margins replace those the calls set).
		int rootRight = this.gameView.getViewRoot().getBounds().right;
		leftActionIcon.setMargins(0, leftActionIcon.getBounds().top - UiDimensions.getInstance().actionBottom,
				rootRight - leftActionIcon.getBounds().right + UiDimensions.getInstance().statusSideMargin, 0);
		rightActionIcon.setMargins(rightActionIcon.getBounds().left + UiDimensions.getInstance().statusSideMargin,
				rightActionIcon.getBounds().top - UiDimensions.getInstance().actionBottom, 0, 0);
		bottomActionIcon.setMargins(bottomActionIcon.getBounds().left + UiDimensions.getInstance().statusSideMargin,
				bottomActionIcon.getBounds().top - UiDimensions.getInstance().actionBottom, 0, 0);
		leftStatusIcon.setMargins(0, leftStatusIcon.getBounds().top - UiDimensions.getInstance().statusBottom,
				rootRight - leftStatusIcon.getBounds().right + UiDimensions.getInstance().statusSideMargin, 0);
		rightStatusIcon.setMargins(rightStatusIcon.getBounds().left + UiDimensions.getInstance().statusSideMargin,
				rightStatusIcon.getBounds().top - UiDimensions.getInstance().statusBottom, 0, 0);
		bottomStatusIcon.setMargins(bottomStatusIcon.getBounds().left + UiDimensions.getInstance().statusSideMargin,
				bottomStatusIcon.getBounds().top - UiDimensions.getInstance().statusBottom, 0, 0);

		// The icons are hidden before they join the view root.
		hideStatusIcons();

		gameView.getViewRoot().addView(rightStatusIcon);
		gameView.getViewRoot().addView(leftStatusIcon);
		gameView.getViewRoot().addView(bottomStatusIcon);
		gameView.getViewRoot().addView(rightActionIcon);
		gameView.getViewRoot().addView(leftActionIcon);
		gameView.getViewRoot().addView(bottomActionIcon);

		leftNameLabel = new AlphaImageView(
				this.activity, Drawables.player_label_bg);
		leftAvatar = new AlphaImageView(
				this.activity, Drawables.player_label_bg);
		rightAvatarAlt = new AlphaImageView(
				this.activity, Drawables.player_label_bg);
		gameView.getViewRoot().addView(leftNameLabel);
		gameView.getViewRoot().addView(leftAvatar);
		gameView.getViewRoot().addView(rightAvatarAlt);
		this.leftCardCount = new CountDigitView(
				this.activity, Drawables.player_count_digits, 10, 0);
		this.rightCardCount = new CountDigitView(
				this.activity, Drawables.player_count_digits, 10, 0);
		this.bottomCardCount = new CountDigitView(
				this.activity, Drawables.player_count_digits, 10, 0);
		// leftNameLabel is placed at bottomPlayer's left edge, and refreshPlayerCounters places
		// leftCardCount beside it.
		LayoutUtils.alignByGravity(leftNameLabel, bottomPlayer, Gravity.LEFT);
		gameView.getViewRoot().addView(this.leftCardCount);
		gameView.getViewRoot().addView(this.rightCardCount);
		gameView.getViewRoot().addView(this.bottomCardCount);
		// Needs the name label, the avatars, the hand markers and the card backs, all created
		// above.
		refreshPlayerCounters();
		// The list order is A, C, B, and the panel is anchored to the human's hand.
		if (GameConfig.getInstance().proposalEnabled) {
			proposalLabelA = new AlphaImageView(
					this.activity, Drawables.proposal_first);
			proposalLabelB = new AlphaImageView(
					this.activity, Drawables.proposal_second);
			proposalLabelC = new AlphaImageView(
					this.activity, Drawables.proposal_third);
			List<UiElement> proposals = new ArrayList<UiElement>();
			proposals.add(proposalLabelA);
			proposals.add(proposalLabelC);
			proposals.add(proposalLabelB);
			proposalPanel = new ChoiceContainerView(proposals, 0, 2);
			proposalPanel.setGravity(Gravity.LEFT);
			proposalPanel.setAnchor(humanHand);
			proposalPanel.setAlpha(0);
			gameView.getViewRoot().addView(proposalPanel);
		}
		// applyGravity writes into each badge's own bounds, centring it horizontally on the bottom
		// edge of its button.
		leftDealBadge = new AlphaImageView(this.activity,
				Drawables.button_badge);
		rightDealBadge = new AlphaImageView(this.activity,
				Drawables.button_badge);
		bottomSideBadge = new AlphaImageView(this.activity,
				Drawables.button_badge);
		this.bottomDealBadge = new AlphaImageView(this.activity,
				Drawables.button_badge);
		GravityUtils.applyGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
				leftDealBadge.getBounds().width(), leftDealBadge
						.getBounds().height(), leftDealButton.getBounds(),
				leftDealBadge.getBounds());
		GravityUtils.applyGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
				rightDealBadge.getBounds().width(), rightDealBadge
						.getBounds().height(), rightDealButton.getBounds(),
				rightDealBadge.getBounds());
		GravityUtils.applyGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
				bottomSideBadge.getBounds().width(), bottomSideBadge
						.getBounds().height(), bottomSideButton.getBounds(),
				bottomSideBadge.getBounds());
		GravityUtils.applyGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
				this.bottomDealBadge.getBounds().width(),
				this.bottomDealBadge.getBounds().height(), bottomDealButton.getBounds(),
				this.bottomDealBadge.getBounds());
		gameView.getViewRoot().addView(leftDealBadge);
		gameView.getViewRoot().addView(bottomSideBadge);
		gameView.getViewRoot().addView(rightDealBadge);
		gameView.getViewRoot().addView(this.bottomDealBadge);
		leftDealBadge.setAlpha(0);
		rightDealBadge.setAlpha(0);
		bottomSideBadge.setAlpha(0);
		this.bottomDealBadge.setAlpha(0);

		// Added before the card counter, so that the counter panel, while it shows, lies over it.
		dealButton = new ActionButtonView(this.activity,
				Drawables.deal_button_bg, Drawables.deal_button_text,
				new DealClickListener(this));
		gameView.getViewRoot().addView(dealButton);
		LayoutUtils.alignRightOfAnchor(dealButton, bottomPlayer, gameView
				.getViewRoot());
		// A top margin one player height above where alignRightOfAnchor put it lifts the button
		// above that player view.
		dealButton.setMargins(dealButton.getBounds().left,
				dealButton.getBounds().top - bottomPlayer.getBounds().height(), 0, 0);

		if (GameConfig.getInstance().hideDealButton) {
			dealButton.setAlpha(0);
		}

		// Run after dealButton is added, so the counter panel it adds later sits over that button.
		initTableViews();

		this.frameAnimationView = new CardAnimationView();
		this.frameAnimationView.setAlpha(0);
		this.frameAnimationView.setBounds(new Rect(0, 0,
				GameConstantsService.getInstance().getLongSide(),
				GameConstantsService.getInstance().getShortSide()));
		gameView.getViewRoot().addView(this.frameAnimationView);

		primaryButton = new ActionButtonView(this.activity,
				Drawables.round_end_button_bg, Drawables.primary_button_text, new NextRoundClickListener(this));
		secondaryButton = new ActionButtonView(this.activity,
				Drawables.round_end_button_bg, -1, new ActivityRequestClickListener(this));
		// The panel is as wide as both buttons plus the gap and as tall as the taller one: buttons
		// 200 and 180 wide with a 20 gap give 400, and heights 80 and 90 give 90.
		roundEndPanel = new BlankView();
		roundEndPanel.setBounds(new Rect(0, 0, primaryButton.getBounds().width()
				+ UiDimensions.getInstance().roundEndButtonGap
				+ secondaryButton.getBounds().width(), primaryButton.getBounds()
				.height() > secondaryButton
				.getBounds().height() ? primaryButton.getBounds().height()
				: secondaryButton.getBounds().height()));
		gameView.getViewRoot().addView(roundEndPanel);
		roundEndPanel.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		roundEndPanel.setMargins(0, 0, 0, UiDimensions.getInstance().roundEndBottom);
		roundEndPanel.addChild(primaryButton);
		roundEndPanel.addChild(secondaryButton);
		primaryButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		secondaryButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		secondaryCover = new AlphaImageView(this.activity,
				Drawables.secondary_cover);
		secondaryMask = new AlphaImageView(this.activity,
				Drawables.secondary_mask);
		// new Rect copies the bounds, so later moves of the button do not move the cover or the
		// mask.
		secondaryCover.setBounds(new Rect(secondaryButton.getBounds()));
		secondaryMask.setBounds(new Rect(secondaryButton.getBounds()));
		roundEndPanel.addChild(secondaryCover);
		roundEndPanel.addChild(secondaryMask);
		coinsLabel = new CountDigitView(this.activity,
				Drawables.coins_digits, 10, 0);
		coinsIcon = new AlphaImageView(this.activity,
				Drawables.coins_icon);
		roundEndPanel.addChild(coinsIcon);
		roundEndPanel.addChild(coinsLabel);
		coinsIcon.setGravity(Gravity.RIGHT | Gravity.BOTTOM);

		// Needs coinsLabel and coinsIcon, created just above.
		refreshBidScore();
		// Needs bottomPlayer's bounds, which the record board is built from.
		initBannerViews();
		for (int i = 0; i < plusScoreViews.length; i++) {
			plusScoreViews[i] = new RoundScoreView(
					this.activity, Drawables.score_plus_digits, 10, 0);
			minusScoreViews[i] = new RoundScoreView(
					this.activity, Drawables.score_minus_digits, 10, 0);
			gameView.getViewRoot()
					.addView(plusScoreViews[i]);
			gameView.getViewRoot().addView(minusScoreViews[i]);
			plusScoreViews[i]
					.setAlpha(0);
			minusScoreViews[i].setAlpha(0);
		}
	}

	/**
	 * 在界面上显示已出的牌，并发送给AI主控制器
	 * 
	 * @param group
	 *            已出牌组
	 * @param selection
	 *            界面上要选中的牌
	 */
	private void showPlayedCards(final CardGroup group, final List<Poker> selection) {
		// The turn buttons are hidden before the move is handed to the work thread.
		turnPanel.setAlpha(0);
		// A null selection, as when showNextHint passes, leaves the hand's selection as it is.
		if (selection != null) {
			humanHand.selectPokers(selection);
		}
		gameView.getViewRoot().invalidate();
		// A null group stands for a pass; HumanMoveTask sends the move to the table on the work
		// thread.
		gameView.runOnWorkThread(new HumanMoveTask(this, group));
	}

	/**
	 * Static so the package's listener and task classes can restart hint cycling from the first
	 * suggestion.
	 */
	static void resetHintIndex(DdzGameEngine engine) {
		engine.hintIndex = 0;
	}

	static void playGroup(DdzGameEngine engine, CardGroup group, List pokers) {
		engine.showPlayedCards(group, pokers);
	}

	/**
	 * A new animation is built for the type on every call; startNewRound clears it with
	 * setAnimation(null).
	 */
	static void playFrameAnimation(DdzGameEngine engine, FrameFactory.FrameType type) {
		FrameAnimation animation = FrameFactory.create(engine.activity.getResources(), type);
		engine.frameAnimationView.setAnimation(animation);
		engine.frameAnimationView.setAlpha(255);
		engine.frameAnimationView.invalidate();
	}

	static void clearHintMoves(DdzGameEngine engine) {
		engine.hintMoves = null;
	}

	static void stopGame(DdzGameEngine engine) {
		engine.gameRunning = false;
	}

	/**
	 * 按座位取对应的状态图标
	 */
	static ActionButtonView getStatusIconFor(DdzGameEngine engine, GameSituation seat) {
		ActionButtonView icon;
		if (seat == engine.humanSeat) {
			icon = engine.bottomStatusIcon;
		} else {
			GameSituation next = engine.table.nextSeat(engine.humanSeat);
			if (next == null) {
				throw new IllegalArgumentException();
			}
			icon = next == seat ? engine.leftStatusIcon : engine.rightStatusIcon;
		}
		return icon;
	}

	/**
	 * Plays the tick sound and writes the seconds to activeTimer.
	 */
	static void startTimerTick(DdzGameEngine engine, int seconds) {
		SoundService.getInstance().play(engine.activity, "stimetick.ogg", true);
		engine.activeTimer.setSeconds(seconds);
		engine.activeTimer.invalidate();
	}

	/**
	 * 根据当前选中的牌能否压过上家刷新按钮状态
	 */
	static void refreshPlayButton(DdzGameEngine engine) {
		// Checked true marks the selection as not playable: nothing selected, or findFirstWinner
		// returns null for it against the table's last play. Checked false means some group of it
		// was found.
		List<Poker> selected = engine.humanHand.getSelectedPokers();
		if (selected.isEmpty()) {
			engine.playButton.setChecked(true);
		} else if (HandAnalyzer.findFirstWinner(selected, engine.table.getLastPlay()) == null) {
			engine.playButton.setChecked(true);
		} else {
			engine.playButton.setChecked(false);
		}
		engine.playButton.invalidate();
	}

	final void hideStatusIcons() {
		rightStatusIcon.setAlpha(0);
		leftStatusIcon.setAlpha(0);
		bottomStatusIcon.setAlpha(0);
		rightActionIcon.setAlpha(0);
		leftActionIcon.setAlpha(0);
		bottomActionIcon.setAlpha(0);
	}

	/**
	 * Each banner is centred at the bottom, laid out once and left hidden until startNewRound or
	 * showRecordBoard plays it.
	 */
	private void initBannerViews() {
		this.roomBanner = new RoomBannerView(
				this.activity);
		this.gameView.getViewRoot().addView(roomBanner);
		this.roomBanner.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		this.roomBanner
				.setMargins(0, 0, 0, RoomBannerView.BOTTOM_MARGIN);
		this.roomBanner.layout();
		this.roomBanner.setAlpha(0);
		this.burstRoomBanner = new BurstRoomBannerView(
				this.activity);
		this.gameView.getViewRoot().addView(burstRoomBanner);
		this.burstRoomBanner.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		this.burstRoomBanner.setMargins(0, 0, 0, BurstRoomBannerView.BOTTOM_MARGIN);
		this.burstRoomBanner.layout();
		this.burstRoomBanner.setAlpha(0);
		this.recordBoard = new RecordBoardView(this.activity,
				gameView.getViewRoot(), bottomPlayer.getBounds());
		this.gameView.getViewRoot().addView(recordBoard);
		this.recordBoard.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		this.recordBoard.setMargins(0, 0, 0, RecordBoardView.BOTTOM_MARGIN);
		this.recordBoard.layout();
		this.recordBoard.setAlpha(0);
		this.slidingRoomBanner = new SlidingRoomBannerView(
				this.activity);
		this.gameView.getViewRoot().addView(slidingRoomBanner);
		this.slidingRoomBanner.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		this.slidingRoomBanner.setMargins(0, 0, 0, BurstRoomBannerView.BOTTOM_MARGIN);
		this.slidingRoomBanner.layout();
		this.slidingRoomBanner.setAlpha(0);
		this.fadingRoomBanner = new FadingRoomBannerView(
				this.activity);
		this.gameView.getViewRoot().addView(fadingRoomBanner);
		this.fadingRoomBanner.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		this.fadingRoomBanner.setMargins(0, 0, 0, BurstRoomBannerView.BOTTOM_MARGIN);
		this.fadingRoomBanner.layout();
		this.fadingRoomBanner.setAlpha(0);
		int imageIndex = 0;
		// Example: with 5 slots and 3 images, the labels get images 0, 1, 2, 0, 1.
		for (int i = 0; i < this.revealLabels.length; i++) {
			// 图片不够时循环使用
			if (imageIndex >= RevealImages.IMAGES.length) {
				imageIndex = 0;
			}
			this.revealLabels[i] = new AlphaImageView(
					this.activity, RevealImages.IMAGES[imageIndex]);
			imageIndex++;
			this.gameView.getViewRoot().addView(revealLabels[i]);
			this.revealLabels[i].setAlpha(0);
		}
	}

	/**
	 * 初始化记牌器相关的view
	 */
	private void initTableViews() {
		counterButton = new ActionButtonView(activity,
				Drawables.card_counter_button, -1,
				new CardCounterClickListener(this));
		bottomBadge = new ResourceImageView(
				activity, Drawables.card_counter_panel);
		for (int handIndex = 0; handIndex < cardCounterViews.length; handIndex++) {
			cardCounterViews[handIndex] = new CountDigitView(
					activity, Drawables.card_counter_digits, 10, 1);
			cardCounterViews[handIndex]
					.setCount(0);
			// Slots run from the highest rank downward, so slot i shows values()[length - 1 - i].
			// For example, with 15 ranks slot 0 is values()[14] and slot 14 is values()[0].
			// updateRemainingCards relies on the same mapping.
			int rankIndex = PokerRank.values().length - 1 - handIndex;
			rankLabelViews[handIndex] = new RankLabelView(
					activity, PokerRank.values()[rankIndex]);
			rankTints[handIndex] = new ColorRectView();
			// Semi-transparent grey (alpha 153 of 255); updateRemainingCards shows it over a rank
			// with none left.
			rankTints[handIndex]
					.setColor(Color.argb(153, 150, 150, 150));
		}
		ChildContainerView counterPanel = new ChildContainerView(
				Arrays.asList(rankLabelViews), 0, 2);
		gameView.getViewRoot().addView(counterButton);
		counterButton.setGravity(Gravity.BOTTOM
				| Gravity.LEFT);
		counterButton.setMargins(
				UiDimensions.getInstance().counterButtonLeft, 0, 0,
				UiDimensions.getInstance().counterButtonBottom);
		AlphaImageView rightRobotLabel = new AlphaImageView(
				activity, Drawables.card_counter_footer);
		AlphaImageView handLabel = new AlphaImageView(
				activity, Drawables.card_counter_header);
		// The panel is the rank row plus the left and right padding plus the footer label's width,
		// and the rank row plus top and bottom padding, the footer's height and
		// counterExtraHeight.
		bottomBadge.setBounds(new Rect(0, 0,
				counterPanel.getBounds().width()
						+ UiDimensions.getInstance().counterPaddingLeft
						+ UiDimensions.getInstance().counterPaddingRight
						+ rightRobotLabel.getBounds()
								.width(),
				counterPanel.getBounds().height()
						+ UiDimensions.getInstance().counterPaddingTop
						+ UiDimensions.getInstance().counterPaddingBottom
						+ rightRobotLabel.getBounds()
								.height()
						+ UiDimensions.getInstance().counterExtraHeight));
		// The counter panel opens to the right of its button.
		LayoutUtils.alignRightOfAnchor(bottomBadge, counterButton,
				gameView.getViewRoot());
		counterPanel.setGravity(Gravity.LEFT | Gravity.TOP);
		bottomBadge.addChild(handLabel);
		bottomBadge.addChild(rightRobotLabel);
		handLabel.setGravity(Gravity.LEFT | Gravity.TOP);
		handLabel.setMargins(
				UiDimensions.getInstance().counterPaddingLeft,
				UiDimensions.getInstance().counterPaddingTop, 0, 0);
		rightRobotLabel
				.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		rightRobotLabel.setMargins(
				UiDimensions.getInstance().counterPaddingLeft, 0, 0,
				UiDimensions.getInstance().counterPaddingBottom);
		bottomBadge.addChild(counterPanel);
		counterPanel.setGravity(Gravity.RIGHT | Gravity.TOP);
		counterPanel.setMargins(0,
				UiDimensions.getInstance().counterPaddingTop,
				UiDimensions.getInstance().counterPaddingRight, 0);
		// Counters and tints are added after counterPanel, so they draw over the rank labels.
		for (int seatIndex = 0; seatIndex < cardCounterViews.length; seatIndex++) {
			bottomBadge.addChild(cardCounterViews[seatIndex]);
			LayoutUtils.alignByGravity(
					cardCounterViews[seatIndex],
					rankLabelViews[seatIndex],
					Gravity.CENTER);
			// moved down from the spot alignByGravity gave it (margins would place it in bottomBadge)
			cardCounterViews[seatIndex].getBounds().offset(
					0,
					UiDimensions.getInstance().counterDigitTop);
			// The tint spans from just above the rank label to just below its count digit, so the
			// counter must be attached and moved before these bounds are read.
			rankTints[seatIndex].setBounds(new Rect(
					rankLabelViews[seatIndex].getBounds().left,
					rankLabelViews[seatIndex].getBounds().top
							- UiDimensions.getInstance().counterTintTop,
					rankLabelViews[seatIndex].getBounds().right,
					cardCounterViews[seatIndex].getBounds()
							.bottom
							+ UiDimensions.getInstance().counterTintBottom));
			rankTints[seatIndex].setAlpha(0);
			bottomBadge.addChild(rankTints[seatIndex]);
		}
		gameView.getViewRoot().addView(bottomBadge);
		// The button shows from the start; the panel stays hidden until refreshHandPanel shows it.
		counterButton.setAlpha(255);
		bottomBadge.setAlpha(0);
		// Badge at the top right of the counter button, with the hint count centred inside it.
		proposalLabelSlot = new AlphaImageView(
				activity, Drawables.hint_badge_bg);
		proposalLabelSlot2 = new CountDigitView(
				activity, Drawables.hint_badge_digits, 10, 0);
		counterButton
				.addChild(proposalLabelSlot);
		this.proposalLabelSlot.addChild(proposalLabelSlot2);
		proposalLabelSlot.setGravity(Gravity.RIGHT
				| Gravity.TOP);
		proposalLabelSlot.setAlpha(0);
		// Needs proposalLabelSlot and proposalLabelSlot2, created just above.
		refreshBidHint();
	}

	/**
	 * The badge shows the hint count only when the player has not dismissed it and a hint is
	 * available; otherwise it is hidden.
	 */
	private void refreshBidHint() {
		if (!GameConfig.getInstance().hintBadgeDismissed
				&& GameConfig.getInstance().isHintAvailable()) {
			if (GameConfig.getInstance().isHintAvailable()) {
				proposalLabelSlot2
						.setCount(GameConfig.getInstance().getHintCount());
				proposalLabelSlot2.setGravity(Gravity.CENTER);
				proposalLabelSlot.setAlpha(0xff);
				proposalLabelSlot.invalidate();
			}
		} else {
			proposalLabelSlot.setAlpha(0);
		}
	}

	/**
	 * In the WAIT state the names sit beside the player views; in any other state they sit next to
	 * the card backs, so this must run again when the state changes.
	 */
	final void refreshHandMarkers() {
		leftHandMarker.setText(players[1].getName());
		rightHandMarker.setText(players[2].getName());
		if (table.getState() == DdzTableState.WAIT) {
			LayoutUtils.alignByGravity(
					leftHandMarker, leftPlayer,
					Gravity.RIGHT);
			LayoutUtils.alignByGravity(rightHandMarker,
					rightPlayer, Gravity.LEFT);
		} else {
			leftHandMarker.setGravity(Gravity.RIGHT
					| Gravity.TOP);
			LayoutUtils.alignRightOfAnchorWithGap(leftHandMarker,
					leftCardBack, gameView
							.getViewRoot());
			LayoutUtils.alignRightOfAnchor(rightHandMarker,
					rightCardBack, gameView
							.getViewRoot());
		}
	}

	/**
	 * The stake is eight times the room's base bet, capped at the human's coins: base bet 500
	 * gives 4000, but a human with 3000 coins gets 3000.
	 */
	private int calcMaxBet() {
		int maxBet = roundInfo.baseBet * 8;
		if (maxBet > players[0].getCoins()) {
			maxBet = players[0].getCoins();
		}
		return maxBet;
	}

	/**
	 * The avatars are placed from the hand markers in WAIT and from the card backs otherwise, so
	 * refreshHandMarkers must have placed those first.
	 */
	final void refreshPlayerCounters() {
		if (table.getState() == DdzTableState.WAIT) {
			LayoutUtils.alignByGravity(
					leftAvatar,
					rightHandMarker,
					Gravity.LEFT);
			LayoutUtils.alignByGravity(rightAvatarAlt,
					leftHandMarker,
					Gravity.RIGHT);
		} else {
			LayoutUtils.alignByGravity(
					leftAvatar,
					rightCardBack,
					Gravity.LEFT);
			LayoutUtils.alignByGravity(rightAvatarAlt,
					leftCardBack,
					Gravity.RIGHT);
		}
		// leftCardCount shows players[0]'s coins, bottomCardCount players[1]'s and rightCardCount
		// players[2]'s; showCardCountTween also drives leftCardCount.
		leftCardCount
				.setCount(players[0].getCoins());
		bottomCardCount
				.setCount(players[1].getCoins());
		rightCardCount
				.setCount(players[2].getCoins());
		bottomCardCount
				.setGravity(Gravity.RIGHT
						| Gravity.TOP);
		// Each count is aligned to a label placed above, so the alignByGravity calls must come
		// first.
		LayoutUtils.alignRightOfAnchorWithGap(bottomCardCount,
				rightAvatarAlt,
				gameView.getViewRoot());
		LayoutUtils.alignRightOfAnchor(leftCardCount,
				leftNameLabel,
				gameView.getViewRoot());
		LayoutUtils.alignRightOfAnchor(rightCardCount,
				leftAvatar,
				gameView.getViewRoot());
	}

	final void layoutBottomViews() {
		roundFrame.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		roundFrame.setMargins(0, 0, 0, DeckView.ROUND_FRAME_BOTTOM);
		tableCards.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		tableCards.setMargins(DeckView.TABLE_CARDS_LEFT, DeckView.TABLE_CARDS_TOP, 0, 0);
		// With the download buttons hidden, only the two deal buttons are placed, using the inner
		// margins, and the progress bars are neither placed nor restored.
		if (GameConfig.getInstance().hideDownloadButtons) {
			leftDealButton
					.setGravity(Gravity.RIGHT
							| Gravity.TOP);
			leftDealButton.setMargins(0,
					DeckView.BUTTON_TOP,
					DeckView.RIGHT_MARGIN_INNER, 0);
			rightDealButton
					.setGravity(Gravity.LEFT
							| Gravity.TOP);
			rightDealButton.setMargins(
					DeckView.LEFT_MARGIN_INNER,
					DeckView.BUTTON_TOP, 0,
					0);
		} else {
			rightDealButton
					.setGravity(Gravity.RIGHT
							| Gravity.TOP);
			rightDealButton.setMargins(0,
					DeckView.BUTTON_TOP,
					DeckView.RIGHT_MARGIN_OUTER, 0);
			leftDealButton
					.setGravity(Gravity.RIGHT
							| Gravity.TOP);
			leftDealButton.setMargins(0,
					DeckView.BUTTON_TOP,
					DeckView.RIGHT_MARGIN_INNER, 0);
			bottomSideButton
					.setGravity(Gravity.LEFT
							| Gravity.TOP);
			bottomSideButton.setMargins(
					DeckView.LEFT_MARGIN_INNER,
					DeckView.BUTTON_TOP, 0,
					0);
			bottomDealButton
					.setGravity(Gravity.LEFT
							| Gravity.TOP);
			bottomDealButton.setMargins(
					DeckView.LEFT_MARGIN_OUTER,
					DeckView.BUTTON_TOP, 0,
					0);
			// Each progress bar is centred on its button and then given a bottom margin equal to
			// its own height.
			LayoutUtils.alignByGravity(
					bottomDealProgress, bottomDealButton,
					Gravity.CENTER);
			LayoutUtils.alignByGravity(bottomSideProgress,
					bottomSideButton,
					Gravity.CENTER);
			bottomDealProgress.setMargins(0, 0, 0,
					bottomDealProgress.getBounds()
							.height());
			bottomSideProgress.setMargins(0, 0, 0,
					bottomSideProgress.getBounds()
							.height());
			// 恢复正在下载的游戏包进度
			for (int i = 0; i < DownloadService.PACKAGES.length; i++) {
				GamePackageInfo pkgInfo = DownloadService.PACKAGES[i];
				if (DownloadService.getInstance().isDownloading(
						pkgInfo)) {
					this.showDownloadProgress(pkgInfo,
							DownloadService
									.getInstance()
									.getProgress(i));
				}
			}
		}
	}

	/**
	 * 加载3个玩家的信息
	 */
	private void loadPlayers() {
		// A refresh happens when there are no players yet or when either robot at index 1 or 2 has
		// under 5000 coins; the human at index 0 is not checked. Example: robots with 8000 and
		// 4000 coins cause both to be replaced.
		boolean needRefresh = false;
		if (this.players == null) {
			needRefresh = true;
		}
		else if (this.players != null) {
			for (int i = 1; i < this.players.length; ++i) {
				if (this.players[i] != null && this.players[i].getCoins() < 5000) {
					needRefresh = true;
				}
			}
		}
		if (needRefresh) {
			// A refresh rebuilds all three entries: the human's profile is read again from the
			// application and both robots are generated anew.
			final GameApplication app = (GameApplication) this.activity.getApplication();
			final PlayerProfile[] generated = app.getPlayerGenerator().generatePlayers(this.activity);
			this.players = new PlayerProfile[] {
					app.getPlayerInfo(), generated[0], generated[1] };
			for (int j = 0; j < this.players.length; ++j) {
				Log.d("GameEngine", this.players[j].toString());
			}
		}
	}

	/**
	 * 用AI计算建议出牌的牌组
	 * 
	 * @param handPokers
	 *            选中的牌
	 * @return AI计算的牌组
	 */
	public final CardGroup suggestForHand(List<Poker> handPokers) {
		// With no last play the selection is parsed as a lead; otherwise it is parsed as an
		// attempt to beat that play.
		CardGroup move = table.getLastPlay();
		CardGroup group;
		if (move == null) {
			group = SelectionParser
					.parse(handPokers);
		} else {
			group = SelectionParser.parseBeating(
					handPokers, move);
		}
		return group;
	}

	/**
	 * The badge shows the room's base multiplier times magnitude: base 2 and magnitude 3 show 6.
	 */
	protected final void showMultiplier(int magnitude) {
		multiplierBadgeB.setValue(roundInfo.baseMultiplier
				* magnitude);
		multiplierBadgeB.invalidate();
	}

	/**
	 * CountTween animates leftCardCount with both counts and is given a CoinsCountedTask as its
	 * callback.
	 */
	public final void showCardCountTween(final int upCount, final int downCount) {
		CountTween.start(leftCardCount, upCount,
				downCount,
				new CoinsCountedTask(this));
	}

	public final void bindView(Activity activity, DdzGameView gv, Handler mainHandler) {
		// The handler is stored first, so the message sent at the end of this call uses the
		// current one.
		if (this.messageHandler != mainHandler) {
			this.messageHandler = mainHandler;
		}
		// The stores are created only once, on the first bind, and all share card.dat in the game
		// folder.
		if (cardStore == null) {
			String dbName = GameConstantsService.getInstance().getGameFolderPath()
					+ File.separator + "card.dat";
			cardStore = new FileCardStore(
					dbName);
			scoreStore = new ScoreCardStore(
					dbName);
			recordStore = new RecordCardStore(
					dbName);
			playerDataStore = new PlayerDataCardStore(
					dbName);
		}

		// compareAndSet succeeds only on the first call, which runs startGame; later calls only
		// rebind to a new activity or view.
		if (!initialized.compareAndSet(false, true)) {
			Log.d("GameEngine", " re init game engine");
			if (this.activity != activity) {
				Log.i("GameEngine", " game engine context changed, rebind");
				this.activity = activity;
			}
			if (this.gameView != gv) {
				Log.i("GameEngine",
						"gameView changed, rebind");
				// The existing view root moves to the new view, and both tasks are scheduled again
				// because scheduling was done on the old view.
				final ViewRoot viewRoot = this.gameView.getViewRoot();
				this.gameView = gv;
				viewRoot.attachTo(this.gameView);
				this.gameView.setViewRoot(viewRoot);
				this.gameView.addScheduleTask(this.countdownTask);
				this.gameView.addScheduleTask(this.hintRefreshTask);
			}
		} else {
			Log.d("GameEngine", " init game engine");
			startGame(activity, gv);
		}
		this.table.getState();
		this.gameView.getViewRoot().invalidate();
		// While the table is in WAIT or BILL, message 14 is posted.
		if (this.table.getState() == DdzTableState.WAIT
				|| this.table.getState() == DdzTableState.BILL) {
			this.messageHandler.sendEmptyMessage(14);
		}
	}

	/**
	 * Hints are computed once per turn: lead moves when there is no play to beat, otherwise the
	 * moves that beat it.
	 */
	protected final void loadHintMoves(final CardGroup move) {
		if (hintMoves == null) {
			if (move == null) {
				hintMoves = LeadMoveFinder
						.findAll(humanSeat.hand());
			} else {
				hintMoves = BeatMoveFinder
						.findAll(humanSeat.hand(),
								move);
			}
		}
	}

	public final void hideDownloadProgress(GamePackageInfo pkgInfo) {
		// Does nothing after release or before both bars exist.
		if (exiting || bottomSideProgress == null
				|| this.bottomDealProgress == null) {
			return;
		}
		// The DDZ package uses the side bar and QBSK the deal bar; other packages are ignored.
		if (pkgInfo == GamePackageInfo.DDZ) {
			bottomSideProgress.setAlpha(0);
			bottomSideProgress.invalidate();
		} else if (pkgInfo == GamePackageInfo.QBSK) {
			this.bottomDealProgress.setAlpha(0);
			this.bottomDealProgress.invalidate();
		}
	}

	public final void showDownloadProgress(GamePackageInfo pkgInfo, int progress) {
		// Does nothing after release or before both bars exist, as in hideDownloadProgress.
		if (exiting
				|| this.bottomSideProgress == null
				|| this.bottomDealProgress == null) {
			return;
		}
		if (pkgInfo == GamePackageInfo.DDZ) {
			this.bottomSideProgress.setAlpha(0xff);
			this.bottomSideProgress.setProgress(progress);
		} else if (pkgInfo == GamePackageInfo.QBSK) {
			this.bottomDealProgress.setAlpha(0xff);
			this.bottomDealProgress.setProgress(progress);
		}
	}

	public final void setRoundInfo(final RoundInfo roundInfo) {
		this.roundInfo = roundInfo;
	}

	/**
	 * A bought good start: the next deal gives the human (seat 0 takes the deck's first cards)
	 * every 2 and both jokers; the deals after it are random again.
	 */
	public final void setGoodStart() {
		table.setDeckSource(new RandomDeckSource() {
			@Override
			public List<Poker> shuffledDeck() {
				// Example: the 6 high cards move from wherever the shuffle put them to the front,
				// ahead of the other 48 shuffled cards.
				List<Poker> deck = super.shuffledDeck();
				List<Poker> high = Arrays.asList(Poker.values()).subList(Poker.CLUBS_2.ordinal(), Poker.values().length);
				deck.removeAll(high);
				deck.addAll(0, high);
				// The plain random source is put back from inside this call, so only this one deck
				// is arranged.
				table.setDeckSource(new RandomDeckSource());
				return deck;
			}
		});
	}

	/**
	 * 在玩家手牌中选出与指定牌组成的可出牌组
	 * @param cards
	 */
	public final void playCards(final Poker[] cards) {
		// The given cards are completed into a group from the human's hand, as a lead or to beat
		// the last play.
		CardGroup move = table.getLastPlay();
		CardGroup group = null;
		if (move == null) {
			group = SelectionCompleter.complete(cards, humanSeat.hand());
		}
		else {
			group = SelectionCompleter.completeBeating(cards, humanSeat.hand(), move);
		}
		// On success the selection is replaced with the whole group; on null it is left unchanged.
		if (group != null) {
			humanHand.clearSelection();
			humanHand.selectPokers(Arrays.asList(group.cards()));
		}
	}

	/**
	 * 展示本局每个玩家的得分
	 */
	protected final void showRoundScores() {
		ScoreResult result = table.getScoreResult();
		// A positive score uses the plus view and zero or a negative score the minus view: scores
		// 400, -200, -200 use plus 0, minus 1 and minus 2.
		RoundScoreView[] scoreViews = {
				result.getSeat0Score() > 0 ? plusScoreViews[0] : minusScoreViews[0],
				result.getSeat1Score() > 0 ? plusScoreViews[1] : minusScoreViews[1],
				result.getSeat2Score() > 0 ? plusScoreViews[2] : minusScoreViews[2] };
		scoreViews[0].setCount(result.getSeat0Score());
		scoreViews[1].setCount(result.getSeat1Score());
		scoreViews[2].setCount(result.getSeat2Score());
		// Seat 0's score sits at bottomPlayer's bottom left, seat 1's at leftPlayer's bottom right
		// and seat 2's at rightPlayer's bottom left.
		GravityUtils.applyGravity(Gravity.LEFT | Gravity.BOTTOM, scoreViews[0].getBounds().width(),
				scoreViews[0].getBounds().height(), bottomPlayer.getBounds(), scoreViews[0].getBounds());
		GravityUtils.applyGravity(Gravity.RIGHT | Gravity.BOTTOM, scoreViews[1].getBounds().width(),
				scoreViews[1].getBounds().height(), leftPlayer.getBounds(), scoreViews[1].getBounds());
		GravityUtils.applyGravity(Gravity.LEFT | Gravity.BOTTOM, scoreViews[2].getBounds().width(),
				scoreViews[2].getBounds().height(), rightPlayer.getBounds(), scoreViews[2].getBounds());
		for (int i = 0; i < scoreViews.length; i++) {
			// moved from the spot applyGravity gave it (margins would place it at the screen's top left)
			scoreViews[i].getBounds().offset(0, scoreViews[i].getBounds().height());
		}
		// The views float up by one player height plus one score height, and RecordBoardTask is
		// passed on as the callback.
		FloatUpAnimation.start(scoreViews,
				-bottomPlayer.getBounds().height() - scoreViews[0].getBounds().height(),
				new RecordBoardTask(this));
	}

	/**
	 * Message 37 carries the seat number in arg1.
	 */
	protected final void notifyBid(int situation) {
		messageHandler.obtainMessage(
				37, situation, 0).sendToTarget();
	}

	/**
	 * 统计另外两家手中剩余的牌并刷新记牌器
	 */
	protected final void updateRemainingCards() {
		Map<PokerRank, Integer> pokersRemain = new HashMap<PokerRank, Integer>();
		// Counts each rank across both non-human hands only; the human's cards are left out.
		for (GameSituation seat : table.getSeats()) {
			if (seat != humanSeat) {
				for (Poker handPoker : seat.hand()) {
					Integer count = pokersRemain.get(handPoker.getRank());
					if (count == null) {
						count = 0;
					}
					count++;
					pokersRemain.put(
							handPoker.getRank(),
							count);
				}
			}
		}
		// Uses the same reversed slot mapping as initTableViews. A rank with none left shows its
		// tint; otherwise the tint is hidden and the count is shown, so hands holding 2 and 1 of a
		// rank show 3.
		for (int seatIndex = 0; seatIndex < cardCounterViews.length; seatIndex++) {
			Integer count = pokersRemain
					.get(PokerRank.values()[PokerRank.values().length - seatIndex - 1]);
			if (count == null) {
				count = 0;
			}
			if (count == 0) {
				rankTints[seatIndex].setAlpha(0xff);
			} else {
				rankTints[seatIndex]
						.setAlpha(0);
			}
			cardCounterViews[seatIndex]
					.setCount(count);
		}
	}

	/**
	 * 手中只剩一张牌时，能压过则直接出，否则不出
	 */
	protected final void playSingleCard() {
		// Precondition: the human holds exactly one card.
		if (humanSeat.hand().size() != 1) {
			throw new IllegalArgumentException();
		}
		final Poker handPoker = humanSeat.hand().get(
				0);
		CardGroup move = table.getLastPlay();
		// Passes when the last play is not a single or its value is at least the card's value.
		// Plays when leading or when the card is higher: a last single of 10 against a 12 plays, a
		// last pair passes.
		if (move != null
				&& (move.type() != CardType.SINGLE || move
						.primaryValue() >= handPoker.getValue())) {
			gameView.runOnWorkThread(new LastCardPassTask(this));
			return;
		}
		CardGroup play = new CardGroup();
		play.setType(CardType.SINGLE);
		play.setCards(new Poker[] { handPoker });
		gameView.runOnWorkThread(new LastCardPlayTask(this, play));
	}

	/**
	 * Same bankrupt test and message 23 as in checkBeforeNextRound.
	 */
	protected final boolean checkCoinsEnough() {
		GameApplication app = (GameApplication) activity
				.getApplication();
		if (app.getPlayerInfo().getCoins() < GameConfig.MIN_COINS) {
			GameConfig.getInstance()
					.markBankrupt();
			this.messageHandler.obtainMessage(
					23).sendToTarget();
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The coin count is centred on the coin icon's bounds.
	 */
	public final void refreshBidScore() {
		this.coinsLabel.setCount(GameConfig.getInstance().getCoins());
		GravityUtils.applyGravity(Gravity.CENTER,
				coinsLabel.getBounds().width(),
				coinsLabel.getBounds().height(),
				coinsIcon.getBounds(),
				coinsLabel.getBounds());
	}

	public final void refreshHandPanel() {
		// The counter panel shows only while a hint is available, and the hint badge is refreshed
		// with it.
		if (!GameConfig.getInstance().isHintAvailable()) {
			bottomBadge
					.setAlpha(0);
		} else {
			bottomBadge
					.setAlpha(0xff);
		}
		refreshBidHint();
		bottomBadge.invalidate();
	}

	public final void onExitRequest() {
		// With exit confirmation off and the table in BILL or WAIT, the exit runs at once after
		// message 4.
		if (!GameConfig.getInstance().confirmExit
				&& table != null
				&& (table.getState() == DdzTableState.BILL || table
						.getState() == DdzTableState.WAIT)) {
			messageHandler.sendEmptyMessage(4);
			exitGame();
		} else {
			String exitMsg = null;
			// During a round the message carries the text with calcMaxBet, the amount forceExit
			// would take; otherwise it goes out with no text.
			if ((table == null || table.getState() != DdzTableState.BILL)
					&& table.getState() != DdzTableState.WAIT) {
				exitMsg = "\u5e05\u54e5" + "\uff0c\u5f3a\u5236\u9000\u51fa\u6263"
						+ calcMaxBet() + "\u91d1\u5143\u5b9d";
			}
			this.messageHandler.obtainMessage(
					6, exitMsg)
					.sendToTarget();
		}
	}

	public final void exitGame() {
		// Play time is recorded from the session start to now, and the start is then reset to -1.
		PlayTimeRecorder.record(activity, GameConfig
				.getInstance().sessionStartTime, System
				.currentTimeMillis());
		GameConfig.getInstance().sessionStartTime = -1L;
		SessionTracker.getInstance().setEnded(true);
		SessionTracker.getInstance()
				.flush(activity);
		// The process ends only when no download is running and the tracker is idle; otherwise
		// downloads move to the background and only the activity finishes.
		if (!DownloadService.getInstance().hasActiveTasks()
				&& !SessionTracker.getInstance().isBusy()) {
			Log.d("GameEngine", "call system exit.");
			System.exit(0);
		} else {
			DownloadService.getInstance().runInBackground();
			activity.finish();
		}
	}

	/**
	 * 轮流选中AI给出的下一个出牌建议，没有可出的牌时直接不出
	 */
	protected final void showNextHint() {
		// Makes sure hintMoves is filled for the current last play.
		loadHintMoves(table.getLastPlay());
		// With no legal move the play button is marked not playable, the selection is cleared and
		// the turn is passed.
		if (hintMoves.isEmpty()) {
			playButton.setChecked(true);
			playButton.invalidate();
			humanHand.clearSelection();
			showPlayedCards(null, null);
		} else {
			// The index wraps, so three hints are shown as 0, 1, 2, 0 and so on.
			if (hintIndex >= hintMoves.size()) {
				hintIndex = 0;
			}
			CardGroup hint = hintMoves.get(hintIndex);
			humanHand.clearSelection();
			humanHand.selectPokers(Arrays.asList(hint.cards()));
			playButton.setChecked(false);
			playButton.invalidate();
			hintIndex++;
		}
	}

	public final void startNewRound() {
		Log.d("GameEngine", "start game ");
		gameRunning = true;
		if (!GameConfig.getInstance().isHintAvailable()) {
			bottomBadge.setAlpha(0);
		}
		((CanvasGameApplication) activity.getApplication()).playMusic("normal.ogg");
		// From the second round on, fresh seat objects are built and bound to the table, the
		// player views and the hand, and loadPlayers may replace robots first.
		if (!firstRoundFlag) {
			loadPlayers();
			humanSeat = new GameSituation(players[0].getName(), 0, true);
			GameSituation nextSeat = new GameSituation(players[1].getName(), 1, false);
			GameSituation leftSeat = new GameSituation(players[2].getName(), 2, false);
			GameSituation[] situations = { humanSeat, nextSeat, leftSeat };
			table.setSeats(situations);
			bottomPlayer.setPlayer(humanSeat, humanSeat, players[0]);
			leftPlayer.setPlayer(nextSeat, humanSeat, players[1]);
			rightPlayer.setPlayer(leftSeat, humanSeat, players[2]);
			humanHand.setSeat(humanSeat);
		} else {
			firstRoundFlag = false;
		}
		// 房间变化时随机播放一种提示动画
		if (humanWon != null && GameConfig.getInstance().getRoomTransition() != null
				&& GameConfig.getInstance().getRoomTransition()[0] != null
				&& GameConfig.getInstance().getRoomTransition()[1] != null
				&& GameConfig.getInstance().getRoomTransition()[0] != GameConfig.getInstance().getRoomTransition()[1]) {
			// A win into a room with a higher minimum shows the burst or the plain banner at
			// random, each half the time.
			if (hasHumanWon()
					&& GameConfig.getInstance().getRoomTransition()[0].minCoins < GameConfig.getInstance()
							.getRoomTransition()[1].minCoins) {
				if (Math.random() > 0.5) {
					burstRoomBanner.show(true, GameConfig.getInstance().getRoomTransition()[0].baseBet,
							GameConfig.getInstance().getRoomTransition()[1].baseBet);
					burstRoomBanner.playWith(revealLabels);
				} else {
					roomBanner.show(true, GameConfig.getInstance().getRoomTransition()[0].baseBet,
							GameConfig.getInstance().getRoomTransition()[1].baseBet);
					roomBanner.play();
				}
			} else if (!hasHumanWon()
					&& GameConfig.getInstance().getRoomTransition()[0].minCoins > GameConfig.getInstance()
							.getRoomTransition()[1].minCoins) {
				if (Math.random() > 0.5) {
					slidingRoomBanner.show(false, GameConfig.getInstance().getRoomTransition()[0].baseBet,
							GameConfig.getInstance().getRoomTransition()[1].baseBet);
					slidingRoomBanner.play();
				} else {
					fadingRoomBanner.show(false, GameConfig.getInstance().getRoomTransition()[0].baseBet,
							GameConfig.getInstance().getRoomTransition()[1].baseBet);
					fadingRoomBanner.play();
				}
				if (!GameConfig.getInstance().isDemotionSuppressed()) {
					GameConfig.getInstance().demotionPending = true;
					GameConfig.getInstance().onDemotionChanged();
					GameConfig.getInstance().commit();
				}
			}
			// A pending demotion is cleared by any transition to a room with a higher minimum.
			if (GameConfig.getInstance().demotionPending
					&& GameConfig.getInstance().getRoomTransition()[0].minCoins < GameConfig.getInstance()
							.getRoomTransition()[1].minCoins) {
				GameConfig.getInstance().onDemotionChanged();
				GameConfig.getInstance().demotionPending = false;
			}
		}
		// The transition and the per-round prompt flag are cleared so the next round's checks
		// start fresh.
		GameConfig.getInstance().resetRoomTransition();
		GameConfig.getInstance().promptShownThisRound = false;
		refreshBidHint();
		// Every counter slot starts tinted at zero until updateRemainingCards fills it.
		for (int i = 0; i < cardCounterViews.length; i++) {
			rankTints[i].setAlpha(255);
			cardCounterViews[i].setCount(0);
		}
		for (int i = 0; i < plusScoreViews.length; i++) {
			plusScoreViews[i].setAlpha(0);
			minusScoreViews[i].setAlpha(0);
		}
		frameAnimationView.setAnimation(null);
		tableCards.reset();
		// 机器人金币不足本房间门槛时补足
		for (int i = 1; i < players.length; i++) {
			// Example: in a room with a 5000 minimum, a robot with 3000 coins is set to 10000.
			if (players[i].getCoins() < roundInfo.minCoins) {
				players[i].setCoins(10000);
			}
		}
		refreshPlayerCounters();
		SoundService.getInstance().play(activity, "sstart.ogg", true);
		// Vibrates for 200 milliseconds, only when vibration is on and battery saving is off.
		if (GameSettings.getInstance().isVibrateEnabled() && !GameSettings.getInstance().isSaveBattery()) {
			((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200L);
		}
		humanHand.clearSelection();
		roundEndPanel.setAlpha(0);
		// The table is reset before the views are cleared and before start is called.
		table.reset();
		multiplierBadgeA.setValue(0);
		multiplierBadgeB.setValue(0);
		landlordBanner.setAlpha(0);
		cardRightPanel.setAlpha(0);
		cardLeftPanel.setAlpha(0);
		leftCardBack.setCount(0);
		rightCardBack.setCount(0);
		table.start();
		humanHand.resetHand();
		gameView.getViewRoot().invalidate();
		// The rest of the round start runs on the work thread through RoundStartTask.
		gameView.runOnWorkThread(new RoundStartTask(this));
	}

	/**
	 * 退出游戏，牌局进行中时扣除金币
	 */
	public final void forceExit() {
		// In BILL or WAIT the game is left without any charge.
		if (table != null && table.getState() == DdzTableState.BILL || table.getState() == DdzTableState.WAIT) {
			messageHandler.sendEmptyMessage(4);
			release();
			exitGame();
		} else {
			// During a round the human loses calcMaxBet, which is saved before leaving: 3000 coins
			// in a room with base bet 500 drops to 0.
			int maxBet = calcMaxBet();
			players[0].setCoins(players[0].getCoins() - maxBet);
			PlayerProfile.save(activity, players[0]);
			messageHandler.sendEmptyMessage(4);
			// release runs before exitGame, which still uses this engine's activity.
			release();
			exitGame();
		}
	}

	public final RoundInfo getRoundInfo() {
		return roundInfo;
	}

	/**
	 * True from the start until a round ends (stopGame), and again once the next round starts: at
	 * bind it tells a table waiting for its first round from one whose round has ended.
	 */
	public final boolean isGameRunning() {
		return gameRunning;
	}

	public final void resumeGame() {
		// Does nothing before the first bind; afterwards it shows the round-end panel with fresh
		// coins and restarts the hint refresh task.
		if (this.initialized.get()) {
			this.refreshBidScore();
			this.roundEndPanel.setAlpha(0xff);
			this.roundEndPanel.invalidate();
			this.hintRefreshTask.reset();
			this.hintRefreshTask.start();
		}
	}

	/**
	 * Null, meaning no result yet, counts as not won.
	 */
	public final boolean hasHumanWon() {
		return this.humanWon != null && this.humanWon;
	}

	public final void showRecordBoard() {
		// The record board gets whether the human is landlord and the two counts from recordStore,
		// and RoundEndPanelTask runs as its callback.
		this.recordBoard.setStatus(humanSeat.isLandlord(), recordStore.getCount(true),
				recordStore.getCount(false));
		this.recordBoard.play(this.revealLabels,
				new RoundEndPanelTask(this));
	}

	public final void refreshViewRoot() {
		this.gameView.getViewRoot().invalidate();
	}
}
