/*
 * Robolectric tests of the game's audio: finding music files in the assets or the game folder,
 * playing a music playlist that follows the settings, and playing sounds at the settings' volume.
 * A test application registers the GameConstantsService bind before the base onCreate. setUp
 * creates empty music and sound files in the game folder so the tests can find them there.
 */
package com.dravefen.canvasgame.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.dravefen.canvasgame.CanvasGameApplication;
import com.dravefen.canvasgame.settings.GameSettings;
import com.dravefen.canvasgame.util.AssetFileResolver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = AudioServicesTest.HostedApplication.class)
public class AudioServicesTest {

    /** Does the host's part, binding GameConstantsService, which Robolectric does not do itself. */
    public static class HostedApplication extends CanvasGameApplication {
        // the GameConstantsService instance that getInstance publishes serves every test
        static GameConstantsService constants;

        @Override
        public void onCreate() {
            if (constants == null) {
                // another test class may have set it up already
                constants = GameConstantsService.getInstance() != null ? GameConstantsService.getInstance()
                        : Robolectric.setupService(GameConstantsService.class);
            }
            // The bind is registered before super.onCreate runs, so a bind made from there already
            // gets this service's binder.
            shadowOf(this).setComponentNameAndServiceForBindService(
                    new ComponentName(this, GameConstantsService.class), constants.onBind(null));
            super.onCreate();
        }
    }

    private CanvasGameApplication app;
    private String folder;
    /**
     * The newest MediaPlayer, kept by the create listener.
     */
    private MediaPlayer player;

    @Before
    public void setUp() throws Exception {
        app = (CanvasGameApplication) RuntimeEnvironment.getApplication();
        // Idling the main looper runs posted work, such as service connection callbacks, before
        // the game folder is read.
        shadowOf(Looper.getMainLooper()).idle();
        folder = GameConstantsService.getInstance().getGameFolderPath();
        for (String name : new String[] {"musics/a.ogg", "musics/b.ogg", "sounds/tick.ogg"}) {
            File file = new File(folder, name);
            // mkdirs creates the musics and sounds folders; the empty files are enough for lookup
            // by path.
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
    }

    @Test
    public void findsMusicInAssetsThenInTheGameFolder() {
        AssetFileResolver musics = new AssetFileResolver("musics");
        // normal.ogg must come from the assets, hence a file descriptor; a.ogg exists only in the
        // game folder, hence a path.
        assertNotNull(musics.resolveMusic(app, "normal.ogg").getFileDescriptor());
        assertEquals(folder + "/musics/a.ogg", musics.resolveMusic(app, "a.ogg").getPath());
        assertNull(musics.resolveMusic(app, "none.ogg"));
        // a service created again sets itself up again
        assertNotNull(Robolectric.setupService(GameConstantsService.class).getGameFolderPath());
    }

    /**
     * Fails unless the newest player is playing, then returns its data source for comparison.
     */
    private DataSource playing() {
        assertTrue(player.isPlaying());
        return shadowOf(player).getDataSource();
    }

    @Test
    public void musicStepsThroughThePlaylistAndFollowsTheSettings() {
        // Every source reports a 1000 ms duration with no preparation delay, so a track ends after
        // 1000 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
        MusicService music = Robolectric.setupService(MusicService.class);
        app.playMusic("normal.ogg");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(playing());

        music.playList(new String[] {"a.ogg", "b.ogg"});
        assertEquals(DataSource.toDataSource(folder + "/musics/a.ogg"), playing());
        // 1100 ms passes the 1000 ms end, so completion moves on to b.ogg; the next step wraps
        // back to a.ogg.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(DataSource.toDataSource(folder + "/musics/b.ogg"), playing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(DataSource.toDataSource(folder + "/musics/a.ogg"), playing());

        GameSettings.getInstance().setMusicVolume(app, 20);
        // A music volume setting of 20 gives the player a 0.2 volume.
        assertEquals(0.2f, shadowOf(player).getLeftVolume(), 0.001f);
        GameSettings.getInstance().setMusicEnabled(app, false);
        assertFalse(player.isPlaying());

        // a play broadcast without the track's name plays nothing
        app.sendBroadcast(new Intent(app.getMusicPlayString()).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // a track that does not prepare is not started, and the next one plays
        GameSettings.getInstance().setMusicEnabled(app, true);
        // ASSERT makes any call in an invalid player state throw, so starting an unprepared track
        // would fail the test.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Setting b.ogg as the data source now throws IOException, so b.ogg never prepares.
        ShadowMediaPlayer.addException(DataSource.toDataSource(folder + "/musics/b.ogg"), new IOException());
        music.play("b.ogg");
        music.play("a.ogg");
        assertEquals(DataSource.toDataSource(folder + "/musics/a.ogg"), playing());
    }

    @Test
    public void soundsPlayAtTheSettingsVolume() throws Exception {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "Game");
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Puts the game at the top of the running task list before playing.
        shadowOf(manager).setTasks(Collections.singletonList(task));
        GameSettings.getInstance().setSoundVolume(app, 30);
        // sounds other tests queued on the process-wide service would play first
        SoundService.getInstance().playQueue.clear();
        SoundService.getInstance().play(app, "tick.ogg", true);

        ShadowSoundPool pool = shadowOf(SoundService.getInstance().soundPool);
        List<ShadowSoundPool.Playback> played = pool.getPathPlaybacks(folder + "/sounds/tick.ogg");
        // Playback may not be immediate, so the loop polls every 20 ms for up to 250 tries, about
        // 5 seconds, before asserting.
        for (int i = 0; i < 250 && played.isEmpty(); i++) {
            Thread.sleep(20);
            played = pool.getPathPlaybacks(folder + "/sounds/tick.ogg");
        }
        // A sound volume setting of 30 gives a 0.3 left volume.
        assertEquals(0.3f, played.get(0).leftVolume, 0.001f);
    }
}
