package com.dravefen.pokergames.ddz.ai.ddzai.util;

import java.util.logging.Logger;

/**
 * The AI's log, through java.util.logging so that it runs without Android.
 */
public final class Log {

	private static final Logger LOGGER = Logger.getLogger("ddzai");

	public static void debug(final String message) {
		LOGGER.fine(message);
	}

	public static void error(final String message) {
		LOGGER.severe(message);
	}
}
