/*
 * Turns a file name into an AudioSource, given a Context.
 */
package com.dravefen.canvasgame.util;

import android.content.Context;

import com.dravefen.canvasgame.core.AudioSource;

public interface MusicResolver {
	public AudioSource resolveMusic(Context context, String filename);
}
