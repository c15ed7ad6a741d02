package com.melleno.andy.futonddz.view;

import android.content.Context;

import com.dravefen.canvasgame.ui.ClickListener;

/**
 * The deck panel's round frame, a button like the others.
 */
public final class RoundFrameView extends ActionButtonView {

	public RoundFrameView(Context context, int backgroundId, int foregroundId, ClickListener listener) {
		super(context, backgroundId, foregroundId, listener);
	}
}
