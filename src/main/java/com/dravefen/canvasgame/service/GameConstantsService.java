/*
 * Reads game settings from the "game.db" asset once per service instance and derives screen,
 * scale, version and folder values from them. onCreate does all the work: it loads the properties,
 * measures the default display to sort its sides and pick densityScale and sizeScale, then calls
 * readVersion and chooses the game and common storage folders. Clients reach the service by
 * binding and calling LocalBinder.getService. That call also stores it in the static instance, so
 * getInstance returns null until some client has made it. setScreenSize can later overwrite the
 * sides measured here.
 */
package com.dravefen.canvasgame.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.dravefen.canvasgame.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Loads game settings from the "game.db" asset and derives screen sizes, scales, version and
 * storage folders. This happens once per service instance.
 */
public class GameConstantsService extends Service {
	/**
	 * Written only by LocalBinder.getService and read by getInstance.
	 */
	static GameConstantsService instance;
	private Properties properties;
	private String gameName;
	
	/**
	 * Filled by display.getMetrics in onCreate; its densityDpi feeds densityScale.
	 */
	public DisplayMetrics displayMetrics = new DisplayMetrics();
	public int longSide;
	public int shortSide;
	
	private String gameFolderPath;
	private String commonFolderPath;
	/**
	 * Stays 1 unless onCreate finds a small screen or a large high-dpi one; isScaled compares
	 * against this default.
	 */
	private float densityScale = 1;
	/**
	 * Stays 1 unless both sides exceed 480 and 800 pixels.
	 */
	private float sizeScale = 1;
	private String versionName;
	private int versionNumber;
	private int versionCode;

	/**
	 * Default used when the asset has no ENTER_ID key.
	 */
	private String enterId = "1000";
	private boolean landscape = true;
	
	/**
	 * versionName is read as digits and dots, for example "1.2.3" gives versionNumber 123; any
	 * other versionName, or none, leaves versionNumber at 0.
	 */
	private void readVersion(Context context){
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
        try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			// versionName and versionCode are stored before parsing, so they keep their values
			// even when the parse below fails.
			versionCode = pi.versionCode;
			StringBuffer sb = new StringBuffer();
			for (int i = 0;i<versionName.length();i++) {
				if (versionName.charAt(i)!='.') {
					sb.append(versionName.charAt(i));
				}
			}
			// Dots are only removed, not used as separators, so "1.10" and "11.0" both give 110.
			versionNumber = Integer.parseInt(sb.toString());
		} catch (PackageManager.NameNotFoundException | NumberFormatException | NullPointerException e) {
			e.printStackTrace();
		}
	}

	public static GameConstantsService getInstance() {
		return instance;
	}

	public final float getDensityScale() {
		return densityScale;
	}

	/**
	 * Sorts the pair whatever the orientation, e.g. (1920, 1080) gives shortSide 1080 and longSide
	 * 1920; the scales are not recomputed.
	 */
	public final void setScreenSize(int width, int height) {
		shortSide = width<height?width:height;
		longSide = width<height?height:width;
	}


	public final boolean isScaled() {
		return densityScale != 1;
	}

	/**
	 * Guards onCreate so its body runs only once for this instance.
	 */
	private AtomicBoolean initialized = new AtomicBoolean(false);

	private final IBinder binder = new LocalBinder(this);

	public final String getGameFolderPath() {
		return gameFolderPath;
	}

	public final int getShortSide() {
		return shortSide;
	}

	public final int getLongSide() {
		return longSide;
	}
	
	public final DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public final Properties getProperties(){
		return properties;
	}
	
	public final String getEnterId() {
		return enterId;
	}

	public GameConstantsService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		Context context = getApplicationContext();
		if (!initialized.getAndSet(true)) {
			Log.d("GameConstants", "init game constants.");
			properties = new Properties();
			InputStream is = null;
			try {
				is = context.getAssets().open("game.db");
				properties.load(is);
				String value = properties.getProperty("LAND_SCAPE");
				gameName = properties.getProperty("GAME_NAME");
				if(value!=null){
					// Boolean.parseBoolean gives true only for "true" in any case; any other value
					// turns landscape off.
					landscape = Boolean.parseBoolean(value);
				}
				value = properties.getProperty("ENTER_ID");
				if(value!=null){
					enterId = value;
				}
			} catch (IOException e) {
				e.printStackTrace();
				System.exit(0);
			}finally{
				if(is!=null){
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}

			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			display.getMetrics(displayMetrics);
			if (display != null) {
				shortSide = display.getHeight();
				longSide = display.getWidth();
				// The sides are sorted whatever the orientation, as in setScreenSize.
				if (shortSide > longSide) {
					int s = shortSide;
					shortSide = longSide;
					longSide = s;
				}
				// Small screens scale down by dpi, e.g. 320x480 at 160 dpi gives 160/240 = 0.67. A
				// screen with exactly 480 or 800 on a side matches none of the three branches and
				// keeps both scales at 1.
				if(shortSide<480&&longSide<800){
					// 小分辨率适配
					densityScale = displayMetrics.densityDpi*1f / DisplayMetrics.DENSITY_HIGH;
				}
				// Large high-dpi screens scale up by dpi, e.g. 1080x1920 at 480 dpi gives 480/240
				// = 2.0.
				if(shortSide>480&&longSide>800&&displayMetrics.densityDpi>DisplayMetrics.DENSITY_HIGH){
					//中分辨率适配
					densityScale = (displayMetrics.densityDpi)*1f / DisplayMetrics.DENSITY_HIGH;
				}
				if(shortSide>480&&longSide>800){
					//大分辨率适配
					float shortRatio = shortSide * 1f / 480;
					float longRatio = longSide * 1f / 800;
					// The smaller ratio is kept so the 480x800 layout fits both sides, e.g.
					// 1080x1920 gives min(2.25, 2.4) = 2.25.
					sizeScale = shortRatio<longRatio?shortRatio:longRatio;
				}
			}

			readVersion(context);

			File externalDir = FileUtils.getExternalStorageDir();


			// With no external directory both folders fall back to the app's internal files
			// directory, so the two paths are the same.
			if(externalDir==null){
				gameFolderPath = context.getFilesDir().getAbsolutePath();
				commonFolderPath = gameFolderPath;
			}else{
				// The common folder has a fixed name under Android/data, while the game folder is
				// named after the package.
				commonFolderPath = externalDir.getAbsolutePath()+File.separator+"Android"+File.separator+"data"+File.separator+"bd_common";
				gameFolderPath = externalDir.getAbsolutePath()+File.separator+"Android"+File.separator+"data"+File.separator+context.getPackageName();
				boolean success;
				File gameFolderFile = new File(gameFolderPath);
				if(!gameFolderFile.exists()){
					// mkdir is tried first and mkdirs only if it fails; a failure is just logged
					// and the path is still kept.
					success = gameFolderFile.mkdir();
					if(!success){
						success = gameFolderFile.mkdirs();
						if(!success){
							Log.e("GameConstants", "create game folder failed. "+ gameFolderPath);
						}
					}
				}
				File commonFolderFile = new File(commonFolderPath);
				if(!commonFolderFile.exists()){
					success = commonFolderFile.mkdir();
					if(!success){
						success = commonFolderFile.mkdirs();
						if(!success){
							Log.e("GameConstants", "create common folder failed. "+ commonFolderPath);
						}
					}
				}
				Log.i("GameConstants", "gameFolderPath "+ gameFolderPath);
			}
		}
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("GameConstants", "Received start id " + startId + ": " + intent);
		// START_STICKY asks the system to recreate the service if it is killed after being
		// started.
		return START_STICKY;
	}


}
