package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import com.dravefen.canvasgame.ui.UiElement;

/**
 * The record board: a status bar (the role, and two counts) that comes in like a banner while
 * images fly from the anchor, the human's player view, to the slots around it.
 */
public final class RecordBoardView extends BurstRoomBannerView {

	private final PlayerStatusView status;

	private final Rect anchor;

	public RecordBoardView(Context context, UiElement parent, Rect anchor) {
		super(context);
		this.anchor = anchor;
		setParent(parent);
		status = new PlayerStatusView(context, 0);
		getBounds().set(status.getBounds());
		addChild(status);
		status.setGravity(Gravity.CENTER);
	}

	public void setStatus(boolean landlord, int leftCount, int rightCount) {
		status.setStatus(landlord, leftCount, rightCount);
		status.layout();
	}

	/**
	 * Plays the board and the images, then runs the listener on the main looper once they have
	 * faded.
	 */
	public void play(AlphaImageView[] labels, Runnable listener) {
		play();
		playLabels(labels, anchor.centerX(), anchor.centerY());
		new Handler(Looper.getMainLooper()).postDelayed(listener, DURATION_MILLIS);
	}
}
