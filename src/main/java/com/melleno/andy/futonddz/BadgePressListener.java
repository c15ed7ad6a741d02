package com.melleno.andy.futonddz;

import com.dravefen.canvasgame.ui.PressListener;
import com.melleno.andy.futonddz.view.AlphaImageView;

/**
 * Press listener of the deck panel's left button: the button's badge shows while it is pressed.
 * BottomDealBadgePressListener, BottomSideBadgePressListener and RightBadgePressListener do the
 * same for the other buttons.
 */
class BadgePressListener implements PressListener {
	final DdzGameEngine engine;

	BadgePressListener(DdzGameEngine engine) {
		this.engine = engine;
	}

	AlphaImageView badge() {
		return engine.leftDealBadge;
	}

	public final void onPressChanged(boolean pressed) {
		badge().setAlpha(pressed ? 255 : 0);
		badge().invalidate();
	}
}
