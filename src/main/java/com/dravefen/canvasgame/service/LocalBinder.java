/*
 * Binder handed to bound clients; fetching the service through it also publishes it as
 * GameConstantsService's static instance.
 */
package com.dravefen.canvasgame.service;

import android.os.Binder;

public final class LocalBinder extends Binder {
	final GameConstantsService service;

	public LocalBinder(GameConstantsService service) {
		this.service = service;
	}

	public final GameConstantsService getService() {
		GameConstantsService.instance = service;
		return service;
	}
}
