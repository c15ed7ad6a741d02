package org.norrivia.ut.event;

/**
 * The current session. None is open until refresh() starts one, named by its start time.
 */
public class SessionManager {

	private String sid = null;

	public synchronized void refresh(){
		sid = String.valueOf(System.currentTimeMillis());
	}

	public synchronized boolean isEnabled(){
		return sid != null;
	}

	public synchronized String getSid(){
		return sid;
	}

	public String getCurrentTime(){
		return String.valueOf(System.currentTimeMillis());
	}

	public String getSdkType(){
		return "android";
	}
}
