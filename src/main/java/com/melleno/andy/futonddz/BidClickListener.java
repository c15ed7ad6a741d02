package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.ClickListener;
import com.dravefen.canvasgame.view.ButtonView;

/**
 * The bid choice "1" on the human's bid turn; BidTwoClickListener to NoBidClickListener bid 2, 3
 * and no bid. The table refuses a bid that is not above the highest so far.
 */
class BidClickListener implements ClickListener {
	final DdzGameEngine engine;
	private final int score;

	BidClickListener(DdzGameEngine engine) {
		this(engine, 1);
	}

	BidClickListener(DdzGameEngine engine, int score) {
		this.engine = engine;
		this.score = score;
	}

	public final void onClick(ButtonView button, MotionEvent event) {
		engine.table.bid(engine.humanSeat, score);
	}
}
