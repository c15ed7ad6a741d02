package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.view.animation.TranslateAnimation;

/**
 * The room-change banner with images bursting out of it. REVEAL_SLOTS holds, per image, where it
 * lands: its centre is the banner's centre moved by these many halves of the banner's width and
 * height.
 */
public class BurstRoomBannerView extends RoomBannerView {

	public static final int[][] REVEAL_SLOTS = {{-1, -1}, {0, -1}, {1, -1}, {-1, 1}, {0, 1}, {1, 1}};

	public BurstRoomBannerView(Context context) {
		super(context);
	}

	/**
	 * Plays the banner and the images, one per slot, coming out of its centre.
	 */
	public void playWith(AlphaImageView[] labels) {
		play();
		playLabels(labels, getBounds().centerX(), getBounds().centerY());
	}

	/**
	 * Moves the images from the given point to their slots around this view, then fades them
	 * with it.
	 */
	final void playLabels(AlphaImageView[] labels, int fromX, int fromY) {
		for (int i = 0; i < labels.length; i++) {
			int x = getBounds().centerX() + REVEAL_SLOTS[i][0] * getBounds().width() / 2;
			int y = getBounds().centerY() + REVEAL_SLOTS[i][1] * getBounds().height() / 2;
			AlphaImageView label = labels[i];
			label.getBounds().offsetTo(x - label.getBounds().width() / 2, y - label.getBounds().height() / 2);
			label.setAlpha(255);
			label.applyAnimation(comeAndGo(new TranslateAnimation(fromX - x, 0, fromY - y, 0)));
			label.invalidate();
		}
	}
}
