package com.melleno.andy.futonddz;

/**
 * The deck panel's left button: the settings (message 30).
 */
final class SettingsClickListener extends ActivityRequestClickListener {

	SettingsClickListener(DdzGameEngine engine) {
		super(engine, 30);
	}
}
