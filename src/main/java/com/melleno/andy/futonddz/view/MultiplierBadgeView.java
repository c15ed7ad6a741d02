package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dravefen.canvasgame.service.GameConstantsService;

/**
 * A badge at a top corner of the screen with a number centred on it. The margins are for an
 * 800x480 screen, scaled by the density scale when a badge is made.
 */
public final class MultiplierBadgeView extends AlphaImageView {

	public static int MARGIN_LEFT = 10;

	public static int MARGIN_TOP = 10;

	public static int MARGIN_RIGHT = 10;

	private final Paint textPaint = new Paint();

	private int value;

	public MultiplierBadgeView(Context context, int resourceId) {
		super(context, resourceId);
		float scale = GameConstantsService.getInstance().getDensityScale();
		MARGIN_LEFT = (int) (10 * scale);
		MARGIN_TOP = (int) (10 * scale);
		MARGIN_RIGHT = (int) (10 * scale);
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(20 * scale);
	}

	public void setValue(int value) {
		this.value = value;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		textPaint.setAlpha(alpha);
		canvas.drawText(String.valueOf(value), getBounds().centerX(),
				getBounds().centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
	}
}
