package com.melleno.andy.futonddz.view;

import android.content.Context;

/**
 * A seat's score for the round, from a signed digit strip: the plus strip's sign slice is a plus,
 * the minus strip's a minus, and 0 shows no sign.
 */
public final class RoundScoreView extends CountDigitView {

	public RoundScoreView(Context context, int resourceId, int numberSize, int offset) {
		super(context, resourceId, numberSize, offset, true);
		showPlus = true;
	}
}
