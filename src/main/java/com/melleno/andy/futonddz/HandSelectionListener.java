package com.melleno.andy.futonddz;

import com.dravefen.pokergames.ddz.ai.ddzai.combo.HandAnalyzer;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;
import com.melleno.andy.futonddz.view.HumanHandView;

import java.util.List;

/**
 * The human's touches on the hand: a card added to a selection that plays nothing completes it
 * to the smallest move that holds it (playCards), and Play is on only for a playable selection.
 */
final class HandSelectionListener implements HumanHandView.SelectionListener {
	final DdzGameEngine engine;
	/** The selection's size after the last touch, so that taking cards out completes nothing. */
	private int selectedCount;

	HandSelectionListener(DdzGameEngine engine) {
		this.engine = engine;
	}

	public final void onSelectionChanged() {
		List<Poker> selected = engine.humanHand.getSelectedPokers();
		if (selected.size() > selectedCount
				&& HandAnalyzer.findFirstWinner(selected, engine.table.getLastPlay()) == null) {
			engine.playCards(selected.toArray(new Poker[0]));
		}
		selectedCount = engine.humanHand.getSelectedPokers().size();
		DdzGameEngine.refreshPlayButton(engine);
		engine.refreshViewRoot();
	}
}
