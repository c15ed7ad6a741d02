/*
 * Builds a play's FrameAnimation by cutting that type's strip drawable into four equal slices
 * through BitmapCache, each shown 250 ms, so each animation lasts one second.
 */
package com.melleno.andy.futonddz.frameanimation;

import android.content.res.Resources;

import com.game.res.ids.Drawables;
import com.melleno.andy.futonddz.view.BitmapCache;

/**
 * Makes the animation of a play: each type's frames are the slices of one strip.
 */
public final class FrameFactory {

	public enum FrameType {
		BOMB, ROCKET, SPRING
	}

	private static final int FRAMES = 4;

	private static final int FRAME_MILLIS = 250;

	public static FrameAnimation create(Resources resources, FrameType type) {
		int strip;
		if (type == FrameType.BOMB) {
			strip = Drawables.BOMB_FRAMES;
		} else if (type == FrameType.ROCKET) {
			strip = Drawables.ROCKET_FRAMES;
		} else {
			// SPRING, and any type added later without its own branch, falls to this strip.
			strip = Drawables.SPRING_FRAMES;
		}
		return new FrameAnimation(BitmapCache.getInstance().getSlices(resources, strip, FRAMES), FRAME_MILLIS);
	}
}
