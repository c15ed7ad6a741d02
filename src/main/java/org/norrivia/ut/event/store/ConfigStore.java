package org.norrivia.ut.event.store;

import android.content.SharedPreferences;

import java.util.Map;

/**
 * The library's key-value store over the app's preferences. Reads see what is committed; changes
 * are written by commit().
 */
public class ConfigStore {

	private final SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public ConfigStore(SharedPreferences prefs){
		this.prefs = prefs;
		load();
	}

	/**
	 * Starts over from the stored values, dropping changes not yet committed.
	 */
	public void load(){
		editor = prefs.edit();
	}

	@SuppressWarnings("unchecked")
	public Map<String,Object> getAll(){
		return (Map<String,Object>)prefs.getAll();
	}

	public int getInt(String key){
		return prefs.getInt(key, 0);
	}

	public String getString(String key){
		return prefs.getString(key, null);
	}

	public void putString(String key, String value){
		editor.putString(key, value);
	}

	public void putInt(String key, int value){
		editor.putInt(key, value);
	}

	public void remove(String key){
		editor.remove(key);
	}

	public void commit(){
		editor.commit();
	}
}
