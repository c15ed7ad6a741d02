package com.melleno.andy.futonddz.stats;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the session ended and how many sessions ended, written by flush.
 */
public final class SessionTracker {

	private static final SessionTracker instance = new SessionTracker();

	private boolean ended;
	private boolean pending;

	private SessionTracker() {
	}

	public static SessionTracker getInstance() {
		return instance;
	}

	public void setEnded(boolean ended) {
		this.ended = ended;
		pending = true;
	}

	/**
	 * Writes the session's state; an ended session adds one to the count of ended sessions.
	 */
	public void flush(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("ended", ended).putInt("endedSessions", prefs.getInt("endedSessions", 0) + (ended ? 1 : 0))
				.commit();
		pending = false;
	}

	/**
	 * Whether a change is still to be flushed.
	 */
	public boolean isBusy() {
		return pending;
	}
}
