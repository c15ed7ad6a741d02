/*
 * The step between cards is spread over a fixed span, clamped to a range, and cards wrap to a new
 * row when the next one would pass the right edge. Each setCards call removes every child and
 * builds new CardViews. The list form reverses a copy of the cards first; the array form uses the
 * order as given. Bounds only grow in height to fit the rows.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays out a side player's hand as overlapping rows of slot-2 CardViews, anchored top-right for
 * seat 1 and top-left for seat 2, on the side where PlayerView puts that seat.
 */
public final class SideHandView extends UiElement {

	private Context context;
	
	/**
	 * These base sizes are in unscaled pixels; the constructor scales them by the density once.
	 */
	private int rowStep = 32; 
	
	private int minStep = 28; 
	
	private int maxStep;

	private int seat;
	
	private int cardWidth; 
	
	private int cardHeight; 
	
	private int spanWidth; 
	
	private int reservedWidth = 120; 
	
	private int reservedHeight = 108;
	
	private int gap = 20;
	
	/**
	 * For seat 1 each row is right-aligned: a full row starts colum - 1 steps plus one card width
	 * left of the right edge. The last row holds cards.length % colum cards, so with 2 cards it
	 * starts one step plus one card width from the right edge.
	 */
	private int computeLeft(Poker[] cards, int step, int i, int colum, int rowCount) {
		int left;
		if (i + 1 == rowCount) {
			left = getBounds().right - (cards.length % colum - 1) * step - cardWidth;
		} else {
			left = getBounds().right - (colum - 1) * step - cardWidth;
		}
		return left;
	}
	
	public SideHandView(Context context, UiElement parent, int seat) {
		super();
		this.seat = seat;
		this.context = context;
		setParent(parent);
		minStep = (int) (minStep * GameConstantsService.getInstance().getDensityScale());
		rowStep = (int) (rowStep * GameConstantsService.getInstance().getDensityScale());
		reservedWidth = (int) (reservedWidth * GameConstantsService.getInstance().getDensityScale());
		reservedHeight = (int) (reservedHeight * GameConstantsService.getInstance().getDensityScale());
		this.gap = (int) (gap * GameConstantsService.getInstance().getDensityScale());

		// The bitmaps must already be loaded, since this throwaway card is made only to read the
		// slot-2 card size.
		CardView dummyCardView = new CardView(Poker.CLUBS_3, context, 2, 0, 0);
		this.cardWidth = dummyCardView.getBounds().width();
		this.cardHeight = dummyCardView.getBounds().height();
		this.maxStep = (int) (this.cardWidth * 0.9);
		// The span is half the long screen side minus the reserved width and the gap, for example
		// 640 - 120 - 20 = 500 at scale 1 on a 1280 side.
		this.spanWidth = (GameConstantsService.getInstance().getLongSide() / 2 - reservedWidth - gap);
		
		setBounds(new Rect(0, 0, spanWidth, cardHeight));
		if (seat == 2) {
			setGravity(Gravity.TOP|Gravity.LEFT);
			setMargins(reservedWidth, reservedHeight, 0, 0);
		} else if (seat == 1) {
			setGravity(Gravity.TOP|Gravity.RIGHT);
			setMargins(0, reservedHeight, reservedWidth, 0);
		} else {
			throw new IllegalArgumentException();
		}
	}
	
	private void layoutCards(Poker[] cards) {
		if (cards == null || cards.length == 0) {
			return;
		}
		int step;
		if (cards.length == 1) {
		    step = cardWidth;
		} else {
		    // The cards are spread so that the last card ends at the span's edge: with a 500 span,
		    // 60-wide cards and 12 cards, the step is 440 / 11 = 40.
		    step = (spanWidth - cardWidth) / (cards.length - 1);
		}

		// The clamp keeps cards at least minStep apart and overlapping by at least 10% of a card
		// width. A single card's step of cardWidth is cut to maxStep.
		if (step < minStep) {
			step = minStep;
		} else if (step > maxStep) {
			step = maxStep;
		}
		List<CardView> cardViews = new ArrayList<>();
		// This is how many cards fit per row at minStep: (500 - 60) / 28 + 1 = 16 in the example
		// above.
		int colum = (getBounds().width() - cardWidth) / minStep + 1;
		int rowCount = cards.length / colum;
		if (cards.length % colum != 0) {
			rowCount++;
		}
		// A hand that fills its rows has no short last row.
		if (cards.length % colum == 0) {
			rowCount++;
		}
		int topMax;
		int left;
		if (seat == 2) {
			left = getBounds().left;
		} else {
			// Seat 2 rows start at the left edge, while seat 1 rows are right-aligned through
			// computeLeft.
			left = computeLeft(cards, step, 0, colum, rowCount);
		}	
		int top = getBounds().top;
		int newRowIndex = 0;
		// number of cards placed before the first wrap
		int firstRowCount = 0;
		topMax = top;
		for (int i = 0; i < cards.length; i++) {
			// wrap to a new row once the next card would pass the right edge
			if (seat == 2 && left + cardWidth > getBounds().right) {
				left = getBounds().left;
				top += rowStep;
			} else if (seat == 1 && left + cardWidth > getBounds().right) {
				left = computeLeft(cards, step, newRowIndex + 1, colum, rowCount);
				top += rowStep;
				newRowIndex++;
			} 
			if (newRowIndex == 0) {
				firstRowCount++;
			}
			topMax = top;
			CardView view;
			view = new CardView(cards[i], context, 2, left, top);
			cardViews.add(view);
			left += step;
		}
		// The height grows to the last row's top plus one card, so the bounds take in every row;
		// they never shrink here.
		int sizeDelta = topMax - getBounds().top + cardHeight;
		if (sizeDelta > getBounds().height()) {
			getBounds().set(getBounds().left, getBounds().top, getBounds().right, getBounds().top + sizeDelta);
		}
		// Children are added only after all positions are worked out, in the order of the cards.
		for (int i = 0; i < cardViews.size(); i++) {
			addChild(cardViews.get(i));
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	}

	@Override
	public void release() {
	}
	
	@Override
	protected boolean handleTouch(MotionEvent event) {
		return false;
	}
	
	public final void setCards(List<Poker> cards) {
		removeAllChildren();
		if (cards == null || cards.isEmpty()) {
			setCards((Poker[]) null);
			return;
		}
		// Only the copy is reversed, so the caller's list keeps its order.
		List<Poker> clonedCards = new ArrayList<>(cards);
		Collections.reverse(clonedCards);
		Poker[] array = new Poker[clonedCards.size()];
		clonedCards.toArray(array);

		layoutCards(array);
	}
	
	public final void setCards(Poker[] cards) {
		// The array is used in the order given, unlike the list form; null or empty input leaves
		// the view with no cards.
		removeAllChildren();
    	layoutCards(cards);
	}

}
