package com.melleno.andy.futonddz.anim;

import android.os.Handler;
import android.os.Looper;

import com.melleno.andy.futonddz.view.CountDigitView;

/**
 * Counts a number view from one value to another in even steps over a second on the main looper,
 * then runs the listener.
 */
public final class CountTween {

	private static final int STEPS = 20;

	private static final int STEP_MILLIS = 50;

	public static void start(final CountDigitView view, final int from, final int to, final Runnable listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		for (int i = 0; i <= STEPS; i++) {
			final int value = from + (int) ((long) (to - from) * i / STEPS);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					view.setCount(value);
					view.invalidate();
				}
			}, (long) i * STEP_MILLIS);
		}
		handler.postDelayed(listener, (long) STEPS * STEP_MILLIS);
	}
}
