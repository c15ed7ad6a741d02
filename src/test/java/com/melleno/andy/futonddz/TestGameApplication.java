package com.melleno.andy.futonddz;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.melleno.andy.singleddz.nopay.GameActivity;

import org.robolectric.Robolectric;

import java.util.Collections;

/**
 * The host's part that Robolectric leaves out, for the start and the tests (Robolectric uses this
 * class in place of the manifest's GameApplication): bindService gets GameConstantsService's
 * binder, and the game's task is the running one. The instance that getInstance publishes serves every test.
 */
public class TestGameApplication extends GameApplication {

	@Override
	public void onCreate() {
		GameConstantsService constants = GameConstantsService.getInstance();
		if (constants == null) {
			constants = Robolectric.setupService(GameConstantsService.class);
		}
		// the screen of the tests and the start (w800dp-h480dp-land-mdpi)
		constants.setScreenSize(800, 480);
		shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, GameConstantsService.class),
				constants.onBind(null));
		// the game's task is on top, which SoundService asks before it plays
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(this, GameActivity.class);
		shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		super.onCreate();
	}
}
