package org.norrivia.ut.net.response;

import org.json.JSONObject;

public class ResponseChecker {

	/**
	 * The server answers a JSON object; it took the package when "success" is true.
	 */
	public static boolean isSuccess(String content){
		try {
			return new JSONObject(content).optBoolean("success");
		} catch (Exception e) {
			return false;
		}
	}
}
