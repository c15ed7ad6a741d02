/*
 * Launches the app as a smoke run, not a check: it resolves the launcher activity through the
 * package manager, creates it, then advances the main looper in 100 ms steps until an AI seat has
 * played or two minutes pass. It then renders the game layout to a PNG and prints the table state,
 * bid, multiplier, bottom cards, last play and every seat, asserting nothing.
 */
package com.melleno.andy.futonddz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dravefen.pokergames.ddz.ai.ddzai.domain.DdzTable.DdzTableState;
import com.dravefen.pokergames.ddz.ai.ddzai.domain.GameSituation;
import com.xyz.ddz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launches the manifest's launcher activity under Robolectric, runs the looper until the
 * AI seats have bid and one has played, writes the screen to target/game-screen.png and prints
 * what the table shows. Run it with: mvn -q -o test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	@Test
	public void start() throws Exception {
		// Loading the class named in the launch intent means the run follows whatever the manifest
		// marks as launcher.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcherClass = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcherClass, launch).setup().get();
		DdzGameEngine engine = DdzGameEngine.getInstance();
		// A wall-clock limit of 120000 ms; the loop can end with no AI play, and the short sleep
		// gives real time to work the looper does not drive.
		long end = System.currentTimeMillis() + 120000;
		while (System.currentTimeMillis() < end && !aiPlayed(engine)) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		View screen = activity.findViewById(R.id.layout_game);
		// Sized from the view's laid-out width and height, so layout must have run; the file path
		// is relative to the working directory.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/game-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Launcher " + launcherClass.getName() + ", table " + engine.table.getState() + ", room base bet "
				+ engine.roundInfo.baseBet + ", bid " + engine.table.getBid() + ", multiplier "
				+ engine.table.getScoreConfig().computeMultiplier());
		System.out.println("Bottom cards " + engine.table.getBottomCards() + ", last play " + engine.table.getLastPlay());
		for (GameSituation seat : engine.table.getSeats()) {
			System.out.println("Seat " + seat.seat() + " " + seat.name() + (seat.isHuman() ? " (you)" : " (AI)")
					+ (seat.isLandlord() ? ", landlord" : ", farmer") + ", " + engine.players[seat.seat()].getCoins()
					+ " coins, " + seat.hand().size() + " cards" + (seat.isHuman() ? " " + seat.hand() : ""));
		}
		System.out.println("Screen " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
	}

	/**
	 * An AI has played once it holds fewer cards than dealt: 17 for a farmer, 20 for the landlord,
	 * who also takes the three bottom cards. Before the table exists, or outside PLAY, nothing
	 * counts.
	 */
	private static boolean aiPlayed(DdzGameEngine engine) {
		if (engine.table == null || engine.table.getState() != DdzTableState.PLAY) {
			return false;
		}
		for (GameSituation seat : engine.table.getSeats()) {
			if (!seat.isHuman() && seat.hand().size() < (seat.isLandlord() ? 20 : 17)) {
				return true;
			}
		}
		return false;
	}
}
