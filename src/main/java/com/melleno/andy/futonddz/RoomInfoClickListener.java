/*
 * A click on the button this listener is attached to shows a toast with the current room's base
 * bet and entry coins.
 */
package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.ClickListener;
import com.dravefen.canvasgame.util.ToastHelper;
import com.dravefen.canvasgame.view.ButtonView;

/**
 * The room frame: tells the room's base bet and entry coins.
 */
final class RoomInfoClickListener implements ClickListener {
	final DdzGameEngine engine;

	RoomInfoClickListener(DdzGameEngine engine) {
		this.engine = engine;
	}

	public final void onClick(ButtonView button, MotionEvent event) {
		// Reads engine.roundInfo on every click, so the toast follows the room setRoundInfo last
		// chose. With baseBet 100 and minCoins 5000 it reads 底注100，入场5000金币.
		ToastHelper.show(engine.activity, "底注" + engine.roundInfo.baseBet + "，入场" + engine.roundInfo.minCoins + "金币");
	}
}
