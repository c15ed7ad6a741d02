package com.melleno.andy.futonddz;

import static com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dravefen.canvasgame.settings.GameSettings;
import com.dravefen.canvasgame.ui.UiElement;
import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable.DdzTableState;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DeckSource;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.ScoreResult;
import com.melleno.andy.futonddz.dialog.ChargeConfirmCancelDialog;
import com.melleno.andy.futonddz.dialog.GamePayDialog;
import com.melleno.andy.futonddz.dialog.QuitGameDialog;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.melleno.andy.futonddz.domain.PlayerProfile;
import com.melleno.andy.futonddz.view.CardView;
import com.melleno.andy.futonddz.view.DdzGameView;
import com.melleno.andy.singleddz.nopay.GameActivity;
import com.xyz.ddz.R;

import cn.cmgame.billing.api.GameInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * The game's jobs through the launcher activity, as the program joins them: the test touches the
 * game screen and the dialogs, and deals the decks it needs through the table's deck source.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameActivityTest {

	/** The human holds both jokers and pairs that chain nothing; seat 1 gets the lowest cards. */
	private static final List<Poker> LEAD = deck(BIG_JOKER, SMALL_JOKER, CLUBS_3, DIAMONDS_3, CLUBS_5, DIAMONDS_5,
			CLUBS_7, DIAMONDS_7, CLUBS_9, DIAMONDS_9, CLUBS_J, DIAMONDS_J, CLUBS_Q, DIAMONDS_Q, CLUBS_K, DIAMONDS_K,
			CLUBS_A);
	/** The human holds nothing above 8 and no bomb; seat 1 holds the top cards. */
	private static final List<Poker> LOW = deck(CLUBS_3, DIAMONDS_3, HEARTS_3, CLUBS_4, DIAMONDS_4, HEARTS_4,
			CLUBS_5, DIAMONDS_5, HEARTS_5, CLUBS_6, DIAMONDS_6, HEARTS_6, CLUBS_7, DIAMONDS_7, HEARTS_7, CLUBS_8,
			DIAMONDS_8, BIG_JOKER, SMALL_JOKER, CLUBS_2, DIAMONDS_2, HEARTS_2, SPADES_2, CLUBS_A, DIAMONDS_A, HEARTS_A,
			SPADES_A, CLUBS_K, DIAMONDS_K, HEARTS_K, SPADES_K, CLUBS_Q, DIAMONDS_Q, HEARTS_Q);

	private GameActivity activity;
	private DdzGameEngine engine;

	@Before
	public void setUp() {
		// exitGame ends the process: here it throws instead
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
		engine = DdzGameEngine.getInstance();
	}

	@After
	public void tearDown() {
		GameInterface.setPaid(false);
		try {
			// quitting releases the engine, as leaving the game does
			engine.forceExit();
		} catch (SecurityException exit) {
		}
		System.setSecurityManager(null);
	}

	/** The given cards first, then the others from the lowest up. */
	private static List<Poker> deck(Poker... first) {
		List<Poker> deck = new ArrayList<Poker>(Arrays.asList(first));
		for (Poker poker : Poker.values()) {
			if (!deck.contains(poker)) {
				deck.add(poker);
			}
		}
		return deck;
	}

	/** Deals this deck (seat i takes cards 17i to 17i + 16, the last three are the bottom). */
	private void deal(final List<Poker> deck) throws Exception {
		idleWork();
		engine.table.setDeckSource(new DeckSource() {
			@Override
			public List<Poker> shuffledDeck() {
				return new ArrayList<Poker>(deck);
			}
		});
		engine.startNewRound();
		until(() -> engine.table.getState() == DdzTableState.BID && engine.bidChoicePanel.getAlpha() == 255);
	}

	/** Lets the work thread finish what it was handed. */
	private void idleWork() throws Exception {
		shadowOf(((Handler) get(engine.gameView, DdzGameView.class, "workHandler")).getLooper()).idle();
	}

	/** Runs the looper (and lets the work thread and the turn timer's real time go by). */
	private void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 900 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(2);
		}
		assertTrue(done.getAsBoolean());
	}

	/** The human's play turn: its timer runs. */
	private boolean humansTurn() {
		return engine.table.getState() == DdzTableState.PLAY && engine.bottomTimer.getAlpha() == 255;
	}

	private void tap(int x, int y) {
		engine.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		engine.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(UiElement element) {
		Rect bounds = element.getBounds();
		tap(bounds.centerX(), bounds.centerY());
	}

	private void tap(String engineField) throws Exception {
		tap((UiElement) get(engine, DdzGameEngine.class, engineField));
	}

	/** Touches the bid choice for this score, 0 for no bid. */
	private void bid(int score) throws Exception {
		tap(children(engine.bidChoicePanel).get(score == 0 ? 3 : score - 1));
	}

	/** Touches the visible left edge of the human's card. */
	private void tapCard(Poker poker) throws Exception {
		for (UiElement card : children(engine.humanHand)) {
			if (((CardView) card).getPoker() == poker) {
				tap(card.getBounds().left + 4, card.getBounds().centerY());
			}
		}
	}

	private static Object get(Object owner, Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@SuppressWarnings("unchecked")
	private static List<UiElement> children(UiElement parent) throws Exception {
		return (List<UiElement>) get(parent, UiElement.class, "children");
	}

	private DialogFragment dialog(String tag) {
		activity.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private int savedCoins() {
		return PlayerProfile.load(activity, "", 0, -1).getCoins();
	}

	@Test
	public void startDealsTheTableWithTwoAiSeats() throws Exception {
		GameSituation[] seats = engine.table.getSeats();
		assertTrue(seats[0].isHuman());
		for (GameSituation seat : seats) {
			assertEquals(17, seat.hand().size());
			assertEquals(engine.players[seat.seat()].getName(), seat.name());
		}
		assertFalse(seats[1].isHuman() || seats[2].isHuman());
		assertNotEquals(seats[1].name(), seats[2].name());
		assertEquals(3, engine.table.getBottomCards().size());
		assertEquals(17, children(engine.humanHand).size());
		idleWork();
		assertEquals(17, get(engine.leftCardBack, engine.leftCardBack.getClass(), "count"));
		assertEquals(5000, engine.players[0].getCoins());
		assertTrue(engine.players[1].getCoins() >= 10000);
		// the deal delay later it is the human's bid
		until(() -> engine.bidChoicePanel.getAlpha() == 255);
		assertEquals("轮到你叫地主了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void biddingDecidesTheLandlordOrDealsAgain() throws Exception {
		// nobody bids on these hands: the cards are dealt again and the human bids first again
		List<Poker> weak = new ArrayList<Poker>(Arrays.asList(Poker.values()));
		Collections.shuffle(weak, new Random(13));
		deal(weak);
		bid(0);
		assertEquals(0, engine.bidChoicePanel.getAlpha());
		assertEquals(255, engine.bottomStatusIcon.getAlpha());
		until(() -> engine.bidChoicePanel.getAlpha() == 255);
		assertNull(engine.table.getLandlord());

		// seat 1 bids on its strong hand, its bid shows, and it takes the bottom cards
		deal(LOW);
		bid(0);
		until(() -> engine.table.getState() == DdzTableState.PLAY);
		assertSame(engine.table.getSeats()[1], engine.table.getLandlord());
		assertEquals(255, engine.leftStatusIcon.getAlpha());
		assertEquals(20, get(engine.leftCardBack, engine.leftCardBack.getClass(), "count"));
		assertEquals(3, children(engine.landlordBanner).size());

		// a 3 ends the bidding at once: the human is landlord and holds the bottom cards
		deal(LEAD);
		bid(3);
		assertSame(engine.humanSeat, engine.table.getLandlord());
		assertEquals(20, engine.humanSeat.hand().size());
		assertTrue(engine.humanSeat.hand().containsAll(engine.table.getBottomCards()));
		assertEquals(255, engine.landlordBanner.getAlpha());
		assertEquals(20, children(engine.humanHand).size());
	}

	@Test
	public void onlyALegalSelectionLeavesTheHandAndTheRocketDoubles() throws Exception {
		deal(LEAD);
		bid(3);
		until(this::humansTurn);
		// 3 and 9 together play nothing and complete to nothing: Play stays off and the cards stay
		tapCard(CLUBS_3);
		tapCard(CLUBS_9);
		assertEquals(Arrays.asList(CLUBS_9, CLUBS_3), engine.humanHand.getSelectedPokers());
		tap(engine.playButton);
		idleWork();
		assertEquals(20, engine.humanSeat.hand().size());
		// the 9 alone is a single
		tapCard(CLUBS_3);
		tap(engine.playButton);
		until(() -> engine.humanSeat.hand().size() == 19);
		assertFalse(engine.humanSeat.hand().contains(CLUBS_9));

		until(this::humansTurn);
		tapCard(BIG_JOKER);
		if (!engine.humanHand.getSelectedPokers().contains(SMALL_JOKER)) {
			tapCard(SMALL_JOKER);
		}
		tap(engine.playButton);
		until(() -> !engine.humanSeat.hand().contains(BIG_JOKER));
		idleWork();
		assertEquals(255, engine.frameAnimationView.getAlpha());
		assertEquals(6, engine.table.getScoreConfig().computeMultiplier());
		assertEquals(6, get(engine.multiplierBadgeB, engine.multiplierBadgeB.getClass(), "value"));

		// a drag from the 7 over the 6, 5 and 4 to the 3 selects those five, and they play
		deal(deck(CLUBS_3, CLUBS_4, CLUBS_5, CLUBS_6, CLUBS_7, CLUBS_9, DIAMONDS_9, CLUBS_J, DIAMONDS_J, CLUBS_Q,
				DIAMONDS_Q, CLUBS_K, DIAMONDS_K, CLUBS_A, DIAMONDS_A, BIG_JOKER, SMALL_JOKER));
		bid(3);
		until(this::humansTurn);
		List<Poker> straight = Arrays.asList(CLUBS_7, CLUBS_6, CLUBS_5, CLUBS_4, CLUBS_3);
		for (UiElement card : children(engine.humanHand)) {
			int index = straight.indexOf(((CardView) card).getPoker());
			int action = index == 0 ? MotionEvent.ACTION_DOWN : index == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			if (index >= 0) {
				engine.gameView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, card.getBounds().left + 4,
						card.getBounds().centerY(), 0));
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(straight, engine.humanHand.getSelectedPokers());
		tap(engine.playButton);
		until(() -> engine.humanSeat.hand().size() == 15);
		assertFalse(engine.humanSeat.hand().contains(CLUBS_5));
	}

	@Test
	public void theTurnTimerPlaysTheHumansTurn() throws Exception {
		engine.countdownTask.delay = 1;
		deal(LOW);
		assertEquals(255, engine.bottomTimer.getAlpha());
		// no bid when the time is out
		until(() -> engine.bottomStatusIcon.getAlpha() == 255);
		assertEquals(0, engine.bidChoicePanel.getAlpha());
		// seat 1 leads, and the human's time runs out into a pass: nothing beats seat 1's cards
		until(() -> engine.bottomActionIcon.getAlpha() == 255);
		assertEquals(17, engine.humanSeat.hand().size());
	}

	@Test
	public void hintCyclesThroughTheMovesOrPasses() throws Exception {
		deal(LEAD);
		bid(3);
		until(this::humansTurn);
		tap("hintButton");
		List<Poker> first = engine.humanHand.getSelectedPokers();
		assertNotNull(HandAnalyzer.findFirstWinner(first, null));
		tap("hintButton");
		List<Poker> second = engine.humanHand.getSelectedPokers();
		assertNotNull(HandAnalyzer.findFirstWinner(second, null));
		assertNotEquals(first, second);

		// nothing in the low hand beats seat 1's cards: the hint passes
		deal(LOW);
		bid(0);
		until(this::humansTurn);
		tap("hintButton");
		until(() -> engine.bottomActionIcon.getAlpha() == 255);
		assertEquals(17, engine.humanSeat.hand().size());
	}

	@Test
	public void aRoundEndsWithTheCoinsSavedAndTheNextOneFollows() throws Exception {
		deal(LEAD);
		engine.countdownTask.delay = 0;
		bid(3);
		// the human's turns play themselves: the first lead the hints know, or a pass
		until(() -> engine.table.getState() == DdzTableState.BILL);
		ScoreResult result = engine.table.getScoreResult();
		assertEquals(5000 + result.getSeat0Score(), engine.players[0].getCoins());
		assertEquals(5000 + result.getSeat0Score(), savedCoins());
		assertEquals(result.getSeat0Score(), engine.scoreStore.getTotalScore(0));
		assertEquals(1, engine.recordStore.getCount(engine.humanWon));
		assertEquals(255, engine.cardLeftPanel.getAlpha());
		// the right seat's cards end at its right edge, a short last row too
		for (int count : new int[] { 16, 17 }) {
			engine.cardLeftPanel.setCards(Arrays.asList(Poker.values()).subList(0, count));
			assertEquals(engine.cardLeftPanel.getBounds().right,
					children(engine.cardLeftPanel).get(count - 1).getBounds().right);
		}
		// each seat's score shows by its own seat
		Set<Rect> scoreSpots = new HashSet<Rect>();
		for (String views : new String[] { "minusScoreViews", "plusScoreViews" }) {
			for (Object view : (Object[]) get(engine, DdzGameEngine.class, views)) {
				if (((UiElement) view).getAlpha() == 255) {
					scoreSpots.add(((UiElement) view).getBounds());
				}
			}
		}
		assertEquals(3, scoreSpots.size());
		// the scores float up, the record board plays, then the round-end panel comes
		until(() -> engine.roundEndPanel.getAlpha() == 255);
		// the landlord lost here: the first lost round brings a coin offer
		assertFalse(engine.humanWon);
		assertTrue(dialog("pay") instanceof GamePayDialog);
		// Next tells once how rooms unlock, then deals the next round
		tap("primaryButton");
		assertNotNull(dialog("notice"));
		assertEquals(DdzTableState.BILL, engine.table.getState());
		tap("primaryButton");
		assertEquals(DdzTableState.DEAL, engine.table.getState());
		assertEquals(0, engine.roundEndPanel.getAlpha());

		// a loss larger than the coins held takes them all and no more
		deal(LOW);
		engine.players[0].setCoins(100);
		bid(0);
		until(() -> engine.table.getState() == DdzTableState.BILL);
		assertTrue(engine.table.getScoreResult().getSeat0Score() < -100);
		assertEquals(0, engine.players[0].getCoins());
		assertEquals(0, savedCoins());
	}

	@Test
	public void theCardCounterShowsTheOtherHandsOrIsOfferedForSale() throws Exception {
		deal(LOW);
		idleWork();
		UiElement counter = (UiElement) get(engine, DdzGameEngine.class, "bottomBadge");
		assertEquals(255, counter.getAlpha());
		// the 2 slot (the third from the top rank) counts the four 2s seat 1 holds
		Object[] counts = (Object[]) get(engine, DdzGameEngine.class, "cardCounterViews");
		assertEquals(4, get(counts[2], com.dravefen.canvasgame.view.NumberDisplayView.class, "value"));
		// seat 1 takes the bottom cards (two jacks and a queen): the counter counts them as play starts
		bid(0);
		until(() -> engine.table.getState() == DdzTableState.PLAY);
		assertEquals(4, get(counts[5], com.dravefen.canvasgame.view.NumberDisplayView.class, "value"));

		// used up: the counter button offers it; the billing answers unpaid, then paid
		GameConfig.getInstance().addHints(-GameConfig.getInstance().getHintCount());
		engine.refreshHandPanel();
		assertEquals(0, counter.getAlpha());
		tap("counterButton");
		dialog("pay").getDialog().findViewById(R.id.image_view_pay_dialog_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("购买没有成功", ShadowToast.getTextOfLatestToast());
		assertFalse(GameConfig.getInstance().isHintAvailable());
		GameInterface.setPaid(true);
		tap("counterButton");
		dialog("pay").getDialog().findViewById(R.id.image_view_pay_dialog_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(10, GameConfig.getInstance().getHintCount());
		assertEquals(255, counter.getAlpha());
	}

	@Test
	public void settingsAreSaved() throws Exception {
		tap("leftDealButton");
		dialog("settings").getDialog().findViewById(R.id.checkBoxMute).performClick();
		assertTrue(GameSettings.getInstance().isSaveBattery());
		assertFalse(GameSettings.getInstance().isSoundEnabled());
		assertTrue(activity.getSharedPreferences("gameSettings", Context.MODE_PRIVATE)
				.getBoolean("gameSetting.saveBattery", false));
		// the close button shows inside the dialog, and closes it
		View close = dialog("settings").getDialog().findViewById(R.id.closeButton);
		assertTrue(close.getHeight() > 0 && close.getBottom() <= close.getRootView().getHeight());
		close.performClick();
		assertNull(dialog("settings"));
	}

	@Test
	public void quittingMidRoundCostsTheStakeAndRecordsTheSession() throws Exception {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		DialogFragment quit = dialog("quit");
		assertTrue(((android.widget.TextView) quit.getDialog().findViewById(R.id.text_view_quit_game_tip)).getText()
				.toString().contains("400"));
		quit.getDialog().findViewById(R.id.image_btn_must_quit).performClick();
		try {
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException exit) {
		}
		// the stake is 8 base bets of the first room
		assertEquals(5000 - 400, savedCoins());
		assertEquals(1, activity.getSharedPreferences("session", Context.MODE_PRIVATE).getInt("endedSessions", 0));
		assertTrue(activity.getSharedPreferences("stats", Context.MODE_PRIVATE).contains("playTime"));
		assertNull(get(null, DdzGameEngine.class, "instance"));
	}

	@Test
	public void theQuitDialogPostsEachButtonsOwnMessage() throws Exception {
		List<Integer> posted = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper(), message -> posted.add(message.what));
		QuitGameDialog quit = new QuitGameDialog();
		quit.setMessages(handler.obtainMessage(1), handler.obtainMessage(2), handler.obtainMessage(3));
		quit.show(activity.getSupportFragmentManager(), "quitTest");
		dialog("quitTest").getDialog().findViewById(R.id.image_btn_normal_quit).performClick();
		assertNull(dialog("quitTest"));
		// shown again without a tip, it still offers the plain quit
		quit.show(activity.getSupportFragmentManager(), "quitTest");
		assertEquals(View.VISIBLE, dialog("quitTest").getDialog().findViewById(R.id.image_btn_normal_quit).getVisibility());
		dialog("quitTest").getDialog().findViewById(R.id.image_btn_cancel_quit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(3, 2), posted);
	}

	@Test
	public void aCoinPackAnsweredUnpaidLeavesTheCoinsAndOnePaidAddsThem() throws Exception {
		tap("rightDealButton");
		ListView packs = (ListView) dialog("charge").getDialog().findViewById(R.id.list_view_charge_texts);
		packs.performItemClick(null, 0, 0);
		assertEquals(5000, GameConfig.getInstance().getCoins());
		GameInterface.setPaid(true);
		packs.performItemClick(null, 0, 0);
		// the first pack: 16000 coins and 9000 more
		assertEquals(30000, savedCoins());
		assertEquals(30000, GameConfig.getInstance().getCoins());
	}

	@Test
	public void beggingWhenBankruptFailsUnpaidAndIsOfferedAgain() throws Exception {
		engine.players[0].setCoins(500);
		engine.table.reset();
		tap("dealButton");
		// bankrupt: the coins to beg for, without a close button
		dialog("pay").getDialog().findViewById(R.id.image_view_pay_dialog_confirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment again = dialog("beg");
		assertTrue(again instanceof ChargeConfirmCancelDialog);
		again.getDialog().findViewById(R.id.chargeDialogConfirm).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("购买没有成功", ShadowToast.getTextOfLatestToast());
		assertEquals(500, engine.players[0].getCoins());
		assertEquals(DdzTableState.WAIT, engine.table.getState());
	}
}
