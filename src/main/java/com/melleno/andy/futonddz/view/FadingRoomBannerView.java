/*
 * Plays the room-change banner, fading it in instead of growing it from its centre.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The room-change banner fading in.
 */
public final class FadingRoomBannerView extends RoomBannerView {

	public FadingRoomBannerView(Context context) {
		super(context);
	}

	@Override
	protected Animation createEntry() {
		// comeAndGo gives this entry 400 ms, then the stay and fade out.
		return new AlphaAnimation(0, 1);
	}
}
