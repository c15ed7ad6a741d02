package com.melleno.andy.futonddz;

import com.dravefen.canvasgame.CanvasGameApplication;
import com.melleno.andy.futonddz.domain.GameConfig;
import com.melleno.andy.futonddz.domain.PlayerGenerator;
import com.melleno.andy.futonddz.domain.PlayerProfile;

/**
 * The game's application: besides the canvas game's start, it loads the human's profile and the
 * game config, and starts the session's play time.
 */
public class GameApplication extends CanvasGameApplication {

	/** A new player's coins. */
	private static final int START_COINS = 5000;

	private final PlayerGenerator playerGenerator = new PlayerGenerator();
	private PlayerProfile playerInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		playerInfo = PlayerProfile.load(this, "我", PlayerGenerator.AVATARS[0], START_COINS);
		GameConfig.getInstance().load(this, playerInfo);
		GameConfig.getInstance().sessionStartTime = System.currentTimeMillis();
	}

	/**
	 * The human's profile, with the saved coins.
	 */
	public PlayerProfile getPlayerInfo() {
		return playerInfo;
	}

	public PlayerGenerator getPlayerGenerator() {
		return playerGenerator;
	}
}
