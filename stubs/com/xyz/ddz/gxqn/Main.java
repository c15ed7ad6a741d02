package com.xyz.ddz.gxqn;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for an outside SDK's entry point that the launcher starts, which cannot be had: its
 * init does nothing but log.
 */
public final class Main {

	private Main() {
	}

	public static void init(Activity activity) {
		Log.i("Main", "init " + activity);
	}
}
