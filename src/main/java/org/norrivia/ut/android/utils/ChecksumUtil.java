package org.norrivia.ut.android.utils;

import java.util.zip.CRC32;

public class ChecksumUtil {

	/**
	 * CRC-32 of the data, as the packet header carries it.
	 */
	public static int compute(byte[] data){
		CRC32 crc = new CRC32();
		crc.update(data, 0, data.length);
		return (int)crc.getValue();
	}
}
