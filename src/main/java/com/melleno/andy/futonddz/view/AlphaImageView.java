/*
 * Shows one drawable at its own size with the view's alpha, built over a bitmap that BitmapCache
 * decodes only on the first request for each resource id.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.dravefen.canvasgame.view.BitmapDrawableView;

/**
 * One drawable at its own size, drawn with the view's alpha.
 */
public class AlphaImageView extends BitmapDrawableView {

	public AlphaImageView(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	protected BitmapDrawable createDrawable(Context context, int resourceId) {
		// A new drawable on each call, but over the cached bitmap, so views of one resource share
		// it.
		return new BitmapDrawable(context.getResources(),
				BitmapCache.getInstance().getBitmap(context.getResources(), resourceId));
	}
}
