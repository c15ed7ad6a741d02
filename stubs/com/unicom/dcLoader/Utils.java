package com.unicom.dcLoader;

import android.content.Context;

/**
 * Stand-in for China Unicom's carrier billing SDK, which cannot be had. It bills nothing: every
 * purchase is answered as failed through the given listener. Only a test's own call to setPaid
 * makes it answer paid.
 */
public final class Utils {

	public interface UnipayPayResultListener {
		/** flag 1 is paid, 2 failed, 3 cancelled. */
		void PayResult(String payCode, int flag, int flag2, String error);
	}

	private static final Utils INSTANCE = new Utils();

	private boolean paid;

	private Utils() {
	}

	public static Utils getInstances() {
		return INSTANCE;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		listener.PayResult(payCode, paid ? 1 : 2, 0, paid ? null : "unpaid");
	}
}
