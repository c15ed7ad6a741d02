/*
 * Singleton that plays short sound effects through a SoundPool with up to 8 streams. init must run
 * first: it builds the pool, the two loaders, the id cache and a queue bounded to 48 entries, then
 * starts a PlayThread given this service. play only resolves and loads sounds, caching each pool
 * id by key, and offers NamedId requests to playQueue for that thread. Volume follows the sound
 * volume setting through onSettingChanged.
 */
package com.dravefen.canvasgame.service;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.dravefen.canvasgame.core.AudioSource;
import com.dravefen.canvasgame.core.NamedId;
import com.dravefen.canvasgame.settings.GameSettings;
import com.dravefen.canvasgame.settings.SettingsListener;
import com.dravefen.canvasgame.util.GenderSoundLoader;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SoundService implements SettingsListener {
	private static SoundService instance;
	/**
	 * The instance is created by the first getInstance call; later calls return the same object.
	 */
	private static AtomicBoolean instanceCreated = new AtomicBoolean(false);
	private static AtomicBoolean initialized = new AtomicBoolean(false);
	private String[] preloadNames;
	private Map<String, Integer> soundIds;
	private int maxStreams = 8;
	private int queueCapacity = 48;
	BlockingQueue<NamedId> playQueue;
	private PlayThread playThread;
	private GenderSoundLoader maleLoader;
	private GenderSoundLoader femaleLoader;
	private Set<String> preloadSet;
	SoundPool soundPool;
	
	float volume = 1f;

	public static SoundService getInstance() {
		if(!instanceCreated.getAndSet(true)){
			if(instance==null){
				instance = new SoundService();
			}
		}
		return instance;
	}
	
	/**
	 * Plays only after init, with a non-zero volume, while this app's package owns the top task,
	 * and with sound enabled and battery saving off; otherwise it returns silently.
	 */
	public final void play(Context context, String name, boolean male){
		if(!initialized.get()){
			Log.e("SoundService", "sound service should be init before play.");
			return;
		}
		if(volume==0){
			return;
		}
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares the package of the top task's top activity with the caller's package.
		boolean isTopActivity = am.getRunningTasks(1).get(0).topActivity.getPackageName().equals(context.getPackageName());
		if(!isTopActivity){
			return;
		}
		if(!GameSettings.getInstance().isSoundEnabled()||GameSettings.getInstance().isSaveBattery()){
			return;
		}
		// only the male loader is used; the cache key carries its prefix
		String key = "male_"+name;
		if(soundIds.containsKey(key)){
			int soundId = soundIds.get(key);
			NamedId namedId = new NamedId(soundId, name);
			// Only requests for sounds already cached get their NamedId counter incremented;
			// freshly loaded ones are queued without it.
			namedId.counter.incrementAndGet();
			// offer drops the sound once 48 requests are waiting.
			playQueue.offer(namedId );
		}else{
			AudioSource file = maleLoader.resolveMusic(context, name);
			if(file!=null){
				int soundId = -1;
				if(file.getPath()!=null){
					// SoundPool.load returns an id at once, and that id is cached and queued in
					// the same call.
					soundId = soundPool.load(file.getPath(), 1);
				}else{
					soundId = soundPool.load(file.getFileDescriptor(), file.getStartOffset(), file.getLength(), 1);
				}
				soundIds.put(key, soundId );
				playQueue.offer(new NamedId(soundId, name) );
			}
		}
	}

	@Override
	public final void onSettingChanged(String which, Object arg) {
		if("gameSetting.soundVolume".equals(which)){
			// Converts the 0 to 100 setting to a 0 to 1 factor, e.g. 80 gives 0.8; arg must be an
			// Integer.
			volume = ((Integer)arg)/100f;
		}
	}

	public final void init(String[] names){
		// The flag is static, so init runs once per process and later calls ignore their names.
		if(!initialized.getAndSet(true)){
			Log.d("SoundService", "init sound service");
			GameSettings.getInstance().addListener(this);
			volume = GameSettings.getInstance().getSoundVolume()/100f;
			preloadNames = names;
			// The same set is shared by both loaders, so it decides for each of them which names
			// use the gendered subfolder.
			if(preloadSet==null){
				preloadSet = new HashSet<String>();
			}else{
				preloadSet.clear();
			}
			if(preloadNames!=null){
				for (String string : preloadNames) {
					preloadSet.add(string);
				}
			}
			soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
			maleLoader = new GenderSoundLoader("sounds", true, preloadSet);
			femaleLoader = new GenderSoundLoader("sounds", false, preloadSet);
			soundIds = new ConcurrentHashMap<String, Integer>();
			playQueue = new LinkedBlockingQueue<NamedId>(queueCapacity);
			playThread = new PlayThread(this);
			playThread.start();
		}
	}

}
