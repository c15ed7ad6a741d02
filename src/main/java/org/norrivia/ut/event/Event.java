/*
 * Carries one dispatcher request: a type and up to six untyped parameters, stamped with the time
 * the object was made. The page-event setters fill param1 with the page name and param2 with the
 * event id, and the longer one also fills param3 to param6. The Throwable setter fills only
 * param1.
 */
package org.norrivia.ut.event;

import java.util.Date;

/**
 * One queued request to the dispatcher, stamped with the time it was made.
 */
public class Event {

	private final Date time = new Date();
	private EventType type = null;
	private Object param1 = null;
	private Object param2 = null;
	private Object param3 = null;
	private Object param4 = null;
	private Object param5 = null;
	private Object param6 = null;

	public void setType(EventType type){
		this.type = type;
	}

	public EventType getType(){
		return type;
	}

	public Date getTime(){
		return time;
	}

	public void setParams(String pageName, int eventId){
		this.param1 = pageName;
		// The int is boxed to an Integer, so getParam2 returns it as an Object.
		this.param2 = eventId;
	}

	public void setParams(String pageName, int eventId, Object arg1, Object arg2, Object arg3, String[] params){
		setParams(pageName, eventId);
		this.param3 = arg1;
		this.param4 = arg2;
		this.param5 = arg3;
		this.param6 = params;
	}

	public void setParams(Throwable t){
		this.param1 = t;
	}

	public Object getParam1(){
		return param1;
	}

	public Object getParam2(){
		return param2;
	}

	public Object getParam3(){
		return param3;
	}

	public Object getParam4(){
		return param4;
	}

	public Object getParam5(){
		return param5;
	}

	public Object getParam6(){
		return param6;
	}
}
