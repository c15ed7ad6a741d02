package org.norrivia.ut.report.upload;

import android.content.Context;

import org.norrivia.ut.event.ContextHolder;

/**
 * Sends the stored records to the analytics server on a thread of its own, one run at a time.
 * The address comes from the core's settings.
 */
public class UploadManager {

	static int maxUploadSize = 64 * 1024;

	final ContextHolder core;
	final Context context;
	final ContextHolder.Config urlProvider;
	volatile boolean uploading = false;

	public UploadManager(ContextHolder core){
		this.core = core;
		this.context = core.getContext();
		this.urlProvider = core.getConfig();
	}

	/**
	 * Does nothing while a run is going on. A run first reports the pending crashes as events,
	 * so they go with the records of a later run.
	 */
	public synchronized void upload(){
		if(!uploading){
			uploading = true;
			core.getExceptionHandler().reportPendingCrashes();
			new Thread(new UploadTask(this), "UTUpload").start();
		}
	}
}
