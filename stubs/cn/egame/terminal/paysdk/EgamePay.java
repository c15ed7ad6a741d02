package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for China Telecom's carrier billing SDK, which cannot be had. It bills nothing: every
 * purchase is answered as cancelled through the given listener. Only a test's own call to setPaid
 * makes it answer paid.
 */
public final class EgamePay {

	private static boolean paid;

	private EgamePay() {
	}

	public static void setPaid(boolean paid) {
		EgamePay.paid = paid;
	}

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payCancel(params);
		}
	}
}
