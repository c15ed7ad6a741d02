package org.norrivia.ut.android.utils;

public class ConvertUtils {

	public static String asString(Object value){
		return value == null ? null : String.valueOf(value);
	}

	/**
	 * A number's int value, or the parsed text; 0 when there is none.
	 */
	public static int asInt(Object value){
		if(value instanceof Number){
			return ((Number)value).intValue();
		}
		try {
			return Integer.parseInt(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
