/*
 * Builds a status bar for the player: a background, a role label, a middle label, two counters and
 * a role suffix, laid out in one centred row. setStatus picks landlord or farmer images, sets the
 * counts and measures the row. layoutChildren then shows only the chosen images and places them
 * left to right. setStatus therefore needs to come before layoutChildren, because layoutChildren
 * centres the row using the width that setStatus measured.
 */
package com.melleno.andy.futonddz.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.animation.Animation;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.ui.UiElement;
import com.dravefen.canvasgame.view.BlankView;
import com.game.res.ids.Drawables;

public final class PlayerStatusView extends BlankView {
	
	private int width;
	
	private ResourceImageView background;
	
	private AlphaImageView landlordLabel;
	
	private AlphaImageView farmerLabel;
	
	private AlphaImageView middleLabel;
	
	private CountDigitView leftCounter;
	
	private CountDigitView rightCounter;
	
	private AlphaImageView leftRole;
	
	private AlphaImageView rightRole;
	
	private boolean isLandlord;
	
	private int leftCount;
	
	private int rightCount;
	
	private int totalWidth;
	
	/**
	 * These sizes are static and are scaled by the density of the first construction only; later
	 * instances use the scaled values as they stand.
	 */
	private static int rowHeight = 40;
	
	private static int barWidth = 372;
	
	private static boolean scaled = false;
	
	public PlayerStatusView(Context context, int width) {
		super();
		// the shared sizes are scaled only once
		if (!scaled) {
			scaled = true;
			rowHeight = (int) (rowHeight * GameConstantsService.getInstance().getDensityScale());
			barWidth = (int) (barWidth * GameConstantsService.getInstance().getDensityScale());
		}
		this.width = width;
		background = new ResourceImageView(context, Drawables.STATUS_BACKGROUND);
		landlordLabel = new AlphaImageView(context, Drawables.STATUS_LANDLORD_LABEL);
		farmerLabel = new AlphaImageView(context, Drawables.STATUS_FARMER_LABEL);
		middleLabel = new AlphaImageView(context, Drawables.STATUS_MIDDLE_LABEL);
		leftCounter = new CountDigitView(context, Drawables.STATUS_DIGITS, 10, 0);
		rightCounter = new CountDigitView(context, Drawables.STATUS_DIGITS, 10, 0);
		leftRole = new AlphaImageView(context, Drawables.STATUS_LANDLORD_SUFFIX);
		rightRole = new AlphaImageView(context, Drawables.STATUS_FARMER_SUFFIX);
		// Children are added in drawing order, so the background stays below the labels and
		// counters.
		addChild(background);
		addChild(landlordLabel);
		addChild(farmerLabel);
		addChild(middleLabel);
		addChild(leftCounter);
		addChild(rightCounter);
		addChild(leftRole);
		addChild(rightRole);
		setBounds(new Rect(0, 0, barWidth, rowHeight));
	}
	
	public void setStatus(boolean isLandlord, int leftCount, int rightCount) {
		this.isLandlord = isLandlord;
		this.leftCount = leftCount;
		this.rightCount = rightCount;
		leftCounter.setCount(leftCount);
		rightCounter.setCount(rightCount);
		AlphaImageView roleLeft = isLandlord? landlordLabel : farmerLabel;
		AlphaImageView roleRight = isLandlord? leftRole : rightRole;
		// The width of the visible row is the sum of the five parts that layoutChildren will show;
		// the three hidden images are left out.
		totalWidth = roleLeft.getBounds().width() + middleLabel.getBounds().width() + leftCounter.getBounds().width()
				+ roleRight.getBounds().width() + rightCounter.getBounds().width();
		
		// The bar never becomes narrower than barWidth; a wider requested width is kept.
		width = Math.max(barWidth, width);
		getBounds().set(0, 0, width, rowHeight);
	}

	@Override
	public void layoutChildren() {
		background.setBounds(getBounds());
		// All four role images are hidden first, so that after a role change only the two chosen
		// images are shown.
		landlordLabel.setAlpha(0);
		farmerLabel.setAlpha(0);
		leftRole.setAlpha(0);
		rightRole.setAlpha(0);
		
		AlphaImageView roleLeft = isLandlord? landlordLabel : farmerLabel;
		AlphaImageView roleRight = isLandlord? leftRole : rightRole;
		
		roleLeft.setAlpha(255);
		roleRight.setAlpha(255);
		
		UiElement[] elements = new UiElement[] {
			roleLeft, middleLabel, leftCounter, roleRight, rightCounter
		};
		
		// lay the visible parts out in a row, centred in the bar
		int baseLeft = getBounds().left + (width - totalWidth) / 2;
		for (UiElement element : elements) {
			// Each part is centred vertically on its own, so parts of different heights share a
			// centre line.
			int baseTop = getBounds().top + (getBounds().height() - element.getBounds().height()) / 2;
			element.getBounds().set(baseLeft, baseTop, baseLeft + element.getBounds().width(),
					baseTop + element.getBounds().height());
			// The next part starts at this part's right edge, with no gap between them.
			baseLeft = element.getBounds().right;
		}
	}

	@Override
	public void applyAnimation(Animation animation) {
		// Holds childrenLock while iterating children.
		synchronized (childrenLock) {
			int elementCount = children.size();
			for (int i = 0; i < elementCount; i++) {
				UiElement element = children.get(i);
				element.applyAnimation(animation);
			}
		}
	}
}
