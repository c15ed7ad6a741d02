package com.dravefen.canvasgame.service;

import com.dravefen.canvasgame.core.NamedId;

/**
 * Plays the sounds SoundService queues, in order, on its SoundPool at its current volume. The pool
 * loads in the background, so a sound that is not ready yet is tried again a little later; its
 * counter counts the tries, and it is dropped after ten.
 */
final class PlayThread extends Thread {
	private final SoundService soundService;

	PlayThread(SoundService soundService) {
		super("PlayThread");
		this.soundService = soundService;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			while (true) {
				NamedId sound = soundService.playQueue.take();
				float volume = soundService.volume;
				while (soundService.soundPool.play(sound.getId(), volume, volume, 1, 0, 1f) == 0
						&& sound.counter.getAndIncrement() < 10) {
					Thread.sleep(50);
				}
			}
		} catch (InterruptedException e) {
		}
	}
}
