package org.norrivia.ut.event;

/**
 * The page the user is on, the one before it, and the current page's label.
 */
public class PageManager {

	private String curPageName = null;
	private String prePageName = null;
	private String pageLabel = null;
	private boolean paused = false;

	public synchronized void setCurrentPage(String pageName){
		prePageName = curPageName;
		curPageName = pageName;
	}

	/**
	 * Renames the current page; the previous one stays.
	 */
	public synchronized void updatePageName(String pageName){
		curPageName = pageName;
	}

	public synchronized void updatePageLabel(String label){
		pageLabel = label;
	}

	public synchronized void setPaused(boolean paused){
		this.paused = paused;
	}

	public synchronized String getCurPageName(){
		return curPageName;
	}

	public synchronized String getPrePageName(){
		return prePageName;
	}
}
