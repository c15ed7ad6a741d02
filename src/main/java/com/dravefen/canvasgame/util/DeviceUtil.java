package com.dravefen.canvasgame.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public final class DeviceUtil {
	/**
	 * False while the system reports the battery low; true when it is not, or when no battery
	 * state has been broadcast.
	 */
	public static boolean isBatteryAllowed(Context context) {
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return battery == null || !battery.getBooleanExtra(BatteryManager.EXTRA_BATTERY_LOW, false);
	}
}
