/*
 * Sends one binary body to a URL with an HTTP POST and reads back the whole answer, disconnecting
 * afterwards.
 */
package org.norrivia.ut.report.upload;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UploadClient {

	/**
	 * POSTs the body and returns the answer's bytes; null on a network error or a status other
	 * than 200.
	 */
	static byte[] post(String url, byte[] body){
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection)new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			// Fixed-length streaming sends the body without buffering it all and sets the request
			// length to body.length.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			if(conn.getResponseCode() != HttpURLConnection.HTTP_OK){
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] chunk = new byte[1024];
			// Collects chunks until the stream reports its end.
			for(int n; (n = in.read(chunk)) > 0; ){
				answer.write(chunk, 0, n);
			}
			in.close();
			return answer.toByteArray();
		} catch (Exception e) {
			// Any failure gives null, just as a status other than 200 does, including a connect or
			// read that passes its 10 s timeout.
			return null;
		} finally {
			if(conn != null){
				conn.disconnect();
			}
		}
	}
}
