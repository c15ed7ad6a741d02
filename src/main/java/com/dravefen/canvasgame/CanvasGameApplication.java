package com.dravefen.canvasgame;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dravefen.canvasgame.service.GameConstantsService;
import com.dravefen.canvasgame.service.LocalBinder;
import com.dravefen.canvasgame.service.MusicService;
import com.dravefen.canvasgame.service.SoundService;
import com.dravefen.canvasgame.settings.GameSettings;

/**
 * The application base of a canvas game. On create it loads the saved settings, starts the sound
 * service, starts MusicService and binds GameConstantsService, whose binder publishes
 * GameConstantsService.getInstance(). Music is asked for by broadcast: MusicService takes the
 * action strings below in its onCreate and listens for them.
 */
public class CanvasGameApplication extends Application {

    private final ServiceConnection constantsConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        GameSettings.getInstance().load(this);
        SoundService.getInstance().init(null);
        startService(new Intent(this, MusicService.class));
        bindService(new Intent(this, GameConstantsService.class), constantsConnection, BIND_AUTO_CREATE);
    }

    /** Plays the named file from assets/musics (or the game folder's musics) as the music. */
    public void playMusic(String name) {
        sendBroadcast(new Intent(getMusicPlayString()).setPackage(getPackageName())
                .putExtra(getMusicPlaySourceIdString(), name));
    }

    public String getMusicPlayString() {
        return getPackageName() + ".MUSIC_PLAY";
    }

    public String getMusicPlaySourceIdString() {
        return getPackageName() + ".MUSIC_PLAY.sourceid";
    }

    public String getMusicEnableString() {
        return getPackageName() + ".MUSIC_ENABLED";
    }

    public String getMusicDisableString() {
        return getPackageName() + ".MUSIC_DISABLED";
    }
}
