/*
 * Exercises the game's domain objects under Robolectric: room choice and unlocking by coins,
 * bankruptcy, saving and reloading the player and config, card stores sharing one file, generated
 * opponents, play-time and session statistics, and the Futon strategy's bid score against the
 * default. Most tests go through the shared GameConfig singleton, which load fills from a newly
 * loaded PlayerProfile, so a test calls load first to set its starting coins. Fields the tests
 * write directly, such as unlockedRoomCount, roomsDirty or pendingNotice, are set or reset just
 * before the call whose effect is checked, because the singleton keeps state from step to step.
 */
package com.melleno.andy.futonddz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.FileCardStore;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.AiStrategyRegistry;
import com.dravefen.pokergames.ddz.ai.ddzai.strategy.DefaultAiStrategy;
import com.melleno.andy.futonddz.ai.strategy.FutonAiStrategy;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.melleno.andy.futonddz.domain.PlayerDataCardStore;
import com.melleno.andy.futonddz.domain.PlayerGenerator;
import com.melleno.andy.futonddz.domain.PlayerProfile;
import com.melleno.andy.futonddz.domain.RecordCardStore;
import com.melleno.andy.futonddz.domain.RoundInfo;
import com.melleno.andy.futonddz.domain.ScoreCardStore;
import com.melleno.andy.futonddz.stats.PlayTimeRecorder;
import com.melleno.andy.futonddz.stats.SessionTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameDomainTest {

	/**
	 * Profiles, preferences and files the tests use are read and written through this Robolectric
	 * application context.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * One shared instance, so values set by an earlier call in a test are still there for the
	 * next.
	 */
	private final GameConfig config = GameConfig.getInstance();

	/**
	 * Loads the human "me" with the first avatar and the given coins, then points the config at
	 * it; a saved profile wins over the argument, since reloading with 5000 after saving 777 still
	 * gives 777.
	 */
	private PlayerProfile load(int coins) {
		PlayerProfile human = PlayerProfile.load(context, "me", PlayerGenerator.AVATARS[0], coins);
		config.load(context, human);
		return human;
	}

	@Test
	public void roomsFollowTheCoinsAndUnlockOneAtATime() {
		load(5000);
		RoundInfo[] rooms = RoundInfo.ROOMS;
		assertSame(rooms[0], config.getCurrentRoom());
		// A fresh load reports a transition from null, no earlier room, into room 0.
		assertArrayEquals(new RoundInfo[] { null, rooms[0] }, config.getRoomTransition());
		// rich, but only the first locked room is open to the coins
		assertSame(rooms[1], config.getRoomForCoins(1000000));
		// One coin short of room 1's minimum keeps the player in room 0.
		assertSame(rooms[0], config.getRoomForCoins(rooms[1].minCoins - 1));

		// Clears the transition and notice that load left, and opens two rooms so room 2 is next
		// to unlock.
		config.resetRoomTransition();
		config.pendingNotice = null;
		config.unlockedRoomCount = 2;
		// Reaching room 2's minimum unlocks it: the transition runs from room 0 to room 2 and a
		// notice is queued, while allRoomsUnlocked stays false.
		config.refreshRooms(rooms[2].minCoins);
		assertArrayEquals(new RoundInfo[] { rooms[0], rooms[2] }, config.getRoomTransition());
		assertTrue(config.hasPendingNotice());
		assertFalse(config.allRoomsUnlocked);

		config.resetRoomTransition();
		// One coin more is still room 2, so no room changes and no transition is reported.
		config.refreshRooms(rooms[2].minCoins + 1);
		assertNull(config.getRoomTransition());

		// With every room unlocked, dropping to room 1's minimum moves down from room 2 to room 1,
		// and the cap on locked rooms no longer applies, so the most coins reach the last room.
		config.unlockedRoomCount = rooms.length;
		config.refreshRooms(rooms[1].minCoins);
		assertTrue(config.allRoomsUnlocked);
		assertArrayEquals(new RoundInfo[] { rooms[2], rooms[1] }, config.getRoomTransition());
		assertSame(rooms[rooms.length - 1], config.getRoomForCoins(Integer.MAX_VALUE));
	}

	@Test
	public void bankruptcyIsBelowTheFirstRoomAndChoosesTheRoomAgain() {
		// Bankruptcy is fewer coins than MIN_COINS, which equals room 0's minimum.
		load(GameConfig.MIN_COINS - 1);
		assertEquals(RoundInfo.ROOMS[0].minCoins, GameConfig.MIN_COINS);
		// Cleared first so the assertion shows that markBankrupt set it, not load.
		config.roomsDirty = false;
		config.markBankrupt();
		assertTrue(config.roomsDirty);
	}

	@Test
	public void profileAndConfigAreSavedAndLoadedBack() {
		PlayerProfile human = load(5000);
		human.setCoins(777);
		PlayerProfile.save(context, human);
		// A fresh config starts with three hints; adding two gives five after the reload.
		assertEquals(3, config.getHintCount());
		config.unlockedRoomCount = 3;
		config.unlockPromptShown = true;
		// This call is what turns on isDemotionSuppressed, checked after the reload.
		config.onDemotionChanged();
		config.addHints(2);

		load(5000);
		assertEquals(777, config.getCoins());
		assertEquals(3, config.unlockedRoomCount);
		assertTrue(config.unlockPromptShown);
		assertTrue(config.isDemotionSuppressed());
		assertEquals(5, config.getHintCount());
		// Six uses against five hints: the count stops at 0 instead of going negative, and no hint
		// remains available.
		for (int i = 0; i < 6; i++) {
			config.useHint();
		}
		assertFalse(config.isHintAvailable());
		assertEquals(0, config.getHintCount());
	}

	/**
	 * Four store types open the same path, so what one writes another reads: "-300" written under
	 * score0 comes back as seat 0's total, and seat 1, never written, reads 0.
	 */
	@Test
	public void storesShareCardDatWithTheTable() throws Exception {
		String path = new File(context.getFilesDir(), "card.dat").getPath();
		new FileCardStore(path).put("score0", "-300");
		RecordCardStore records = new RecordCardStore(path);
		records.addResult(true);
		records.addResult(true);
		records.addResult(false);
		PlayerDataCardStore data = new PlayerDataCardStore(path);
		// Only the highest value is kept: 9000 then 4000 leaves a maximum of 9000.
		data.recordCoins(9000);
		data.recordCoins(4000);

		ScoreCardStore scores = new ScoreCardStore(path);
		assertEquals(-300, scores.getTotalScore(0));
		assertEquals(0, scores.getTotalScore(1));
		assertEquals(2, records.getCount(true));
		assertEquals(1, records.getCount(false));
		assertEquals(9000, data.getMaxCoins());
	}

	@Test
	public void generatedPlayersDifferFromEachOtherAndTheHuman() {
		// Repeated 20 times because the generator picks at random; every run must give two
		// opponents with different names and avatars, none with the human's avatar, each with at
		// least room 1's minimum coins.
		for (int i = 0; i < 20; i++) {
			PlayerProfile[] players = new PlayerGenerator().generatePlayers(context);
			assertEquals(2, players.length);
			assertNotEquals(players[0].getName(), players[1].getName());
			assertNotEquals(players[0].getAvatarResId(), players[1].getAvatarResId());
			for (PlayerProfile player : players) {
				assertNotEquals(PlayerGenerator.AVATARS[0], player.getAvatarResId());
				assertTrue(player.getCoins() >= RoundInfo.ROOMS[1].minCoins);
			}
		}
	}

	@Test
	public void playTimeAndSessionAreRecordedAtExit() {
		// Adds end minus start, 61000 - 1000 = 60000 ms; the call with start -1 adds nothing, so
		// playTime stays 60000.
		PlayTimeRecorder.record(context, 1000L, 61000L);
		PlayTimeRecorder.record(context, -1L, 99000L);
		assertEquals(60000L, context.getSharedPreferences("stats", Context.MODE_PRIVATE).getLong("playTime", 0L));

		// An ended session stays busy until flush writes it, which raises endedSessions to 1.
		SessionTracker.getInstance().setEnded(true);
		assertTrue(SessionTracker.getInstance().isBusy());
		SessionTracker.getInstance().flush(context);
		assertFalse(SessionTracker.getInstance().isBusy());
		assertEquals(1, context.getSharedPreferences("session", Context.MODE_PRIVATE).getInt("endedSessions", 0));
	}

	@Test
	public void futonAiBidsOnTheNextSeatAlone() {
		// Three seats on one table; seat 0's score is taken once under each registered strategy,
		// with hands dealt again before each.
		GameSituation[] seats = { new GameSituation("a", 0, false), new GameSituation("b", 1, false),
				new GameSituation("c", 2, false) };
		// Built only for its effect on the seats; the table object is not kept.
		new DdzTable(seats);
		Poker[][] hands = { { Poker.CLUBS_9, Poker.HEARTS_9 }, { Poker.CLUBS_3, Poker.CLUBS_4 },
				{ Poker.CLUBS_A, Poker.HEARTS_A } };
		double[] scores = new double[2];
		DefaultAiStrategy[] strategies = { new DefaultAiStrategy(), new FutonAiStrategy() };
		for (int s = 0; s < 2; s++) {
			AiStrategyRegistry.register(strategies[s]);
			for (int i = 0; i < 3; i++) {
				// A new list each run, so both scorings start from the same hands.
				seats[i].setHand(new ArrayList<Poker>(Arrays.asList(hands[i])));
			}
			scores[s] = seats[0].score();
		}
		// Puts the default strategy back so the registry is not left holding the Futon one.
		AiStrategyRegistry.register(new DefaultAiStrategy());
		// the pair of nines loses to the third seat's aces, which only the default weighs
		assertEquals(0.75, scores[0], 1e-9);
		assertEquals(1.0, scores[1], 1e-9);
	}
}
