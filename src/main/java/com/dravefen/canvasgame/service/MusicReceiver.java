/*
 * Turns screen and music broadcasts into MusicService calls, refreshing the service's battery flag
 * on every broadcast first.
 */
package com.dravefen.canvasgame.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dravefen.canvasgame.util.DeviceUtil;

final class MusicReceiver extends BroadcastReceiver {
	final MusicService musicService;

	MusicReceiver(MusicService musicService) {
		this.musicService = musicService;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		musicService.batteryAllowed.set(DeviceUtil.isBatteryAllowed(context));
		// Screen-off, music-disabled and any other action fall through to pause. Screen-on only
		// marks the screen and returns, so playback stays paused until a play or enable broadcast
		// arrives.
		if(action.equals(Intent.ACTION_SCREEN_OFF)){
			musicService.screenOn.set(false);
		}else if(action.equals(Intent.ACTION_SCREEN_ON)){
			musicService.screenOn.set(true);
			return;
		}else if(action.equals(MusicService.musicPlayAction)){
			// A play broadcast without the source id plays nothing.
			String sourceId = intent.getStringExtra(MusicService.musicPlaySourceIdExtra);
			if(sourceId!=null){
				musicService.play(sourceId);
			}
			return;
		}else if(action.equals(MusicService.musicEnabledAction)){
			// resume itself checks the music and battery settings, so an enable broadcast may
			// still leave playback paused.
			musicService.resume();
			return;
		}else if(action.equals(MusicService.musicDisabledAction)){
		}
		musicService.pause();
	}

}
