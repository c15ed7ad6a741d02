package com.melleno.andy.futonddz.stats;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Adds up the time played, over all sessions.
 */
public final class PlayTimeRecorder {

	private PlayTimeRecorder() {
	}

	/**
	 * Adds a session's time, from start to end in milliseconds; a start of -1 (no session
	 * running) adds nothing.
	 */
	public static void record(Context context, long start, long end) {
		if (start < 0) {
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences("stats", Context.MODE_PRIVATE);
		prefs.edit().putLong("playTime", prefs.getLong("playTime", 0L) + end - start).commit();
	}
}
