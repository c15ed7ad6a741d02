/*
 * Keeps the game screen's margins and gaps in one instance, made on first use. The constructor
 * sizes each one once, multiplying a base value by the density scale read from
 * GameConstantsService.
 */
package com.melleno.andy.futonddz.view;

import com.dravefen.canvasgame.service.GameConstantsService;

/**
 * Margins and gaps of the game screen, in pixels: the sizes below are for an 800x480 screen and
 * are scaled by the density scale when the first instance is made.
 */
public final class UiDimensions {

	private static UiDimensions instance;

	public final int actionBottom;
	public final int bidChoiceLeft;
	public final int bidPanelBottom;
	public final int bidPanelSpacing;
	public final int counterButtonBottom;
	public final int counterButtonLeft;
	public final int counterDigitTop;
	public final int counterExtraHeight;
	public final int counterPaddingBottom;
	public final int counterPaddingLeft;
	public final int counterPaddingRight;
	public final int counterPaddingTop;
	public final int counterTintBottom;
	public final int counterTintTop;
	public final int roundEndBottom;
	public final int roundEndButtonGap;
	public final int statusBottom;
	public final int statusSideMargin;

	/**
	 * Field initializers run before the constructor body, so every scaled call sees this value; a
	 * later change to the density scale does not reach an instance that already exists.
	 */
	private final float scale = GameConstantsService.getInstance().getDensityScale();

	private UiDimensions() {
		actionBottom = scaled(0);
		bidChoiceLeft = scaled(60);
		bidPanelBottom = scaled(106);
		bidPanelSpacing = scaled(20);
		counterButtonBottom = scaled(230);
		counterButtonLeft = scaled(10);
		counterDigitTop = scaled(2);
		counterExtraHeight = scaled(4);
		counterPaddingBottom = scaled(6);
		counterPaddingLeft = scaled(6);
		counterPaddingRight = scaled(6);
		counterPaddingTop = scaled(6);
		counterTintBottom = scaled(2);
		counterTintTop = scaled(2);
		roundEndBottom = scaled(110);
		roundEndButtonGap = scaled(40);
		statusBottom = scaled(0);
		statusSideMargin = scaled(8);
	}

	public static UiDimensions getInstance() {
		// The first call builds the instance, and every later call returns that same one.
		if (instance == null) {
			instance = new UiDimensions();
		}
		return instance;
	}

	private int scaled(int size) {
		// The cast drops the fraction: with scale 1.5, 6 gives 9; with scale 0.75, 2 gives 1.5,
		// which becomes 1.
		return (int) (size * scale);
	}
}
