package org.norrivia.ut.event.provider;

import android.content.Context;

import org.norrivia.ut.event.store.ConfigStore;

public class StoreFactory {

	/**
	 * The store of the records, or null without a context.
	 */
	public static ConfigStore getStore(Context context){
		return context == null ? null : new ConfigStore(context.getSharedPreferences("ut_records", Context.MODE_PRIVATE));
	}
}
