package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.ui.UiElement;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;

import java.util.ArrayList;
import java.util.List;

/**
 * The human's hand along the bottom of the screen: large overlapping cards, centred, spread over
 * the strip up to nine tenths of a card apart. A touch toggles the selection of the card under it,
 * and a drag toggles each further card it passes over once; the listener hears of the selection
 * the touch ends with.
 */
public final class HumanHandView extends UiElement {

	/**
	 * Told when the human changes the selection by touch.
	 */
	public interface SelectionListener {
		void onSelectionChanged();
	}

	private final Context context;

	private GameSituation seat;

	private SelectionListener listener;

	private final int cardWidth;

	private final int cardHeight;

	/** The card the current touch last toggled, null when no touch is going on. */
	private CardView touchedCard;

	public HumanHandView(UiElement parent, Context context, GameSituation seat) {
		this.context = context;
		this.seat = seat;
		float scale = GameConstantsService.getInstance().getDensityScale();
		CardView.loadBitmaps(context.getResources());
		// measured only, like the hand views' sample cards
		CardView card = new CardView(Poker.CLUBS_3, context, 1, 0, 0);
		cardWidth = card.getBounds().width();
		cardHeight = card.getBounds().height();
		setParent(parent);
		setBounds(new Rect(0, 0, parent.getBounds().width() - (int) (40 * scale), cardHeight));
		setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		setMargins(0, 0, 0, (int) (16 * scale));
	}

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Takes the seat for the next round; resetHand shows its cards.
	 */
	public void setSeat(GameSituation seat) {
		this.seat = seat;
	}

	/**
	 * Shows the seat's hand as it is now, nothing selected.
	 */
	public void resetHand() {
		removeAllChildren();
		List<Poker> hand = seat.hand();
		if (hand == null || hand.isEmpty()) {
			return;
		}
		int step = hand.size() == 1 ? 0 : (getBounds().width() - cardWidth) / (hand.size() - 1);
		step = Math.min(step, (int) (cardWidth * 0.9));
		int left = getBounds().centerX() - (cardWidth + step * (hand.size() - 1)) / 2;
		for (int i = 0; i < hand.size(); i++) {
			addChild(new CardView(hand.get(i), context, 1, left + step * i, getBounds().top));
		}
	}

	public void clearSelection() {
		for (CardView card : cards()) {
			card.setSelected(false);
		}
		invalidate();
	}

	/**
	 * Selects the cards of the hand that are in the list; the others keep their state.
	 */
	public void selectPokers(List<Poker> pokers) {
		for (CardView card : cards()) {
			if (pokers.contains(card.getPoker())) {
				card.setSelected(true);
			}
		}
		invalidate();
	}

	/**
	 * The selected cards in hand order.
	 */
	public List<Poker> getSelectedPokers() {
		List<Poker> selected = new ArrayList<Poker>();
		for (CardView card : cards()) {
			if (card.isSelected()) {
				selected.add(card.getPoker());
			}
		}
		return selected;
	}

	@Override
	protected void onDraw(Canvas canvas) {
	}

	@Override
	protected boolean handleTouch(MotionEvent event) {
		CardView card = cardAt((int) event.getX(), (int) event.getY());
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (card == null) {
				return false;
			}
			touchedCard = null;
		} else if (touchedCard == null) {
			return false;
		}
		if (card != null && card != touchedCard) {
			touchedCard = card;
			card.setSelected(!card.isSelected());
			invalidate();
		}
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			touchedCard = null;
			if (listener != null) {
				listener.onSelectionChanged();
			}
		}
		return true;
	}

	/**
	 * The topmost card under the point: the last one added whose bounds hold it.
	 */
	private CardView cardAt(int x, int y) {
		List<CardView> cards = cards();
		for (int i = cards.size() - 1; i >= 0; i--) {
			if (cards.get(i).getBounds().contains(x, y)) {
				return cards.get(i);
			}
		}
		return null;
	}

	private List<CardView> cards() {
		synchronized (childrenLock) {
			List<CardView> cards = new ArrayList<CardView>();
			if (children != null) {
				for (UiElement child : children) {
					cards.add((CardView) child);
				}
			}
			return cards;
		}
	}
}
