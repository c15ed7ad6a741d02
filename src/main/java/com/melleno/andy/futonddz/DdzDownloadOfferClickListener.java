package com.melleno.andy.futonddz;

/**
 * The bottom side button, which offers the DDZ game (its progress bar is bottomSideProgress).
 */
final class DdzDownloadOfferClickListener extends DownloadOfferClickListener {

	DdzDownloadOfferClickListener(DdzGameEngine engine) {
		super(engine);
	}

	@Override
	GamePackageInfo gamePackage() {
		return GamePackageInfo.DDZ;
	}
}
