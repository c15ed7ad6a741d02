package com.melleno.andy.futonddz;

/**
 * The bottom side button, which offers the DDZ game (its progress bar is bottomSideProgress).
 */
final class EngineAction4 extends EngineAction3 {

	EngineAction4(DdzGameEngine engine) {
		super(engine);
	}

	@Override
	GamePackageInfo gamePackage() {
		return GamePackageInfo.DDZ;
	}
}
