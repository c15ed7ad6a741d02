package com.melleno.andy.futonddz;

import com.melleno.andy.futonddz.view.AlphaImageView;

/**
 * Press listener of the bottom deal button (a download button): its badge shows while it is pressed.
 */
final class BottomDealBadgePressListener extends BadgePressListener {

	BottomDealBadgePressListener(DdzGameEngine engine) {
		super(engine);
	}

	@Override
	AlphaImageView badge() {
		return engine.bottomDealBadge;
	}
}
