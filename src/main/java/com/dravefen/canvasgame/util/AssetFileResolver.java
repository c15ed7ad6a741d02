/*
 * Finds an audio file by name. It first tries the app's assets under a base path and, failing
 * that, the same relative path inside the game folder on external storage. An asset yields an
 * AudioSource built from a file descriptor, offset and length. An external file yields one holding
 * a path. It returns null when neither exists.
 */
package com.dravefen.canvasgame.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.util.Log;

import com.dravefen.canvasgame.core.AudioSource;
import com.dravefen.canvasgame.service.GameConstantsService;

import java.io.File;
import java.io.IOException;

/**
 * Resolves music from assets and fall back to sdcard if found
 * 
 */
public class AssetFileResolver implements MusicResolver {
    /**
     * Default base is the separator alone, so "theme.ogg" becomes "//theme.ogg".
     */
    private String basePath = File.separator;

    /**
     * Base path defaults to /
     */
    public AssetFileResolver() {
    }

    public AssetFileResolver(String basePath) {
        this.basePath = basePath;
    }

    protected static AudioSource openAssetOrSdFile(Context context, String basePath, String filename) {
        // basePath "music" and filename "theme.ogg" give "music/theme.ogg".
        final String pathToFile = new StringBuilder(String.valueOf(basePath))
            .append(File.separator).append(filename).toString();
        AudioSource soundFile = null;
        try {
            AssetFileDescriptor afd = context.getAssets().openFd(pathToFile);
            // An asset descriptor can point into the packaged app file, so the start offset and
            // length are kept to read just this entry.
            soundFile = new AudioSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } catch (IOException e) {
            Log.i("AssetAndSDFileResolver", "music file:" + filename + ",  path:" + pathToFile + " can not found on assets folder.");
            final String gameFolderPath = GameConstantsService.getInstance().getGameFolderPath();
            // The asset path is appended under the game folder: folder "/sdcard/game" plus
            // "music/theme.ogg" gives "/sdcard/game/music/theme.ogg".
            final String newPathToFile = new StringBuilder(String.valueOf(gameFolderPath)).append(File.separator)
                .append(pathToFile).toString();
            File file = new File(newPathToFile);
            if (file.exists()) {
                soundFile = new AudioSource();
                soundFile.setPath(newPathToFile);
            } else {
                return null;
            }
        }
        return soundFile;
    }

    @Override
    public AudioSource resolveMusic(Context context, String filename) {
        return openAssetOrSdFile(context, basePath, filename);
    }

    public final String getBasePath() {
        return basePath;
    }

    public final void setBasePath(String basePath) {
        this.basePath = basePath;
    }
}
