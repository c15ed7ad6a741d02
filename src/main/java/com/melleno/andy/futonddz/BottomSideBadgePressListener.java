package com.melleno.andy.futonddz;

import com.melleno.andy.futonddz.view.AlphaImageView;

/**
 * Press listener of the bottom side button (a download button): its badge shows while it is pressed.
 */
final class BottomSideBadgePressListener extends BadgePressListener {

	BottomSideBadgePressListener(DdzGameEngine engine) {
		super(engine);
	}

	@Override
	AlphaImageView badge() {
		return engine.bottomSideBadge;
	}
}
