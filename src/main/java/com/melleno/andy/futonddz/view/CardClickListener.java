package com.melleno.andy.futonddz.view;

import com.dravefen.canvasgame.ui.UiElement;

/**
 * Fired when the pointer enters a card; card is that CardView.
 */
public interface CardClickListener {
	void onCardClick(UiElement card);
}
