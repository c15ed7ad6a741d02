/*
 * Plays background music from the "musics" assets with one MediaPlayer, created on first use and
 * reused through reset. Tracks start through play, playList or broadcasts handled by
 * MusicReceiver. Because looping is off, onCompletion fires after each track and either moves on
 * through the playlist or releases the player. Volume and the enabled state follow GameSettings
 * through onSettingChanged. onCreate replaces the static broadcast action strings with values from
 * the application, so they hold the app-specific values only after the service has been created.
 */
package com.dravefen.canvasgame.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.dravefen.canvasgame.CanvasGameApplication;
import com.dravefen.canvasgame.core.AudioSource;
import com.dravefen.canvasgame.settings.GameSettings;
import com.dravefen.canvasgame.settings.SettingsListener;
import com.dravefen.canvasgame.util.AssetFileResolver;
import com.dravefen.canvasgame.util.DeviceUtil;
import com.dravefen.canvasgame.util.MusicResolver;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public class MusicService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, SettingsListener {
	private MediaPlayer player;
	private float volume;
	private MusicResolver musicLoader;
	private MusicReceiver receiver;
	/**
	 * Holds the name of the loaded track; it starts as "" and becomes null after a completion or a
	 * failed load, which makes play reload the next time.
	 */
	private String currentSource="";
	private static String TAG = "MusicService";
	public static String musicEnabledAction = "com.skymobi.cac.maopao.common.service.MusicService.MUSIC_ENABLED";
	public static String musicDisabledAction = "com.skymobi.cac.maopao.common.service.MusicService.MUSIC_DISABLED";
	public static String musicPlayAction = "com.skymobi.cac.maopao.common.service.MusicService.MUSICPLAY";
	public static String musicPlaySourceIdExtra = "com.skymobi.cac.maopao.common.service.MusicService.MUSICPLAY.sourceid";
	/**
	 * Both flags are written by MusicReceiver; screenOn decides whether play starts playback at
	 * once.
	 */
	AtomicBoolean screenOn=new AtomicBoolean(true);
	AtomicBoolean batteryAllowed=new AtomicBoolean(true);
	private String[] playlist;
	private int playlistIndex;
	
	/**
	 * Set to true on completion and to false once a track is prepared or resumed.
	 */
	private AtomicBoolean completed = new AtomicBoolean(false);
	
	private void stopPlayer(){
		// Stops only a playing player; an IllegalStateException from a player in a bad state is
		// ignored.
		if(player!=null&&player.isPlaying()){
			try{
				player.stop();
			}catch (IllegalStateException e) {
			}
		}
	}
	
	public final void resume(){
		// Music disabled or battery saving on makes every resume a no-op, including those from
		// play and the receiver.
		if(!GameSettings.getInstance().isMusicEnabled()||GameSettings.getInstance().isSaveBattery()){
			return;
		}
		if(player!=null&&!player.isPlaying()){
			player.start();
			this.completed.set(false);
		}else{
			Log.d(TAG, "media player not start.");
		}
	}
	
	public final void play(String name){
		// Reloads when nothing is loaded, the name differs, or the same track is stopped while the
		// screen is on; e.g. play("a") while "a" is playing does nothing.
		if(currentSource==null||!name.equals(currentSource)||(!player.isPlaying()&&screenOn.get())){
			AudioSource file = musicLoader.resolveMusic(getApplicationContext(), name);
			if(file==null||(file.getPath()==null&&file.getFileDescriptor()==null)){
				Log.e(TAG, "music :"+name+" can not be found");
			}else{
				if(player==null){
					player = new MediaPlayer();
					player.setOnCompletionListener(this);
					player.setOnErrorListener(this);
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				}else{
					player.reset();
				}
				boolean playSuccess = true;
				// Looping stays off so that onCompletion fires and can advance the playlist.
				player.setLooping(false);
				player.setVolume(volume, volume);
				try {
					if(file.getPath()!=null){
						player.setDataSource(file.getPath());
					}else{
						player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
					}
					// Prepares synchronously, so the call blocks until the source is ready.
					player.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					playSuccess = false;
				} catch (IllegalStateException e) {
					playSuccess = false;
					e.printStackTrace();
				} catch (IOException e) {
					playSuccess = false;
					e.printStackTrace();
				}
				// On failure the unprepared player is released, as after a completion without a
				// playlist, so resume does not start it and a later call tries again.
				if(!playSuccess){
					this.stopPlayer();
					player.release();
					player = null;
					this.currentSource = null;
				}else{
					this.currentSource = name;
					this.completed.set(false);
				}
			}

			// With the screen off the track is only prepared; a later resume starts it.
			if(screenOn.get()){
				resume();
			}
		}
	}

	/**
	 * names must hold at least one element; playback always starts from index 0.
	 */
	public final void playList(String[] names){
		this.playlistIndex = 0;
		this.playlist = names;
		this.play(names[playlistIndex]);
	}

	public final void pause(){
		if(player!=null&&player.isPlaying()){
			player.pause();
		}
	}

	public final void clearPlaylist(){
		// Without a playlist, the next completion releases the player instead of starting another
		// track.
		playlistIndex = 0;
		this.playlist = null;
	}

	private final IBinder binder = new MusicBinder(this);

	public MusicService(){
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		this.completed.set(true);
		String finishedSource = this.currentSource;
		this.currentSource = null;
		Log.d(TAG, "music play complete!");
		if(this.playlist!=null){
			// Finds the finished track by name, with the last match winning for duplicates; e.g.
			// for [a, b, c], finishing a plays b and finishing c wraps around to a. If the name is
			// not found, the current index is played again.
			int index = -1;
			for (int i = 0; i < playlist.length; i++) {
				if(playlist[i].equals(finishedSource)){
					index = i;
				}
			}
			if (index>=0) {
				playlistIndex = index;
				playlistIndex++;
			}
			if(playlistIndex>=playlist.length){
				playlistIndex = 0;
			}
			this.play(playlist[playlistIndex]);
		}else{
			player.release();
			player = null;
		}
	}

	@Override
	public void onCreate() {
		CanvasGameApplication application = (CanvasGameApplication) getApplication();
        // The actions are replaced before the filter is built, so the receiver listens for the
        // application's own strings.
        musicDisabledAction = application.getMusicDisableString();
        musicEnabledAction = application.getMusicEnableString();
        musicPlayAction = application.getMusicPlayString();
        musicPlaySourceIdExtra = application.getMusicPlaySourceIdString();
		super.onCreate();
		musicLoader = new AssetFileResolver("musics");
		Log.d(TAG, "init music service");
		IntentFilter screenIntentFilter = new IntentFilter();
		screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
		screenIntentFilter.addAction(musicDisabledAction);
		screenIntentFilter.addAction(musicEnabledAction);
		screenIntentFilter.addAction(musicPlayAction);
		receiver = new MusicReceiver(this);
		// Only the system's screen broadcasts and this app's own reach the receiver.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU){
			registerReceiver(receiver, screenIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			registerReceiver(receiver, screenIntentFilter);
		}
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// Seeds screenOn, because the receiver only learns of later changes.
		screenOn.set(pm.isScreenOn());
		batteryAllowed.set(DeviceUtil.isBatteryAllowed(getApplicationContext()));
		GameSettings.getInstance().addListener(this);
		// Settings store volume as 0 to 100, and MediaPlayer takes 0 to 1, e.g. 50 gives 0.5.
		volume = GameSettings.getInstance().getMusicVolume()/100.0f;
	}


	@Override
	public void onDestroy() {
		Log.d(TAG, "destory music service");
		try{
			unregisterReceiver(receiver);
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		GameSettings.getInstance().removeListener(this);
		if (player != null) {
			stopPlayer();
			player.release();
			player = null;
		}
		this.stopSelf();
	}


	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(TAG, "music player error, what:"+what +", extra:"+extra);
		// Returning false makes MediaPlayer call onCompletion after the error, which moves the
		// playlist on or releases the player.
		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "receive start command with start id " + startId+" intent:"+intent);
		return START_STICKY;
	}

	@Override
	public final void onSettingChanged(String which, Object arg) {
		Log.d(TAG, "receive onchange event. which:"+which+" arg:"+arg);
		if("gameSetting.musicVolume".equals(which)){
			// arg must be an Integer; any other type throws ClassCastException.
			volume = ((Integer)arg)/100f;
			if(player!=null){
				player.setVolume(volume, volume);
			}
		}else if("gameSetting.enableMusic".equals(which)||"gameSetting.saveBattery".equals(which)){
			boolean enable = true;
			// Both settings are checked together, so either a disable or battery saving pauses,
			// and resume runs only when both allow music.
			if(!GameSettings.getInstance().isMusicEnabled()||GameSettings.getInstance().isSaveBattery()){
				enable = false;
			}
			if(!enable){
				this.pause();
			}else{
				this.resume();
			}
		}
	}
}
