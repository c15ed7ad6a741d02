package com.melleno.andy.futonddz;

import android.view.MotionEvent;

import com.dravefen.canvasgame.ui.ClickListener;
import com.dravefen.canvasgame.view.ButtonView;
import com.melleno.andy.futonddz.service.DownloadService;

import java.util.Arrays;

/**
 * The bottom deal button, which offers the QBSK game (its progress bar is bottomDealProgress): the
 * activity asks whether to download it (message 35 with the package's DownloadService index).
 */
class DownloadOfferClickListener implements ClickListener {
	final DdzGameEngine engine;

	DownloadOfferClickListener(DdzGameEngine engine) {
		this.engine = engine;
	}

	GamePackageInfo gamePackage() {
		return GamePackageInfo.QBSK;
	}

	public final void onClick(ButtonView button, MotionEvent event) {
		engine.messageHandler.obtainMessage(35, Arrays.asList(DownloadService.PACKAGES).indexOf(gamePackage()), 0)
				.sendToTarget();
	}
}
