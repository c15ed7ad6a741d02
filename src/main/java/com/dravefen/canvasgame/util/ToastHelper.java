/*
 * Shows one toast at a time from static shared state: each show cancels the previous toast, reuses
 * the message view set by setMessageView, and centers the toast once setGravity has been called.
 */
package com.dravefen.canvasgame.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastHelper {
	private static Toast toast = null;
	private static TextView messageView;
	private static int gravity;
	private static int xOffset;
	private static int yOffset;

	// the arguments are ignored; the toast is always centered without offset
	public static void setGravity(int gravity, int xOffset, int yOffset) {
		ToastHelper.gravity = Gravity.CENTER;
		ToastHelper.xOffset = 0;
		ToastHelper.yOffset = 0;
	}

	public static void show(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, String text, int length) {
	  	// Cancelling first makes rapid calls replace the visible toast instead of queuing behind
	  	// it.
	  	if (toast != null) {
    		toast.cancel();
    		toast = null;
    	}
	  	toast = Toast.makeText(context, text, length);
		if (messageView != null) {
			// The same TextView is reused for every toast, so its text is replaced each time.
			toast.setView(messageView);
			messageView.setText(text);
		}
		// gravity stays 0 until setGravity is called; until then the toast keeps its default
		// position.
		if (gravity != 0) {
			toast.setGravity(gravity, xOffset, yOffset);
		}
		toast.setDuration(length);
		toast.show();
	}

	public static void setMessageView(TextView messageView) {
		ToastHelper.messageView = messageView;
	}

}
