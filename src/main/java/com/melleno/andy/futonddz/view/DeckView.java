package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.ui.UiElement;
import com.dravefen.canvasgame.view.BlankView;

/**
 * The deck panel: the upper middle of the screen between the side seats, holding the table cards,
 * the buttons along its top and the round frame at its bottom. Its margins are for an 800x480
 * screen, scaled by the density scale when the panel is made.
 */
public final class DeckView extends BlankView {

	public static int BUTTON_TOP;
	public static int LEFT_MARGIN_INNER;
	public static int LEFT_MARGIN_OUTER;
	public static int RIGHT_MARGIN_INNER;
	public static int RIGHT_MARGIN_OUTER;
	public static int ROUND_FRAME_BOTTOM;
	public static int TABLE_CARDS_LEFT;
	public static int TABLE_CARDS_TOP;

	public DeckView(Context context, UiElement parent) {
		float scale = GameConstantsService.getInstance().getDensityScale();
		BUTTON_TOP = (int) (8 * scale);
		LEFT_MARGIN_INNER = (int) (104 * scale);
		LEFT_MARGIN_OUTER = (int) (30 * scale);
		RIGHT_MARGIN_INNER = (int) (104 * scale);
		RIGHT_MARGIN_OUTER = (int) (30 * scale);
		ROUND_FRAME_BOTTOM = (int) (4 * scale);
		TABLE_CARDS_LEFT = 0;
		TABLE_CARDS_TOP = (int) (80 * scale);
		setParent(parent);
		setBounds(new Rect(0, 0, parent.getBounds().width() - (int) (220 * scale), (int) (250 * scale)));
		setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	}
}
