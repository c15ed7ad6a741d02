/*
 * Holds the game's settings in one shared instance, backed by the private SharedPreferences file
 * "gameSettings". load copies stored values into the fields. Each setter updates its field, writes
 * the same key, commits, and then tells every registered listener the key and new value. Call load
 * before reading the getters, or they return the field defaults.
 */
package com.dravefen.canvasgame.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GameSettings {
	public static GameSettings instance;
	/**
	 * Guards creation: only the call that flips it from true to false builds the instance.
	 */
	public static AtomicBoolean firstAccess = new AtomicBoolean(true);
	private boolean vibrateEnabled = true;
	private boolean enableAnimation = true;
	private boolean soundEnabled = true;
	private boolean musicEnabled = true;
	private boolean saveBattery = false;
	private int backLight = 50;
	private int soundVolume = 50;
	private int musicVolume = 50;
	private boolean enableTeaching = true;
	private boolean enableHint = true;
	/**
	 * Copy-on-write, so a listener may add or remove listeners from inside onSettingChanged
	 * without breaking the running loop.
	 */
	private List<SettingsListener> listeners = new CopyOnWriteArrayList<SettingsListener>();

	public static GameSettings getInstance() {
		// The first caller creates the instance; every later caller returns the stored one.
		if (firstAccess.compareAndSet(true, false)) {
			instance = new GameSettings();
		}
		return instance;
	}

	private GameSettings() {
		// prevent construction
	}
	
	/**
	 * Listeners are called in the order they were added, on the thread that called the setter.
	 */
	private void notifyListeners(String id, Object value) {
		for (SettingsListener s : listeners) {
			s.onSettingChanged(id, value);
		}
	}

	/**
	 * Uses the same file name and mode as load, so setters write where load reads.
	 */
	private static Editor openEditor(Context c) {
		SharedPreferences prefs = c.getSharedPreferences("gameSettings", Context.MODE_PRIVATE);
		return prefs.edit();
	}

	public final void load(Context c) {
		SharedPreferences prefs = c.getSharedPreferences("gameSettings", Context.MODE_PRIVATE);
		// Integer settings fall back to the current field value when the key is absent, so a
		// missing key leaves it unchanged.
		backLight = prefs.getInt("gameSetting.backLight", backLight);
		// Boolean settings fall back to fixed literals, not the field, so a missing key resets
		// them: all to true except saveBattery, which is false.
		vibrateEnabled = prefs.getBoolean("gameSetting.enableVibrate", true);
		soundVolume = prefs.getInt("gameSetting.soundVolume", soundVolume);
		musicVolume = prefs.getInt("gameSetting.musicVolume", musicVolume);
		enableTeaching = prefs.getBoolean("gameSetting.enableTeaching", true);
		enableHint = prefs.getBoolean("gameSetting.enableHint", true);
		soundEnabled = prefs.getBoolean("gameSetting.enableSound", true);
		musicEnabled = prefs.getBoolean("gameSetting.enableMusic", true);
		saveBattery = prefs.getBoolean("gameSetting.saveBattery", false);
	}
	
	public final boolean isVibrateEnabled() {
		return vibrateEnabled;
	}

	public final boolean isSoundEnabled() {
		return soundEnabled;
	}

	public final boolean isMusicEnabled() {
		return musicEnabled;
	}
	
	public final boolean isSaveBattery() {
		return saveBattery;
	}

	public final int getSoundVolume() {
		return soundVolume;
	}

	public final int getMusicVolume() {
		return musicVolume;
	}

	public final void setVibrateEnabled(Context context, boolean enabled) {
		this.vibrateEnabled = enabled;
		Editor e = openEditor(context);
		e.putBoolean("gameSetting.enableVibrate", enabled);
		// commit writes synchronously before listeners run, so a listener that reloads sees the
		// new value.
		e.commit();
		notifyListeners("gameSetting.enableVibrate", vibrateEnabled);
	}

	public final void setSoundEnabled(Context context, boolean enabled) {
		this.soundEnabled = enabled;
		Editor e = openEditor(context);
		e.putBoolean("gameSetting.enableSound", enabled);
		e.commit();
		notifyListeners("gameSetting.enableSound", soundEnabled);
	}

	public final void setSaveBattery(Context context, boolean enabled) {
		this.saveBattery = enabled;
		Editor e = openEditor(context);
		e.putBoolean("gameSetting.saveBattery", enabled);
		e.commit();
		notifyListeners("gameSetting.saveBattery", saveBattery);
	}
	
	public final void setMusicEnabled(Context context, boolean enabled) {
		this.musicEnabled = enabled;
		Editor e = openEditor(context);
		e.putBoolean("gameSetting.enableMusic", enabled);
		e.commit();
		notifyListeners("gameSetting.enableMusic", musicEnabled);
	}

	/**
	 * The volume is stored and passed on as given; no range check is made.
	 */
	public final void setSoundVolume(Context context, int soundVolume) {
		this.soundVolume = soundVolume;
		Editor e = openEditor(context);
		e.putInt("gameSetting.soundVolume", soundVolume);
		e.commit();
		notifyListeners("gameSetting.soundVolume", this.soundVolume);
	}

	public final void setMusicVolume(Context context, int musicVolume) {
		this.musicVolume = musicVolume;
		Editor e = openEditor(context);
		e.putInt("gameSetting.musicVolume", musicVolume);
		e.commit();
		notifyListeners("gameSetting.musicVolume", this.musicVolume);
	}

	public final void addListener(SettingsListener listener) {
		listeners.add(listener);
	}

	public final void removeListener(SettingsListener listener) {
		listeners.remove(listener);
	}
}
