/*
 * Turns page events into BufferStore records and passes page state on to the page manager. The
 * short recordPageEvent overloads fill the missing arguments with null and end in the full one,
 * which drops events whose id is not positive and turns the args into strings.
 * recordPageEventInternal then replaces empty values with "-" and an empty page name with
 * "Page_Agoo" and stamps a running index. Flushes and exceptions are passed to BufferStore and
 * EventDispatcher.
 */
package org.norrivia.ut.event;

import java.util.Date;

import org.norrivia.ut.android.utils.ConvertUtils;
import org.norrivia.ut.android.utils.StringUtils;
import org.norrivia.ut.base.CoreBase;

public class PageTracker extends CoreBase{

	/**
	 * Counts the records written through this instance; nothing here resets it, so it doesn't
	 * restart when the page changes.
	 */
	private int mPageIndex = 0;
	
	public PageTracker(ContextHolder h) {
		super(h);
	}
	  
	/**
	 * Only starts the dispatcher's queue; nothing is flushed here.
	 */
	public void flushPages(){
		core.getEventDispatcher().startQueue();
	}
	
	public void flushBuffer(int opType){
		core.getBufferStore().flush(opType);
	}

	public void enterPage(String pageName){  
		if(!StringUtils.isEmpty(pageName)){ 
			// The name is cut at the first "@", so "Home@123" becomes "Home". An "@" at position 0
			// keeps the whole name, because the index must be above 0.
			int index = pageName.indexOf("@");
			if(index > 0){
				core.getPageManager().setCurrentPage(pageName.substring(0,index)); 
			} 
			else{
				core.getPageManager().setCurrentPage(pageName); 
			}
		} 
	}
	
	public void updatePageInfo(String pageName, String label){ 
		// Both values must be non-empty, otherwise nothing is updated.
		if(!StringUtils.isEmpty(pageName) && !StringUtils.isEmpty(label)){
			core.getPageManager().updatePageName(pageName); 
			core.getPageManager().updatePageLabel(label); 
		} 
	}
	
	/**
	 * Goes through the dispatcher's queue, so the crash is recorded on the queue side.
	 */
	public void recordPageException(Throwable t){
		if(core.getEventDispatcher()!= null){
			core.getEventDispatcher().commitException(t);
		}
	}
	
	public void recordPageEvent(Date eventTime, int eventId) {
		// Overloads without a page name pass null, which is later replaced by the default name.
		this.recordPageEvent(eventTime, eventId, null, null, null, (String[])null);
	}
	
	public void recordPageEvent(Date eventTime, int eventId, Object arg1) {
		this.recordPageEvent(eventTime, eventId, arg1, null, null, (String[])null);
	}
	
	public void recordPageEvent(Date eventTime, int eventId, Object arg1, Object arg2) {
		this.recordPageEvent(eventTime, eventId, arg1, arg2, null, (String[])null);
	}
	
	public void recordPageEvent(Date eventTime, int eventId, Object arg1, Object arg2, Object arg3) {
		this.recordPageEvent(eventTime, eventId, arg1, arg2, arg3, (String[])null);
	}
	
	public void recordPageEvent(Date eventTime, int eventId, Object arg1, Object arg2,Object arg3, String...params){
		this.recordPageEvent(eventTime, null, eventId, arg1, arg2, arg3, params);
	}
	
	public void recordPageEvent(Date eventTime, String pageName, int eventId) {
		this.recordPageEvent(eventTime,pageName, eventId, null, null, null, (String[])null);
	}
	
	public void recordPageEvent(Date eventTime, String pageName, int eventId, Object arg1) {
		this.recordPageEvent(eventTime, pageName, eventId, arg1, null, null, (String[])null);
	}
	
	public void recordPageEvent(Date eventTime, String pageName, int eventId, Object arg1, Object arg2) {
		this.recordPageEvent(eventTime, pageName, eventId, arg1, arg2, null, (String[])null);
	}
	
	public void recordPageEvent(Date eventTime, String pageName, int eventId, Object arg1, Object arg2, Object arg3) {
		this.recordPageEvent(eventTime, pageName, eventId, arg1, arg2, arg3, (String[])null);
	}
	
	public void recordPageEvent(Date eventTime, String pageName, int eventId, Object arg1, Object arg2, Object arg3, String...params){
		// Events whose id is 0 or negative are dropped.
		if(eventId > 0){ 
			this.recordPageEventInternal(
					eventTime, 
					pageName, 
					eventId, 
					ConvertUtils.asString(arg1), 
					ConvertUtils.asString(arg2), 
					ConvertUtils.asString(arg3), 
					params);
			
		} 		
	}
	
	void recordPageEventInternal(Date eventTime, String pageName, int eventId, String arg1, String arg2, String arg3, String... param){
		arg1 = StringUtils.isEmpty(arg1)?"-" : arg1;
		arg2 = StringUtils.isEmpty(arg2)?"-" : arg2;
		arg3 = StringUtils.isEmpty(arg3)?"-" : arg3; 

		if(StringUtils.isEmpty(pageName)){
			pageName = "Page_Agoo";
		} 
		
		core.getBufferStore().record(
				eventTime,  
				mPageIndex,
				pageName, 
				eventId, 
				arg1, 
				arg2, 
				arg3, 
				param);
		// The index goes up after the call, so the first record gets 0.
		mPageIndex ++; 
	}
	
	public void pausePageTracking(){ 
		core.getPageManager().setPaused(true);
	}
}
