/*
 * Lays out a hand as a row of overlapping card views, anchored bottom-centre in an area scaled by
 * screen density. The constructor measures one sample card and caps the step between cards at 90%
 * of its width. showHand rebuilds the children, shrinking the step so the row fits the area width.
 * The view draws nothing itself, returns false for every touch and does no per-frame work.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.ui.UiElement;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;

public final class PokerHandView extends UiElement {

	/**
	 * 游戏界面的牌显示区大小
	 */
	private int areaWidth = 533;
	
	private int areaHeight = 172;

	private Context context;

	private int cardHorizontalSpacing;
	
	private int cardWidth;
	
	private int cardHeight;

	public PokerHandView(Context context) {
		super();
		this.context = context;
		this.areaHeight = (int) (areaHeight * GameConstantsService
				.getInstance().getDensityScale());
		this.areaWidth = (int) (areaWidth * GameConstantsService.getInstance()
				.getDensityScale());
		CardView card = new CardView(Poker.CLUBS_3, context,
				2, 0, 0);
		cardWidth = card.getBounds().width();
		cardHeight = card.getBounds().height();
		// This is the largest step allowed between cards; with a card 100 px wide it is 90, so
		// neighbouring cards always overlap by at least a tenth.
		cardHorizontalSpacing = (int) (cardWidth * 0.9);
		Rect areaRect = new Rect();
		// Bounds start empty and get their real size only in showHand.
		setBounds(areaRect);
	}

	public final void showHand(Poker[] myHand) {
		removeAllChildren();
		if (myHand == null || myHand.length == 0) {
			return;
		}
		int cardSpacing;
		// A single card has no gaps to spread, and this branch avoids dividing by zero below.
		if (myHand.length == 1) {
			cardSpacing = cardWidth;
		} else {
			// Spreads the row across the area. With areaWidth 533, cardWidth 100 and 17 cards,
			// (533 - 100) / 16 = 27. With 3 cards it gives 216, which the cap then cuts to 90.
			cardSpacing = (areaWidth - cardWidth) / (myHand.length - 1);
		}

		if (cardSpacing > cardHorizontalSpacing) {
			cardSpacing = cardHorizontalSpacing;
		}

		// For the 17-card case this is 100 + 16 * 27 = 532, just inside the area.
		int totalWidth = cardWidth + (myHand.length - 1) * cardSpacing;
		getBounds().set(0, 0, totalWidth, cardHeight);
		setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		setMargins(0, 0, 0, areaHeight);

		int posY = getBounds().top;
		
		for (int i = 0; i < myHand.length; i++) {
			// Card x positions follow the bounds just set, whose left edge is 0.
			int cardX = getBounds().left + cardSpacing * i;
			CardView card = new CardView(myHand[i], context,
					2, cardX, posY);
			addChild(card);
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {

	}

	@Override
	protected final boolean handleTouch(MotionEvent event) {
		return false;
	}

	@Override
	public final void update() {

	}

}
