package com.melleno.andy.futonddz.domain;

/**
 * A coin pack in the shop: its id (1 to 4, the pay product ChargeDialog maps it to), its price in
 * yuan, the coins it buys and the bonus coins given on top.
 */
public final class ChargeItem {

	public final int id;
	public final int price;
	public final int coins;
	public final int bonusCoins;

	/**
	 * The price is the id: the packs 1 to 4 cost 1 to 4 yuan.
	 */
	public ChargeItem(int id, int coins, int bonusCoins) {
		this.id = id;
		this.price = id;
		this.coins = coins;
		this.bonusCoins = bonusCoins;
	}
}
