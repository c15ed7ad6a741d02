package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.ClickListener;
import com.dravefen.canvasgame.view.ButtonView;
import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;

import java.util.Arrays;
import java.util.List;

/**
 * Play on the human's turn panel: the selection when it beats the last play (any legal group on a
 * free table), else the group suggestForHand finds among the selected cards. A selection that
 * plays nothing is refused and stays in the hand; the table checks the play again.
 */
final class PlayClickListener implements ClickListener {
	final DdzGameEngine engine;

	PlayClickListener(DdzGameEngine engine) {
		this.engine = engine;
	}

	public final void onClick(ButtonView button, MotionEvent event) {
		List<Poker> selected = engine.humanHand.getSelectedPokers();
		CardGroup group = HandAnalyzer.findFirstWinner(selected, engine.table.getLastPlay());
		if (group == null) {
			group = engine.suggestForHand(selected);
		}
		if (group != null) {
			DdzGameEngine.playGroup(engine, group, Arrays.asList(group.cards()));
		}
	}
}
