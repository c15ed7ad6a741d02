package com.dravefen.pokergames.ddz.ai.ddzai.strategy;

/**
 * Holds the AI strategy every seat uses (GameSituation.getStrategy()). Until a game registers
 * one, a DefaultAiStrategy serves.
 */
public final class AiStrategyRegistry {

	private static DefaultAiStrategy strategy = new DefaultAiStrategy();

	/**
	 * Replaces the strategy for every seat; a game's own strategy extends DefaultAiStrategy.
	 */
	public static void register(final DefaultAiStrategy aiStrategy) {
		strategy = aiStrategy;
	}

	public static DefaultAiStrategy get() {
		return strategy;
	}
}
