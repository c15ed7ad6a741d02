package cn.cmgame.billing.api;

import android.app.Activity;

/**
 * Stand-in for China Mobile's carrier billing SDK, which cannot be had. It bills nothing: every
 * purchase is answered as failed through the given callback. Only a test's own call to setPaid
 * makes it answer paid.
 */
public final class GameInterface {

	public interface IPayCallback {
		/** resultCode 1 is paid, 2 failed, 3 cancelled. */
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	private static boolean paid;

	private GameInterface() {
	}

	public static void setPaid(boolean paid) {
		GameInterface.paid = paid;
	}

	public static void initializeApp(Activity activity) {
	}

	public static void doBilling(Activity activity, boolean useSms, boolean repeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		callback.onResult(paid ? 1 : 2, billingIndex, null);
	}
}
