package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.ui.UiElement;
import com.dravefen.canvasgame.view.BlankView;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;

/**
 * The middle of the table, where each seat's last play lies in a row of small cards: the human's
 * centred in the lower half, the seat after the human (placed top right by PlayerView) in the
 * upper right quarter, the other seat in the upper left one.
 */
public final class TableCardsView extends UiElement {

	private final Context context;

	private final DdzTable table;

	/** Rows by place: bottom, right, left. */
	private final BlankView[] rows = new BlankView[3];

	private final int cardWidth;

	public TableCardsView(Context context, DdzTable table) {
		this.context = context;
		this.table = table;
		float scale = GameConstantsService.getInstance().getDensityScale();
		CardView card = new CardView(Poker.CLUBS_3, context, 3, 0, 0);
		cardWidth = card.getBounds().width();
		int cardHeight = card.getBounds().height();
		int width = (int) (560 * scale);
		setBounds(new Rect(0, 0, width, 2 * cardHeight + (int) (8 * scale)));
		int[] gravities = {Gravity.LEFT | Gravity.BOTTOM, Gravity.RIGHT | Gravity.TOP, Gravity.LEFT | Gravity.TOP};
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new BlankView();
			rows[i].setBounds(new Rect(0, 0, i == 0 ? width : width / 2, cardHeight));
			addChild(rows[i]);
			rows[i].setGravity(gravities[i]);
		}
	}

	/**
	 * Lays the seat's play in its row in place of the one before; null (a pass) empties the row.
	 */
	public void showPlay(GameSituation seat, CardGroup group) {
		GameSituation human = table.getSeats()[0];
		int place = seat == human ? 0 : seat == table.nextSeat(human) ? 1 : 2;
		BlankView row = rows[place];
		row.removeAllChildren();
		if (group == null) {
			return;
		}
		int count = group.cards().length;
		int rowWidth = row.getBounds().width();
		int step = count == 1 ? 0 : Math.min(cardWidth / 2, (rowWidth - cardWidth) / (count - 1));
		int width = cardWidth + step * (count - 1);
		// the human's row is centred, the right seat's lies against the right edge; the cards keep
		// their places in the row when it moves
		int left = place == 0 ? (rowWidth - width) / 2 : place == 1 ? rowWidth - width : 0;
		for (int i = 0; i < count; i++) {
			CardView card = new CardView(group.cards()[i], context, 3, 0, 0);
			row.addChild(card);
			card.setMargins(left + step * i, 0, 0, 0);
		}
	}

	/**
	 * Empties every row.
	 */
	public void reset() {
		for (BlankView row : rows) {
			row.removeAllChildren();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
	}

	@Override
	protected boolean handleTouch(MotionEvent event) {
		return false;
	}
}
