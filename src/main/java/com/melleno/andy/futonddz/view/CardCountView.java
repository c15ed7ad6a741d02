/*
 * Shows a card count as digits over a background image, and draws nothing at all while the count
 * is 0. The digit child is re-centred and the background bounds are re-synced after every change
 * to margins, gravity or count.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.game.res.ids.Drawables;

public final class CardCountView extends AlphaImageView {
	
	private int count;
	
	/**
	 * Base sizes in unscaled pixels; the constructor multiplies them by the density scale once,
	 * truncating to int.
	 */
	private int padding = 3;
	
	private CountDigitView digits;
	
	private int spacing = 38;
	
	public CardCountView(Context context) {
		super(context, Drawables.CARD_COUNT_BACKGROUND);
		this.padding = (int) (this.padding * GameConstantsService.getInstance().getDensityScale());
		this.spacing = (int) (this.spacing * GameConstantsService.getInstance().getDensityScale());
		digits = new CountDigitView(context, Drawables.CARD_COUNT_DIGITS, 10, 0);
		addChild(digits);
		drawable.setBounds(getBounds());
	}

	@Override
	public void setMargins(int left, int top, int right, int bottom) {
		super.setMargins(left, top, right, bottom);
		// Re-layout is needed because new margins may move this view's bounds, which the digits
		// and the background follow.
		layoutChildren();
	}

	@Override
	protected void draw(Canvas canvas, Rect viewport) {
		// Skipping the whole draw at 0 also hides the children, not just the background.
		if (count != 0) {
			super.draw(canvas, viewport);
		}
	}

	@Override
	public void setGravity(int mode) {
		super.setGravity(mode);
		layoutChildren();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (count != 0) {
			super.onDraw(canvas);
		}
	}

	public final void setCount(int count) {
		this.count = count;
		this.digits.setCount(count);
		// The digit count may change the digit strip's size, so it is re-centred after each count.
		layoutChildren();
	}

	@Override
	public void layoutChildren() {
		digits.setGravity(Gravity.CENTER);
		digits.setMargins(0, 0, padding, 0);
		// The background drawable is not resized on its own, so its bounds are copied from this
		// view each time.
		drawable.setBounds(getBounds());
	}
	
}
