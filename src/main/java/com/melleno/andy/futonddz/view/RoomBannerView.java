package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.ui.UiElement;
import com.game.res.ids.Drawables;

/**
 * The room-change banner: show sets it to a move up or down with the base bets before and after,
 * play lets it come in, stay and fade out. This one grows out of its centre; the subclasses come
 * in their own ways. BOTTOM_MARGIN is for an 800x480 screen, scaled when a banner is made.
 */
public class RoomBannerView extends UiElement {

	public static int BOTTOM_MARGIN = 200;

	/** From play to the end of the fade. */
	static final int DURATION_MILLIS = 2500;

	private final BitmapDrawable upBanner;

	private final BitmapDrawable downBanner;

	private final Paint textPaint = new Paint();

	private BitmapDrawable banner;

	private String text;

	public RoomBannerView(Context context) {
		float scale = GameConstantsService.getInstance().getDensityScale();
		BOTTOM_MARGIN = (int) (200 * scale);
		upBanner = new BitmapDrawable(context.getResources(),
				BitmapCache.getInstance().getBitmap(context.getResources(), Drawables.ROOM_UP_BANNER));
		downBanner = new BitmapDrawable(context.getResources(),
				BitmapCache.getInstance().getBitmap(context.getResources(), Drawables.ROOM_DOWN_BANNER));
		setBounds(new Rect(0, 0, upBanner.getIntrinsicWidth(), upBanner.getIntrinsicHeight()));
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(20 * scale);
	}

	public void show(boolean up, int fromBet, int toBet) {
		banner = up ? upBanner : downBanner;
		text = fromBet + " \u2192 " + toBet;
	}

	public void play() {
		setAlpha(255);
		applyAnimation(comeAndGo(createEntry()));
		invalidate();
	}

	/**
	 * How the banner comes in, over the first 400 ms.
	 */
	protected Animation createEntry() {
		return new ScaleAnimation(0, 1, 0, 1, getBounds().width() / 2f, getBounds().height() / 2f);
	}

	/**
	 * The entry, then a stay, then a fade out that keeps the element hidden afterwards.
	 */
	static Animation comeAndGo(Animation entry) {
		entry.setDuration(400);
		AlphaAnimation fade = new AlphaAnimation(1, 0);
		fade.setStartOffset(DURATION_MILLIS - 500);
		fade.setDuration(500);
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(entry);
		set.addAnimation(fade);
		set.setFillAfter(true);
		return set;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (banner != null) {
			banner.setBounds(getBounds());
			banner.setAlpha(alpha);
			banner.draw(canvas);
			textPaint.setAlpha(alpha);
			canvas.drawText(text, getBounds().centerX(), getBounds().bottom - textPaint.descent(), textPaint);
		}
	}

	@Override
	protected boolean handleTouch(MotionEvent event) {
		return false;
	}
}
