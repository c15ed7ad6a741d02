package org.norrivia.ut.android.utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class HashUtil {

	/**
	 * MD5 of the UTF-8 text as 32 lowercase hex digits; empty if it cannot be computed.
	 */
	public static String hash(String text){
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return "";
		}
	}
}
