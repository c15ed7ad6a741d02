package com.melleno.andy.futonddz.anim;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.TranslateAnimation;

import com.dravefen.canvasgame.ui.UiElement;

/**
 * Shows the views and moves them by dy (up when negative) over a second, where they stay; then
 * runs the listener on the main looper.
 */
public final class FloatUpAnimation {

	private static final int DURATION_MILLIS = 1000;

	public static void start(UiElement[] views, int dy, Runnable listener) {
		for (UiElement view : views) {
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, dy);
			animation.setDuration(DURATION_MILLIS);
			animation.setFillAfter(true);
			view.setAlpha(255);
			view.applyAnimation(animation);
			view.invalidate();
		}
		new Handler(Looper.getMainLooper()).postDelayed(listener, DURATION_MILLIS);
	}
}
