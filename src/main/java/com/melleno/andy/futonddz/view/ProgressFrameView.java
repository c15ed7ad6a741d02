/*
 * Draws a mask image with a nine-patch frame over it, clipped to a rectangle whose width follows a
 * progress percentage. The frame is drawn into an offscreen layer after clipRect is filled, and
 * its SRC_IN mode keeps it only where that fill landed. setProgress sets clipRect and asks for a
 * redraw.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

public final class ProgressFrameView extends ResourceImageView {
	
	private Rect clipRect = new Rect();
	
	private Paint clipPaint = new Paint();
	
	protected NinePatchDrawable frame;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// the frame is drawn with SRC_IN, so it only shows where clipRect was filled
		int state = canvas.saveLayer(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom, null, Canvas.ALL_SAVE_FLAG);
		// clipRect is empty until setProgress gets a positive value, and while it is empty no
		// frame shows.
		canvas.drawRect(clipRect, clipPaint);
		frame.setBounds(getBounds());
		frame.draw(canvas);
		canvas.restoreToCount(state);
	}

	public ProgressFrameView(Context context, int maskId, int frameId, int width) {
		super(context, maskId);
		// The given width replaces the mask's width, but the mask's height is kept.
		getBounds().set(0, 0, width, getBounds().height());
		Bitmap frameImage = loadBitmap(context, frameId);
		// The nine-patch chunk from the bitmap lets the frame stretch to any width without
		// distortion.
		this.frame = new NinePatchDrawable(context.getResources(), frameImage, frameImage.getNinePatchChunk(), new Rect(), null);
		this.frame.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		clipPaint.setFilterBitmap(false);
	}
	
	public void setProgress(int p) {

		// A value of 0 or below keeps the previous clipRect and only redraws.
		if (p <= 0) {
			invalidate();
		} else {
			// Values above 100 have 100 taken off, so 150 fills half the width.
			if (p > 100) p -= 100;
			// The fill is a fraction of the width: a 200-wide view at p = 30 reaches left + 60.
			clipRect.set(getBounds().left, getBounds().top, 
					(int) (getBounds().left + getBounds().width() * (p * 1.0 / 100)), getBounds().bottom);
			invalidate();
		}
	}

}
