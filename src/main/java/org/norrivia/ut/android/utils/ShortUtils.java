/*
 * Turns a short into its two bytes, high byte first.
 */
package org.norrivia.ut.android.utils;

public class ShortUtils {

	/**
	 * Big-endian: 0x0102 gives {1, 2}.
	 */
	public static byte[] toBytes(short value){
		return new byte[]{ (byte)(value >>> 8), (byte)value };
	}
}
