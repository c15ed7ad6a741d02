package org.norrivia.ut.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * What the session record tells about the device and the app. A value the system does not give
 * this app (no permission, no account, no channel set) is null, and the record shows "-".
 */
public class DeviceInfo {

	private static final String UT_VERSION = "1.0";

	private final Context context;

	public DeviceInfo(Context context){
		this.context = context;
	}

	private TelephonyManager telephony(){
		return (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * The analytics library's own version.
	 */
	public String getAppendSdkVersion(){
		return UT_VERSION;
	}

	public String getBrand(){
		return Build.BRAND;
	}

	public String getModel(){
		return Build.MODEL;
	}

	public String getPlatform(){
		return "android";
	}

	/**
	 * The Android release, e.g. "15".
	 */
	public String getSdkVersion(){
		return Build.VERSION.RELEASE;
	}

	public String getResolution(){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public String getVersion(){
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return null;
		}
	}

	public String getUtdid(){
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getImei(){
		try {
			return telephony().getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public String getImsi(){
		try {
			return telephony().getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	public String getChannel(){
		return null;
	}

	public String getNick(){
		return null;
	}

	public String getTid(){
		return null;
	}

	public String getUmid(){
		return null;
	}

	public String getUtsid(){
		return null;
	}

	public String getExtraInfo(){
		return null;
	}
}
