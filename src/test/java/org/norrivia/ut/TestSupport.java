package org.norrivia.ut;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.norrivia.ut.event.provider.StoreFactory;

public class TestSupport {

	/**
	 * Waits up to 10 s for the library's threads to bring the condition about.
	 */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while(!condition.call()){
			if(System.currentTimeMillis() > end){
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	/**
	 * The keys of the stored records, sorted.
	 */
	public static List<String> records(Context context){
		List<String> keys = new ArrayList<String>();
		for(String key : StoreFactory.getStore(context).getAll().keySet()){
			if(key.startsWith("Res_")){
				keys.add(key);
			}
		}
		Collections.sort(keys);
		return keys;
	}
}
