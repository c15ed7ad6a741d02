/*
 * Stretches a nine-patch image over the view's bounds, with the bitmap taken from the shared
 * BitmapCache.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.dravefen.canvasgame.view.NinePatchView;

/**
 * A nine-patch drawable stretched over the view's bounds.
 */
public class ResourceImageView extends NinePatchView {

	public ResourceImageView(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	protected Bitmap loadBitmap(Context context, int resourceId) {
		// The first request for an id decodes it, and every later one gets the same bitmap.
		return BitmapCache.getInstance().getBitmap(context.getResources(), resourceId);
	}
}
