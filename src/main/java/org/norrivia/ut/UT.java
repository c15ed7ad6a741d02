package org.norrivia.ut;

import org.norrivia.ut.event.ContextHolder;

/**
 * The library's static entry. core is the latest ContextHolder made.
 */
public class UT {

	public static volatile ContextHolder core = null;

	/**
	 * Stores the buffered events as a record and starts an upload.
	 */
	public static void saveAndUpload(){
		ContextHolder h = core;
		if(h != null){
			h.getBufferStore().flush(7);
			h.getUploader().upload();
		}
	}

	public interface CrashHandler {

		interface OnCrashCaughtListener {
			/**
			 * May return other event data to report; null keeps arg.
			 */
			Arg OnCrashCaught(Thread thread, Throwable throwable, Arg arg);
		}

		interface OnDaemonThreadCrashCaughtListener {
			void OnDaemonThreadCrashCaught(Thread thread);
		}
	}
}
