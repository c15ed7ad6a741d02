/*
 * Orders strings in descending natural order and treats a null or empty string as equal to any
 * other; RecordManager sorts record keys with it.
 */
package org.norrivia.ut.report.cache;

import java.util.Comparator;

import org.norrivia.ut.android.utils.StringUtils;

public class ReverseStringComparator implements Comparator<String> {
	
	
	public int compareReversed(String obj1, String obj2) {

		if (StringUtils.isEmpty(obj1) || StringUtils.isEmpty(obj2)) {
			return 0;
		}

		return obj1.compareTo(obj2) * (-1);

	}

	public int compare(String obj1, String obj2) {
		return compareReversed(obj1, obj2);
	}

}
