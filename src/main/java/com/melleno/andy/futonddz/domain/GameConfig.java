package com.melleno.andy.futonddz.domain;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's state beside the table: rooms and their unlocking, the card counter, the prompts
 * already shown, the shop's coin packs and a few switches. The human's coins are those of the
 * profile given to load. The saved members are written by save and commit.
 * <p>
 * Rooms unlock one at a time: the coins choose among the unlocked rooms and the first locked one,
 * and a round won there unlocks it (DdzGameEngine.checkBeforeNextRound sets unlockedRoomCount).
 */
public final class GameConfig {

	/** Below these coins the human is bankrupt: the first room's entry. */
	public static final int MIN_COINS = RoundInfo.ROOMS[0].minCoins;
	/** The card counter uses a new player starts with. */
	private static final int FREE_HINTS = 3;
	private static final String PREFS = "gameConfig";

	private static final GameConfig instance = new GameConfig();

	/** The shop's coin packs, set by the activity. */
	public ChargeItem[] chargeItems = new ChargeItem[0];
	/** When set, leaving a table that is waiting or between rounds asks first too. */
	public boolean confirmExit = true;
	/** Hides the table's deal button. */
	public boolean hideDealButton;
	/** Hides the download buttons: this build downloads no other game. */
	public boolean hideDownloadButtons = true;
	/** Shows the proposal labels over the hand. */
	public boolean proposalEnabled = true;
	/** The AI seats play FutonAiStrategy rather than DefaultAiStrategy. */
	public boolean useFutonAi = true;
	/** When this session started, -1 once it ended. */
	public long sessionStartTime = -1L;
	/** A notice for the human (the room changed), shown before the next round. */
	public String pendingNotice;
	/** The rooms are to be chosen again from the coins before the next round. */
	public boolean roomsDirty;
	/** A room prompt was shown after this round; cleared as a round starts. */
	public boolean promptShownThisRound;
	/** How many rooms, from the first, are unlocked (saved). */
	public int unlockedRoomCount;
	/** Every room is unlocked: set by refreshRooms. */
	public boolean allRoomsUnlocked;
	/** The prompt telling how rooms unlock was shown; it shows once ever (saved). */
	public boolean unlockPromptShown;
	/** The human dropped to a lower room and has not climbed back (saved). */
	public boolean demotionPending;
	/** The human tapped the card counter's badge away (saved). */
	public boolean hintBadgeDismissed;

	private boolean demotionMarked;
	private int hintCount;
	private Context context;
	private PlayerProfile player;
	private RoundInfo currentRoom;
	private RoundInfo[] roomTransition;

	private GameConfig() {
	}

	public static GameConfig getInstance() {
		return instance;
	}

	/**
	 * Reads the saved members, keeps the context for commit and the human's profile for getCoins,
	 * and chooses the room for the profile's coins.
	 */
	public void load(Context context, PlayerProfile player) {
		this.context = context;
		this.player = player;
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		unlockedRoomCount = prefs.getInt("unlockedRoomCount", 1);
		unlockPromptShown = prefs.getBoolean("unlockPromptShown", false);
		demotionPending = prefs.getBoolean("demotionPending", false);
		demotionMarked = prefs.getBoolean("demotionMarked", false);
		hintBadgeDismissed = prefs.getBoolean("hintBadgeDismissed", false);
		hintCount = prefs.getInt("hintCount", FREE_HINTS);
		currentRoom = null;
		refreshRooms(player.getCoins());
	}

	public void save(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putInt("unlockedRoomCount", unlockedRoomCount).putBoolean("unlockPromptShown", unlockPromptShown)
				.putBoolean("demotionPending", demotionPending).putBoolean("demotionMarked", demotionMarked)
				.putBoolean("hintBadgeDismissed", hintBadgeDismissed).putInt("hintCount", hintCount).commit();
	}

	/**
	 * Saves with the context given to load.
	 */
	public void commit() {
		save(context);
	}

	/**
	 * The human's coins.
	 */
	public int getCoins() {
		return player.getCoins();
	}

	/**
	 * The highest room whose minCoins the coins reach, among the unlocked rooms and the first
	 * locked one; the first room when they reach none.
	 */
	public RoundInfo getRoomForCoins(int coins) {
		RoundInfo room = RoundInfo.ROOMS[0];
		for (int i = 1; i <= unlockedRoomCount && i < RoundInfo.ROOMS.length; i++) {
			if (RoundInfo.ROOMS[i].minCoins <= coins) {
				room = RoundInfo.ROOMS[i];
			}
		}
		return room;
	}

	/**
	 * Sets allRoomsUnlocked from unlockedRoomCount and moves to the room for the coins. A move
	 * is kept as the room transition and leaves a notice.
	 */
	public void refreshRooms(int coins) {
		allRoomsUnlocked = unlockedRoomCount >= RoundInfo.ROOMS.length;
		RoundInfo room = getRoomForCoins(coins);
		if (room != currentRoom) {
			roomTransition = new RoundInfo[] { currentRoom, room };
			pendingNotice = "进入底注" + room.baseBet + "的房间";
			currentRoom = room;
		}
	}

	/**
	 * The room the next round is played in.
	 */
	public RoundInfo getCurrentRoom() {
		return currentRoom;
	}

	/**
	 * The last move between rooms as { from, to } (from is null for the first room chosen), or
	 * null when there was none since resetRoomTransition.
	 */
	public RoundInfo[] getRoomTransition() {
		return roomTransition;
	}

	public void resetRoomTransition() {
		roomTransition = null;
	}

	public boolean hasPendingNotice() {
		return pendingNotice != null;
	}

	/**
	 * The human went bankrupt: once the coins are topped up, the room is chosen again.
	 */
	public void markBankrupt() {
		roomsDirty = true;
	}

	/**
	 * A drop to a lower room is marked as a demotion only the first time.
	 */
	public boolean isDemotionSuppressed() {
		return demotionMarked;
	}

	/**
	 * Called as demotionPending is set or cleared.
	 */
	public void onDemotionChanged() {
		demotionMarked = true;
	}

	/**
	 * The card counter shows while the human holds uses of it.
	 */
	public boolean isHintAvailable() {
		return hintCount > 0;
	}

	public int getHintCount() {
		return hintCount;
	}

	/**
	 * Adds card counter uses (a purchase) and saves them.
	 */
	public void addHints(int count) {
		hintCount += count;
		commit();
	}

	/**
	 * Uses up one card counter use, for a round played with the counter, and saves.
	 */
	public void useHint() {
		if (hintCount > 0) {
			addHints(-1);
		}
	}
}
