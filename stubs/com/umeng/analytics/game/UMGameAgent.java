package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the game analytics service's agent, which cannot be had: it sends nothing and only
 * logs what it is told.
 */
public final class UMGameAgent {

	private static final String TAG = "UMGameAgent";

	private UMGameAgent() {
	}

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static void pay(double money, String item, int number, double price, int source) {
		Log.i(TAG, "pay " + money + " for " + item);
	}
}
