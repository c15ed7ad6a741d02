/*
 * Draws one playing card in one of three size slots, using bitmaps shared by all instances.
 * loadBitmaps must run before any constructor, because the constructor sizes the card from the
 * static slot frame. Jokers are drawn as one full-card image; other cards are built from a frame,
 * a rank face and a suit corner, each offset inside the bounds. A selection overlay is drawn last.
 * Touch handling reports pointer entry to a CardClickListener, and a down-then-up tap inside the
 * card to a TouchListener.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.ui.TouchListener;
import com.dravefen.canvasgame.ui.UiElement;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Suit;
import com.game.res.ids.Drawables;

import java.util.concurrent.ConcurrentHashMap;

public final class CardView extends UiElement {

	/**
	 * Static drawables are shared by every CardView and are filled once by loadBitmaps.
	 */
	private static BitmapDrawable frameSlot1;
	private static BitmapDrawable frameSlot2;
	private static BitmapDrawable frameSlot3;

	private static BitmapDrawable bigJokerSlot1;
	private static BitmapDrawable bigJokerSlot2;
	private static BitmapDrawable bigJokerSlot3;

	private static BitmapDrawable smallJokerSlot1;
	private static BitmapDrawable smallJokerSlot2;
	private static BitmapDrawable smallJokerSlot3;

	private static BitmapDrawable overlay;
	
	/**
	 * One map holds both kinds of key: rank_colour_slot for faces and suit_slot for suit corners.
	 */
	private static ConcurrentHashMap<String, BitmapDrawable> faceCache;

	private TouchListener listener;

	private Rect faceRect = new Rect();
	
	private Rect cornerRect = new Rect();

	private Poker poker;

	private int slot;

	private Resources resources;

	private boolean selected = false;

	private boolean hovered = false;

	private CardClickListener clickListener = null;
	
	public static void loadBitmaps(Resources resources) {
		// The null check makes this a one-time load: later calls, even with other Resources,
		// change nothing.
		if (CardView.frameSlot1 == null) {
			CardView.frameSlot1 = new BitmapDrawable(resources,
					BitmapCache.getInstance().getBitmap(resources, Drawables.CARD_FRAME_SLOT_1));
			CardView.frameSlot2 = new BitmapDrawable(resources,
					BitmapCache.getInstance().getBitmap(resources, Drawables.CARD_FRAME_SLOT_2));
			CardView.frameSlot3 = new BitmapDrawable(resources,
					BitmapCache.getInstance().getBitmap(resources, Drawables.CARD_FRAME_SLOT_2));
			CardView.bigJokerSlot1 = new BitmapDrawable(resources,
					BitmapCache.getInstance().getBitmap(resources, Drawables.BIG_JOKER_SLOT_1));
			CardView.bigJokerSlot2 = new BitmapDrawable(resources,
					BitmapCache.getInstance().getBitmap(resources, Drawables.BIG_JOKER_SLOT_2));
			CardView.bigJokerSlot3 = new BitmapDrawable(resources,
					BitmapCache.getInstance().getBitmap(resources, Drawables.BIG_JOKER_SLOT_2));
			CardView.smallJokerSlot1 = new BitmapDrawable(resources,
					BitmapCache.getInstance().getBitmap(resources, Drawables.SMALL_JOKER_SLOT_1));
			CardView.smallJokerSlot2 = new BitmapDrawable(resources,
					BitmapCache.getInstance().getBitmap(resources, Drawables.SMALL_JOKER_SLOT_2));
			CardView.smallJokerSlot3 = new BitmapDrawable(resources,
					BitmapCache.getInstance().getBitmap(resources, Drawables.SMALL_JOKER_SLOT_2));
			CardView.faceCache = new ConcurrentHashMap<String, BitmapDrawable>();
			CardView.overlay = new BitmapDrawable(resources,
					BitmapCache.getInstance().getBitmap(resources, Drawables.CARD_SELECTED_OVERLAY));
		}
	}

	public CardView(Poker poker, Context context, int slot, int left, int top) {
		super();
		this.poker = poker;
		this.slot = slot;
		this.resources = context.getResources();
		BitmapDrawable frame;
		// The slot must be 1, 2 or 3; any other value throws before the bounds are set.
		if (slot == 1) {
			frame = frameSlot1;
		} else if (slot == 2) {
			frame = frameSlot2;
		} else if (slot == 3) {
			frame = frameSlot3;
		} else {
			throw new IllegalArgumentException();
		}
		// The card's size is always the frame's intrinsic size, with the top-left corner at (left,
		// top).
		setBounds(new Rect(left, top, left + frame.getIntrinsicWidth(), top
				+ frame.getIntrinsicHeight()));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (poker != Poker.BIG_JOKER && poker != Poker.SMALL_JOKER) {
			BitmapDrawable frame;
			if (slot == 1) {
				frame = frameSlot1;
			} else if (slot == 2) {
				frame = frameSlot2;
			} else {
				frame = frameSlot3;
			}
			// Every layer takes the element's current alpha so that fades apply to the whole card.
			frame.setAlpha(alpha);
			frame.setBounds(getBounds());
			frame.draw(canvas);

			int x = 0;
			int y = 0;
			BitmapDrawable face = getFaceDrawable();
			if (slot == 1) {
				x = 3;
				y = 5;
			} else if (slot == 2) {
				x = 1;
				y = 6;
			} else if (slot == 3) {
				x = 2;
				y = 6;
			}
			// Compound assignment of a float product into an int truncates: at scale 1.5, slot 1's
			// (3, 5) becomes (4, 7).
			if (GameConstantsService.getInstance().getDensityScale() != 1.0f) {
					x *= GameConstantsService.getInstance().getDensityScale();
					y *= GameConstantsService.getInstance().getDensityScale();
			}
			BitmapDrawable faceDrawable = getFaceDrawable();
			// The face keeps its intrinsic size and is only moved, never stretched to the card.
			faceRect.set(x + getBounds().left, y + getBounds().top, x + getBounds()
					.left + faceDrawable.getIntrinsicWidth(), y
					+ getBounds().top + faceDrawable.getIntrinsicHeight());
			face.setAlpha(alpha);
			face.setBounds(faceRect);
			face.draw(canvas);

			x = 0;
			y = 0;
			// The suit corner sits 32 units below the top, with a small horizontal shift per slot,
			// scaled the same way as the face.
			BitmapDrawable corner = getSuitDrawable();
			if (slot == 1) {
				x = 6 + 2;
				y = 32;
			} else if (slot == 2) {
				x = 6;
				y = 32;
			} else if (slot == 3) {
				x = 6 - 1;
				y = 32;
			}
			if (GameConstantsService.getInstance().getDensityScale() != 1.0f) {
				x *= GameConstantsService.getInstance().getDensityScale();
				y *= GameConstantsService.getInstance().getDensityScale();
			}
			BitmapDrawable cornerDrawable = getSuitDrawable();
			cornerRect.set(x + getBounds().left, y + getBounds().top, x + getBounds()
					.left + cornerDrawable.getIntrinsicWidth(), y
					+ getBounds().top + cornerDrawable.getIntrinsicHeight());
			corner.setAlpha(alpha);
			corner.setBounds(cornerRect);
			corner.draw(canvas);

			// The overlay goes after the face and the corner so that it tints the finished card.
			drawOverlay(canvas);
		} else {
			BitmapDrawable joker = null;
			if (poker == Poker.BIG_JOKER) {
				if (slot == 1) {
					joker = bigJokerSlot1;
				} else if (slot == 2) {
					joker = bigJokerSlot2;
				} else if (slot == 3) {
					joker = bigJokerSlot3;
				}
			} else if (poker == Poker.SMALL_JOKER) {
				if (slot == 1) {
					joker = smallJokerSlot1;
				} else if (slot == 2) {
					joker = smallJokerSlot2;
				} else if (slot == 3) {
					joker = smallJokerSlot3;
				}
			}
			// A joker has no separate face or suit; one bitmap is stretched to the card's bounds.
			joker.setBounds(getBounds());
			joker.setAlpha(alpha);
			joker.draw(canvas);

			drawOverlay(canvas);
		}
	}

	public void setListener(TouchListener listener) {
		this.listener = listener;
	}

	@Override
	protected boolean handleTouch(MotionEvent event) {
		if (listener != null && isClicked(event)) {
			listener.onTouched(this, event);
			return true;
		}
		return false;
	}

	@Override
	protected boolean isClicked(MotionEvent event) {
		// Touch coordinates are truncated to ints before the hit test against the bounds.
		boolean contains = getBounds().contains((int) event.getX(), 
				(int) event.getY());
		// notify once when the pointer enters this card
		if (contains && !hovered) {
			hovered = true;
			if (clickListener != null) {
				clickListener.onCardClick(this);
			}
		} else if (!contains) {
			hovered = false;
		}
		// A tap counts only if DOWN landed inside and no MOVE went outside before an UP inside;
		// only that UP returns true.
		if (event.getAction() == MotionEvent.ACTION_DOWN && contains) {
			touchDown = true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && contains == false) {
			touchDown = false;
		} else if (event.getAction() == MotionEvent.ACTION_UP && contains) {
			if (touchDown) {
				return true;
			}
		}
		return false;
	}
	
	public void setClickListener(CardClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void release() {
	}
	
	
	private void drawOverlay(Canvas canvas) {
		if (selected) {
			overlay.setAlpha(alpha);
			overlay.setBounds(getBounds());
			overlay.draw(canvas);
		}
	}
	
	private BitmapDrawable getFaceDrawable() {
		Bitmap bmp;
		BitmapDrawable drawable;
		String color;
		// Diamonds and hearts share the red face, and the other suits share the black one, so a
		// face bitmap is loaded once per rank, colour and slot.
		if (poker.getSuit() == Suit.DIAMONDS || poker.getSuit() == Suit.HEARTS) {
			color = "red";
		} else {
			color = "black";
		}
		String key = new StringBuilder().append(poker.getRank()).append("_")
				.append(color).append("_").append(slot).toString();
		drawable = faceCache.get(key);
		if (drawable == null) {
			// On a cache miss the bitmap is built and stored. Two threads may both build it, and
			// the later put wins.
			bmp = BitmapCache.getInstance().getFaceBitmap(this.resources, poker, slot);
			drawable = new BitmapDrawable(this.resources, bmp);
			faceCache.put(key, drawable);
		} 
		return drawable;
	}
	
	private BitmapDrawable getSuitDrawable() {
		BitmapDrawable suit;
		Bitmap bmpSuit;
		// The key comes from the suit's string form, so each suit and slot pair is cached once.
		String key = poker.getSuit() + "_" + slot;
		suit = faceCache.get(key);
		if (suit == null) {
			bmpSuit = BitmapCache.getInstance().getSuitBitmap(this.resources, 
					poker.getSuit(), 
					slot);
			suit = new BitmapDrawable(this.resources, bmpSuit);
			faceCache.put(key, suit);
		}
		return suit;
	}
	
	public final void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public final boolean isSelected() {
		return this.selected;
	}

	public final Poker getPoker() {
		return this.poker;
	}
}
