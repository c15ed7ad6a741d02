package com.melleno.andy.futonddz;

/**
 * The deck panel's right button: the shop (message 31).
 */
final class ShopClickListener extends ActivityRequestClickListener {

	ShopClickListener(DdzGameEngine engine) {
		super(engine, 31);
	}
}
