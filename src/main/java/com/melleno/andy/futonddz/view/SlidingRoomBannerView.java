package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.dravefen.canvasgame.service.GameConstantsService;

/**
 * The room-change banner coming in from the right edge of the screen.
 */
public final class SlidingRoomBannerView extends RoomBannerView {

	public SlidingRoomBannerView(Context context) {
		super(context);
	}

	@Override
	protected Animation createEntry() {
		return new TranslateAnimation(GameConstantsService.getInstance().getLongSide() - getBounds().left, 0, 0, 0);
	}
}
