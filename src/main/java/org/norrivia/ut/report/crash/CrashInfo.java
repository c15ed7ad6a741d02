package org.norrivia.ut.report.crash;

/**
 * One aggregated crash: where it came from, its trace, and how often it happened.
 */
class CrashInfo {

	private final String errorSource;
	private final String stackInfo;
	private int count = 1;

	CrashInfo(String errorSource, String stackInfo){
		this.errorSource = errorSource;
		this.stackInfo = stackInfo;
	}

	public String getErrorSource(){
		return errorSource;
	}

	public String getStackInfo(){
		return stackInfo;
	}

	public int getCount(){
		return count;
	}

	public void setCount(int count){
		this.count = count;
	}
}
