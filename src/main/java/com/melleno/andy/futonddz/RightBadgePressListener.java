package com.melleno.andy.futonddz;

import com.melleno.andy.futonddz.view.AlphaImageView;

/**
 * Press listener of the deck panel's right button: its badge shows while it is pressed.
 */
final class RightBadgePressListener extends BadgePressListener {

	RightBadgePressListener(DdzGameEngine engine) {
		super(engine);
	}

	@Override
	AlphaImageView badge() {
		return engine.rightDealBadge;
	}
}
