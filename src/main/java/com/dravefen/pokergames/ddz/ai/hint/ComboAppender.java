package com.dravefen.pokergames.ddz.ai.hint;

import com.dravefen.pokergames.ddz.ai.combination.Combination;
import com.dravefen.pokergames.ddz.ai.ddzai.combo.ComboSearch;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardGroup;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.CardType;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.Poker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adds combinations to LeadMoveFinder's result list.
 */
final class ComboAppender {

	static void addRocket(final List<CardGroup> res, final List<Poker> cards) {
		final CardGroup rocket = ComboSearch.findJokers(cards, true);
		if (rocket != null) {
			res.add(rocket);
		}
	}

	/**
	 * Each main group with each kicker, as the given type.
	 */
	static void addWithKickers(final List<CardGroup> res, final List<CardGroup> mains, final List<CardGroup> kickers,
			final CardType type) {
		for (final CardGroup main : mains) {
			addWithKickerChoices(res, main, kickers, 1, type);
		}
	}

	/**
	 * The main group with every choice of count kickers, as the given type: main cards first.
	 */
	static void addWithKickerChoices(final List<CardGroup> res, final CardGroup main, final List<CardGroup> kickers,
			final int count, final CardType type) {
		for (final List<CardGroup> choice : Combination.combine(kickers, count)) {
			final List<Poker> cards = new ArrayList<Poker>(Arrays.asList(main.cards()));
			for (final CardGroup kicker : choice) {
				cards.addAll(Arrays.asList(kicker.cards()));
			}
			final CardGroup group = new CardGroup();
			group.setType(type);
			group.setCards(cards.toArray(new Poker[0]));
			res.add(group);
		}
	}
}
