/*
 * Checks how RecordManager groups stored records into upload packages by level, and how a new
 * manager trims a large store. Each test reads levels back from record keys through the levels
 * helper.
 */
package org.norrivia.ut.report.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.norrivia.ut.TestSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordManagerTest {

	/**
	 * Builds one character per key from index 4, the character just after "Res_". This reads a
	 * level correctly only while every level is a single digit, which holds after saving.
	 */
	private static String levels(List<String> keys){
		StringBuilder s = new StringBuilder();
		for(String key : keys){
			s.append(key.charAt(4));
		}
		return s.toString();
	}

	@Test
	public void packagesTakeLevelsNineAndEightApart() {
		RecordManager records = new RecordManager(RuntimeEnvironment.getApplication());
		// Levels 12 and -1 are out of the single-digit range; the expected batches show them kept
		// as 9 and 0.
		for(int level : new int[]{ 12, 9, 9, 9, 8, 5, 3, -1 }){
			records.saveRecord(level, "record " + level);
		}
		List<String> batches = new ArrayList<String>();
		for(UploadPackage pkg; (pkg = records.buildPackage(false, null)) != null; ){
			batches.add(levels(pkg.getRecordNames()));
			records.releasePackage(pkg);
		}
		// Level-9 records are expected to come three in one package and then the fourth alone,
		// level 8 by itself, and the lower levels together in descending order.
		assertEquals(Arrays.asList("999", "9", "8", "530"), batches);
	}

	@Test
	public void trimmingRemovesOnlyLowLevelsOfALargeStore() {
		Context context = RuntimeEnvironment.getApplication();
		RecordManager records = new RecordManager(context);
		char[] text = new char[3000];
		Arrays.fill(text, 'x');
		for(int i = 0; i < 30; i++){
			records.saveRecord(9, new String(text));
			records.saveRecord(2, new String(text));
		}
		// Building a second manager on the same context is what trims the store. Afterwards 28 of
		// the 30 level-2 records and all 30 level-9 ones are expected to remain.
		new RecordManager(context);
		String left = levels(TestSupport.records(context));
		assertEquals(28, left.replace("9", "").length());
		assertEquals(30, left.replace("2", "").length());
	}
}
