package com.melleno.andy.futonddz.service;

import com.melleno.andy.futonddz.GamePackageInfo;

/**
 * Downloads of the other games (PACKAGES). This build starts none (the activity's
 * showConfirmDownloadGameDialog is empty), so no package is ever downloading and exiting the
 * game has nothing to leave running.
 */
public final class DownloadService {

	/** The packages in the order of their progress index. */
	public static final GamePackageInfo[] PACKAGES = { GamePackageInfo.DDZ, GamePackageInfo.QBSK };

	private static final DownloadService instance = new DownloadService();

	private DownloadService() {
	}

	public static DownloadService getInstance() {
		return instance;
	}

	public boolean isDownloading(GamePackageInfo pkgInfo) {
		return false;
	}

	/**
	 * The percentage downloaded of PACKAGES[index].
	 */
	public int getProgress(int index) {
		return 0;
	}

	public boolean hasActiveTasks() {
		return false;
	}

	/**
	 * Leaves the running downloads going after the game exits: there are none.
	 */
	public void runInBackground() {
	}
}
