package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.ClickListener;
import com.dravefen.canvasgame.view.ButtonView;

/**
 * The round-end panel's secondary button (its cover says so): the good start offer for the next
 * round (message 33). ShopClickListener and SettingsClickListener likewise ask the activity for
 * the shop and the settings.
 */
class ActivityRequestClickListener implements ClickListener {
	final DdzGameEngine engine;
	private final int what;

	ActivityRequestClickListener(DdzGameEngine engine) {
		this(engine, 33);
	}

	ActivityRequestClickListener(DdzGameEngine engine, int what) {
		this.engine = engine;
		this.what = what;
	}

	public final void onClick(ButtonView button, MotionEvent event) {
		engine.messageHandler.sendEmptyMessage(what);
	}
}
