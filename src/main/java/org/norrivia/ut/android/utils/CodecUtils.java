package org.norrivia.ut.android.utils;

import android.util.Base64;

/**
 * Base64 without line breaks, so a payload can be kept as a String value.
 */
public class CodecUtils {

	public static String encode(byte[] data){
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] text){
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
