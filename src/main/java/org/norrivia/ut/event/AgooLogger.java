package org.norrivia.ut.event;

import android.util.Log;

/**
 * The library's log, under the tag "UT". The level (1 or 2) and the topic lead each line.
 */
public class AgooLogger {

	private static final String TAG = "UT";

	private static String line(int level, String topic, String msg){
		return level + " " + topic + ": " + msg;
	}

	public static void debug(int level, String topic, String msg){
		Log.d(TAG, line(level, topic, msg));
	}

	public static void debug(int level, String topic, int value){
		debug(level, topic, String.valueOf(value));
	}

	public static void info(int level, String topic, String msg){
		Log.i(TAG, line(level, topic, msg));
	}

	public static void log(int level, String topic, String msg){
		Log.v(TAG, line(level, topic, msg));
	}

	public static void print(int level, String topic, String msg){
		Log.w(TAG, line(level, topic, msg));
	}
}
