package com.dravefen.canvasgame.service;

import android.os.Binder;

/**
 * The binder MusicService gives to a client that binds it.
 */
public final class MusicBinder extends Binder {
	final MusicService service;

	public MusicBinder(MusicService service) {
		this.service = service;
	}
}
