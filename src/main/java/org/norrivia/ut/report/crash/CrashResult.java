package org.norrivia.ut.report.crash;

import org.norrivia.ut.Arg;

/**
 * handled is true when the trace does not mention org.norrivia.ut and arg holds the event to report;
 * false for the library's own crashes, which are already tracked.
 */
class CrashResult {

	Arg arg =null;
	boolean handled = false;
	/**
	 * @param arg the arg to set
	 */
	public void setArg(Arg arg) {
		this.arg = arg;
	}
	/**
	 * @param handled the handled to set
	 */
	public void setHandled(boolean handled) {
		this.handled = handled;
	}
	/**
	 * @return the handled
	 */
	public boolean isHandled() {
		return handled;
	}
	
	
}
