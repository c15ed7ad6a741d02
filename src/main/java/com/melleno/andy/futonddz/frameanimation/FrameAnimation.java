package com.melleno.andy.futonddz.frameanimation;

import android.graphics.Bitmap;
import android.os.SystemClock;

/**
 * Frames shown one after another, each for the same time, from the moment the animation is made.
 */
public final class FrameAnimation {

	private final Bitmap[] frames;

	private final int frameMillis;

	private final long startTime = SystemClock.uptimeMillis();

	public FrameAnimation(Bitmap[] frames, int frameMillis) {
		this.frames = frames;
		this.frameMillis = frameMillis;
	}

	/**
	 * The frame to show now, null once the last one has had its time.
	 */
	public Bitmap currentFrame() {
		int index = (int) ((SystemClock.uptimeMillis() - startTime) / frameMillis);
		return index < frames.length ? frames[index] : null;
	}
}
