package com.melleno.andy.futonddz.anim;

import com.game.res.ids.Drawables;

/**
 * The images that burst out of the room-change banner and the record board.
 */
public final class RevealImages {

	public static final int[] IMAGES = {Drawables.REVEAL_STAR, Drawables.REVEAL_COIN, Drawables.REVEAL_HEART};
}
