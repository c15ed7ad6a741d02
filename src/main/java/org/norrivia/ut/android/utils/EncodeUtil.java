package org.norrivia.ut.android.utils;

public class EncodeUtil {

	/**
	 * Frames one record for a package: its length as 4 big-endian bytes, then the bytes, so
	 * records laid end to end can be told apart.
	 */
	public static byte[] encode(byte[] data){
		byte[] framed = new byte[data.length + 4];
		System.arraycopy(IntUtils.toBytes(data.length), 0, framed, 0, 4);
		System.arraycopy(data, 0, framed, 4, data.length);
		return framed;
	}
}
