package com.melleno.andy.futonddz.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dravefen.canvasgame.util.BitmapSplitter;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Suit;
import com.game.res.ids.Drawables;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Decodes each drawable once and keeps it, whole or cut into the slices of a strip. A strip is cut
 * side by side into equal slices, always into the same number.
 */
public final class BitmapCache {

	private static final BitmapCache instance = new BitmapCache();

	private final ConcurrentHashMap<Integer, Bitmap> bitmaps = new ConcurrentHashMap<Integer, Bitmap>();

	private final ConcurrentHashMap<Integer, Bitmap[]> strips = new ConcurrentHashMap<Integer, Bitmap[]>();

	public static BitmapCache getInstance() {
		return instance;
	}

	public Bitmap getBitmap(Resources resources, int resourceId) {
		Bitmap bitmap = bitmaps.get(resourceId);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(resources, resourceId);
			bitmaps.put(resourceId, bitmap);
		}
		return bitmap;
	}

	public Bitmap[] getSlices(Resources resources, int resourceId, int count) {
		Bitmap[] slices = strips.get(resourceId);
		if (slices == null) {
			slices = BitmapSplitter.split(getBitmap(resources, resourceId), count, 0);
			strips.put(resourceId, slices);
		}
		return slices;
	}

	/**
	 * The rank face of a card other than a joker: red for hearts and diamonds, black otherwise;
	 * slot 1 is the large face, slots 2 and 3 the small one. The strips run from 3 up to 2.
	 */
	public Bitmap getFaceBitmap(Resources resources, Poker poker, int slot) {
		boolean red = poker.getSuit() == Suit.HEARTS || poker.getSuit() == Suit.DIAMONDS;
		int strip;
		if (slot == 1) {
			strip = red ? Drawables.FACES_RED_SLOT_1 : Drawables.FACES_BLACK_SLOT_1;
		} else {
			strip = red ? Drawables.FACES_RED_SLOT_2 : Drawables.FACES_BLACK_SLOT_2;
		}
		return getSlices(resources, strip, 13)[poker.getRank().ordinal()];
	}

	/**
	 * Slot 1 is the large suit, slots 2 and 3 the small one; the strips follow Suit's order.
	 */
	public Bitmap getSuitBitmap(Resources resources, Suit suit, int slot) {
		int strip = slot == 1 ? Drawables.SUITS_SLOT_1 : Drawables.SUITS_SLOT_2;
		return getSlices(resources, strip, Suit.values().length)[suit.ordinal()];
	}
}
