package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.dravefen.canvasgame.view.NumberDisplayView;

/**
 * A number drawn from a strip of digit images, 0 to 9 side by side. A signed strip holds one more
 * slice after the digits, the sign shown before a number that has one.
 */
public class CountDigitView extends NumberDisplayView {

	private int resourceId;

	private boolean signed;

	public CountDigitView(Context context, int resourceId, int numberSize, int offset) {
		this(context, resourceId, numberSize, offset, false);
	}

	protected CountDigitView(Context context, int resourceId, int numberSize, int offset, boolean signed) {
		super(context, numberSize, 0, offset);
		this.resourceId = resourceId;
		this.signed = signed;
		loadDigits(context);
	}

	/**
	 * The base constructor calls this before the strip is known, so that call loads nothing.
	 */
	@Override
	protected void loadDigits(Context context) {
		if (resourceId == 0) {
			return;
		}
		Resources resources = context.getResources();
		Bitmap[] slices = BitmapCache.getInstance().getSlices(resources, resourceId, signed ? size + 1 : size);
		digitDrawables = new BitmapDrawable[size];
		for (int i = 0; i < size; i++) {
			digitDrawables[i] = new BitmapDrawable(resources, slices[i]);
		}
		if (signed) {
			positiveSign = new BitmapDrawable(resources, slices[size]);
			negativeSign = positiveSign;
		}
	}

	@Override
	protected BitmapDrawable createPositiveSign(Context context) {
		return null;
	}

	@Override
	protected BitmapDrawable createNegativeSign(Context context) {
		return null;
	}

	/**
	 * Shows the number at the same top left, then places the view again by its gravity, if any.
	 */
	public final void setCount(int count) {
		int left = getBounds().left;
		int top = getBounds().top;
		updateSign(count);
		getBounds().offsetTo(left, top);
		layout();
	}
}
