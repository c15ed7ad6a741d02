/*
 * Shows a clock image with a digit count beside a player's frame, and counts down from the seconds
 * given to setSeconds. setSeconds records the start on the uptime clock and shows the full count.
 * Each update works out how many whole seconds have passed and sends a new count to the digit
 * child only when it changes, then redraws.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.UiElement;
import com.dravefen.canvasgame.util.LayoutUtils;
import com.game.res.ids.Drawables;

/**
 * A clock beside a player's frame, on its right or its left, counting the seconds given to
 * setSeconds down to 0. The host's update steps it.
 */
public final class TimerView extends UiElement {

	private final BitmapDrawable clock;

	private final CountDigitView digits;

	private int seconds;

	private int shown;

	private long startTime;

	public TimerView(Context context, PlayerView player, UiElement parent, boolean right) {
		clock = new BitmapDrawable(context.getResources(),
				BitmapCache.getInstance().getBitmap(context.getResources(), Drawables.TIMER_CLOCK));
		// The view takes the clock image's own size as its bounds.
		setBounds(new Rect(0, 0, clock.getIntrinsicWidth(), clock.getIntrinsicHeight()));
		digits = new CountDigitView(context, Drawables.TIMER_DIGITS, 10, 0);
		addChild(digits);
		digits.setGravity(Gravity.CENTER);
		if (right) {
			LayoutUtils.alignRightInRect(this, player.getFrameRect(), parent);
		} else {
			setGravity(Gravity.RIGHT | Gravity.TOP);
			LayoutUtils.alignRightInRectWithGap(this, player.getFrameRect(), null, parent);
		}
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
		shown = seconds;
		startTime = SystemClock.uptimeMillis();
		digits.setCount(seconds);
	}

	@Override
	public void update() {
		// Elapsed time is cut to whole seconds: with 30 set and 12.5 s gone, 30 - 12 leaves 18;
		// past 30 s the negative result is held at 0.
		int left = Math.max(0, seconds - (int) ((SystemClock.uptimeMillis() - startTime) / DateUtils.SECOND_IN_MILLIS));
		if (left != shown) {
			shown = left;
			digits.setCount(left);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clock.setBounds(getBounds());
		clock.setAlpha(alpha);
		clock.draw(canvas);
	}

	@Override
	protected boolean handleTouch(MotionEvent event) {
		return false;
	}
}
