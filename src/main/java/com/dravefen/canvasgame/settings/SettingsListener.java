package com.dravefen.canvasgame.settings;

/**
 * Told by GameSettings after a setting was changed and saved. which is the preference key, such as
 * "gameSetting.musicVolume"; value is the new value, boxed.
 */
public interface SettingsListener {
	void onSettingChanged(String which, Object value);
}
