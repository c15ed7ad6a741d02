package com.melleno.andy.futonddz.view;

import android.graphics.Rect;

import com.dravefen.canvasgame.ui.UiElement;
import com.dravefen.canvasgame.util.GravityUtils;
import com.dravefen.canvasgame.view.ChildContainerView;

import java.util.List;

/**
 * A row of choices that sits on top of an anchor, placed along its top edge by the gravity's
 * horizontal part.
 */
public final class ChoiceContainerView extends ChildContainerView {

	public ChoiceContainerView(List<? extends UiElement> children, int spacing, int orientation) {
		super(children, spacing, orientation);
	}

	public void setAnchor(HumanHandView anchor) {
		Rect above = new Rect(anchor.getBounds().left, anchor.getBounds().top - getBounds().height(),
				anchor.getBounds().right, anchor.getBounds().top);
		Rect placed = new Rect();
		GravityUtils.applyGravity(gravity, getBounds().width(), getBounds().height(), above, placed);
		layout(placed.left, placed.top, placed.right, placed.bottom);
	}
}
