package org.norrivia.ut.event.factory;

import android.content.Context;

import org.norrivia.ut.event.store.ConfigStore;

public class StoreFactory {

	/**
	 * The store of the buffer snapshot and of the request counter, or null without a context.
	 */
	public static ConfigStore getConfigStore(Context context){
		return context == null ? null : new ConfigStore(context.getSharedPreferences("ut_store", Context.MODE_PRIVATE));
	}
}
