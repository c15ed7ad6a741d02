/*
 * Draws a player's seat marker: a frame, with a badge centred on it, and the player's name area.
 * It is placed in a screen corner chosen by seat relative to the main player. The frame images are
 * static and load lazily; release clears them, so the next getter loads them again. Until the
 * table has a landlord, the badge shows the profile avatar; after that it shows the landlord or
 * the farmer badge. Touches inside the view go to an optional TouchListener.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.ui.TouchListener;
import com.dravefen.canvasgame.ui.UiElement;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;
import com.game.res.ids.Drawables;
import com.melleno.andy.futonddz.domain.PlayerProfile;

public final class PlayerView extends UiElement {
	private static BitmapDrawable landlordFrame;

	private static BitmapDrawable farmerFrame;

	private static BitmapDrawable defaultFrame;
	
	private TouchListener listener;
	
	private Rect frameRect = new Rect();
	private Rect badgeRect = new Rect();
	private Rect textRect = new Rect();

	private static Paint textPaint;
	
    /**
     * One Paint is shared by all instances and is created on first use, with its text size scaled
     * by the density at that time.
     */
    private static Paint getTextPaint() {
    	if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setAntiAlias(true);
			textPaint.setColor(Color.WHITE);
			textPaint.setShadowLayer(8.0f, 8, 8, Color.DKGRAY);
			textPaint.setTextSize(22.0f * GameConstantsService.getInstance().getDensityScale());
    	}
    	return textPaint;
    }
    
	private BitmapDrawable getDefaultFrame() {
		if (defaultFrame == null) {
			defaultFrame = new BitmapDrawable(context.getResources(), BitmapCache.getInstance().getBitmap(context.getResources(), Drawables.PLAYER_FRAME));
		}
		return defaultFrame;
	}
	
    private BitmapDrawable getLandlordFrame() {
    	if (landlordFrame == null) {
    		landlordFrame = new BitmapDrawable(context.getResources(), BitmapCache.getInstance().getBitmap(context.getResources(), Drawables.LANDLORD_BADGE));
    	}
    	return landlordFrame;
    }
    
    private BitmapDrawable getFarmerFrame() {
    	if (farmerFrame == null) {
    		farmerFrame = new BitmapDrawable(context.getResources(), BitmapCache.getInstance().getBitmap(context.getResources(), Drawables.FARMER_BADGE));
    	}
    	return farmerFrame;
    }
	
	/**
	 * The getters above read this field, so they need the constructor to have set it first.
	 */
	private Context context;

	private GameSituation player;
	
	private GameSituation mainPlayer;
	
	private BitmapDrawable avatar;
	
	/**
	 * The rectangles set in the constructor are kept, so a player on another seat is still drawn
	 * at the old position.
	 */
	public final void setPlayer(GameSituation player, GameSituation mainPlayer, PlayerProfile playerProfile) {
		this.player = player;
		this.mainPlayer = mainPlayer;
		this.avatar = new BitmapDrawable(context.getResources(), 
    			BitmapCache.getInstance().getBitmap(context.getResources(), playerProfile.getAvatarResId()));
	}
	
	public PlayerView(UiElement parent, GameSituation player, GameSituation mainPlayer, 
			PlayerProfile playerProfile, Context context) {
		super();
		setParent(parent);
		this.player = player;
		this.context = context;
		this.mainPlayer = mainPlayer;
		
		BitmapDrawable frame = getDefaultFrame();

		// The text box is measured from the player's name using the shared paint, with one line of
		// font spacing as its height.
		textRect.set(0, 0, (int) getTextPaint().measureText(player.name()),
				(int) getTextPaint().getFontSpacing());
		// The view is as wide as the wider of the name and the frame, and as tall as the frame.
		int width = textRect.width() > frame.getIntrinsicWidth() ? textRect.width()
				: frame.getIntrinsicWidth();
		setBounds(new Rect(0, 0, width, frame
				.getIntrinsicHeight()));
		int offset = (int) (12 * GameConstantsService.getInstance().getDensityScale());
		int marginTop = (int) (56 * GameConstantsService.getInstance().getDensityScale());
		int marginBottom = (int) (146 * GameConstantsService.getInstance().getDensityScale());
		// Seats are matched by reference: the main player goes bottom-left, the next seat
		// top-right and any other seat top-left.
		if (player == mainPlayer) {
			setGravity(Gravity.BOTTOM|Gravity.LEFT);
			setMargins(offset, 0, 0, marginBottom);
			// The frame and text rectangles come from the bounds as they stand after the gravity
			// and margins are set.
			frameRect.set(getBounds().left, getBounds().top, getBounds().left + frame.getIntrinsicWidth(), getBounds().top + frame.getIntrinsicHeight());
			textRect.set(getBounds().left, getBounds().bottom - textRect.height(), getBounds().left + textRect.width(), getBounds().bottom);
		} else if (player == mainPlayer.table().nextSeat(mainPlayer)) {
			setGravity(Gravity.TOP|Gravity.RIGHT);
			setMargins(0, marginTop, offset, 0);
			// On the right-hand seat the frame and the name are right-aligned, so a long name
			// extends leftward.
			frameRect.set(getBounds().right-frame.getIntrinsicWidth(), getBounds().top, getBounds().right, getBounds().top + frame.getIntrinsicHeight());
			textRect.set(getBounds().right - textRect.width(), getBounds().bottom - textRect.height(), getBounds().right, getBounds().bottom);
		} else {
			setGravity(Gravity.TOP|Gravity.LEFT);
			setMargins(offset, marginTop, 0, 0);
			frameRect.set(getBounds().left, getBounds().top, getBounds().left + frame.getIntrinsicWidth(), getBounds().top + frame.getIntrinsicHeight());
			textRect.set(getBounds().left, getBounds().bottom - textRect.height(), getBounds().left + textRect.width(), getBounds().bottom);
		}
		Log.d("PlayerView", "textRect" + textRect);
		Log.d("PlayerView", "bounds" + getBounds());
		// These calls load the badge images ahead of time, so the first onDraw after a landlord is
		// chosen does not have to load them.
		getLandlordFrame();
		getFarmerFrame();
		this.avatar = new BitmapDrawable(context.getResources(), 
    			BitmapCache.getInstance().getBitmap(context.getResources(), playerProfile.getAvatarResId()));
	}

	@Override
	protected boolean handleTouch(MotionEvent event) {
		if (isClicked(event)) {
			if (listener != null) {
				listener.onTouched(this, event);
			}
			// The event is consumed whenever it is a click, even when no listener is set.
			return true;
		}
		return false;
	}

	@Override
	public void release() {
		// Clearing the statics affects every PlayerView; the getters load the images again on
		// their next use.
		landlordFrame = null;
		farmerFrame = null;
		defaultFrame = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final BitmapDrawable defaultFrame = getDefaultFrame();
		defaultFrame.setBounds(frameRect);
		defaultFrame.setAlpha(alpha);
		defaultFrame.draw(canvas);
		// the avatar is shown until a landlord has been chosen
		BitmapDrawable badge;
		if (player.table().getLandlord() == null) {
			badge = this.avatar;
		} else if (!player.isLandlord()) {
			badge = getFarmerFrame();
		}  else {
			badge = getLandlordFrame();
		}
		// Halving with integer division trims odd sizes: a 51-wide badge gives a 50-wide
		// rectangle, 25 either side of the centre.
		badgeRect.set(frameRect.centerX() - badge.getIntrinsicWidth() / 2, frameRect.centerY() - badge.getIntrinsicHeight() / 2,
				frameRect.centerX() + badge.getIntrinsicWidth() / 2, frameRect.centerY() + badge.getIntrinsicHeight() / 2);
		badge.setBounds(badgeRect);
		badge.setAlpha(alpha);
		badge.draw(canvas);
	}

	public Rect getFrameRect() {
		return this.frameRect;
	}
}
