package com.melleno.andy.futonddz.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.UiElement;
import com.melleno.andy.futonddz.frameanimation.FrameAnimation;

/**
 * Plays a frame animation centred in its bounds; it draws nothing once the animation is over. The
 * host's update redraws it while one runs.
 */
public final class CardAnimationView extends UiElement {

	private final Paint paint = new Paint();

	private FrameAnimation animation;

	/**
	 * null stops the animation.
	 */
	public void setAnimation(FrameAnimation animation) {
		this.animation = animation;
	}

	@Override
	public void update() {
		if (animation != null) {
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		FrameAnimation running = animation;
		Bitmap frame = running == null ? null : running.currentFrame();
		if (frame == null) {
			animation = null;
			return;
		}
		paint.setAlpha(alpha);
		canvas.drawBitmap(frame, getBounds().centerX() - frame.getWidth() / 2,
				getBounds().centerY() - frame.getHeight() / 2, paint);
	}

	@Override
	protected boolean handleTouch(MotionEvent event) {
		return false;
	}
}
