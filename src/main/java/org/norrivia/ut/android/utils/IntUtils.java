/*
 * Turns an int into four bytes, most significant first, for record length prefixes.
 */
package org.norrivia.ut.android.utils;

public class IntUtils {

	/**
	 * Big-endian: 0x01020304 gives {1, 2, 3, 4}.
	 */
	public static byte[] toBytes(int value){
		return new byte[]{ (byte)(value >>> 24), (byte)(value >>> 16), (byte)(value >>> 8), (byte)value };
	}
}
