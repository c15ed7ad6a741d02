package com.dravefen.pokergames.ddz.ai.combination;

import java.util.ArrayList;
import java.util.List;

/**
 * Choices of k items out of a list, each choice in list order.
 */
public final class Combination {

	/**
	 * Every choice of k items, in lexicographic order of positions: [a b c] with k 2 gives [a b],
	 * [a c], [b c]. No choice when k exceeds the size; one empty choice when k is 0.
	 */
	public static <T> List<List<T>> combine(final List<T> items, final int k) {
		final List<List<T>> choices = new ArrayList<List<T>>();
		if (k == 0) {
			choices.add(new ArrayList<T>());
			return choices;
		}
		for (int i = k - 1; i < items.size(); i++) {
			for (final List<T> choice : combine(items.subList(0, i), k - 1)) {
				choice.add(items.get(i));
				choices.add(choice);
			}
		}
		return choices;
	}
}
