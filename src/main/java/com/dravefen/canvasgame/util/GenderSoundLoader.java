/*
 * Asset resolver for sounds: names in the preload set resolve under a gendered subfolder, e.g.
 * "sounds/male", and all other names resolve under the plain folder, e.g. "sounds".
 */
package com.dravefen.canvasgame.util;

import android.content.Context;

import com.dravefen.canvasgame.core.AudioSource;

import java.io.File;
import java.util.Set;

public final class GenderSoundLoader extends AssetFileResolver {
	private String folder;
	private Set<String> preloadNames;
	private boolean male;
	public GenderSoundLoader(String folder, boolean male,Set<String> preloadSet){
		this.preloadNames = preloadSet;
		this.folder = folder;
		this.male = male;
		setBasePath(folder+File.separator+(male?"male":"female"));
	}
	
	@Override
	public AudioSource resolveMusic(Context context, String name) {
		// A null set sends every name to the plain folder.
		if(preloadNames!=null&&preloadNames.contains(name)){
			return openAssetOrSdFile(context, getBasePath(), name);
		}else{
			return openAssetOrSdFile(context, folder, name);
		}
	}
	
}
