package com.melleno.andy.futonddz.domain;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A seat's player: name, avatar and coins. Only the human's profile is saved.
 */
public final class PlayerProfile {

	private static final String PREFS = "playerProfile";

	private final String name;
	private final int avatarResId;
	private int coins;

	public PlayerProfile(String name, int avatarResId, int coins) {
		this.name = name;
		this.avatarResId = avatarResId;
		this.coins = coins;
	}

	/**
	 * The human's profile with its saved coins, or the given coins when none were saved.
	 */
	public static PlayerProfile load(Context context, String name, int avatarResId, int coins) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return new PlayerProfile(name, avatarResId, prefs.getInt("coins", coins));
	}

	public static void save(Context context, PlayerProfile profile) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("coins", profile.coins)
				.commit();
	}

	public final String getName() {
		return name;
	}

	public final int getAvatarResId() {
		return avatarResId;
	}

	public final int getCoins() {
		return coins;
	}

	public final void setCoins(int coins) {
		this.coins = coins;
	}

	@Override
	public final String toString() {
		return name + " " + coins;
	}
}
