package org.norrivia.ut.android.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Payload compression in plain Java (zlib), since no native library can be had.
 */
public class NDKUtils {

	/**
	 * Compresses length bytes of data from offset. A level outside zlib's 0..9 uses zlib's
	 * default level.
	 */
	public static byte[] Compress(byte[] data, int offset, short length, int level){
		Deflater deflater = new Deflater(level >= 0 && level <= 9 ? level : Deflater.DEFAULT_COMPRESSION);
		deflater.setInput(data, offset, length);
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream(length);
		byte[] chunk = new byte[1024];
		while(!deflater.finished()){
			out.write(chunk, 0, deflater.deflate(chunk));
		}
		deflater.end();
		return out.toByteArray();
	}
}
