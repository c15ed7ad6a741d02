/*
 * Catches uncaught exceptions once register() installs this object as the default handler, and
 * also gathers caught exceptions for later reporting. For an uncaught exception, buildCrashInfo
 * sends a crash whose trace mentions org.norrivia.ut at once as event 6001. Any other crash it
 * returns as an Arg, which uncaughtException commits as event 1. Library crashes on daemon threads
 * end there. Every other crash marks the core as crashed, calls UT.saveAndUpload and is handed to
 * the handler that was the default at construction. recordCrash counts repeats per stack hash in
 * pendingCrashes, which reportPendingCrashes empties.
 */
package org.norrivia.ut.report.crash;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import org.norrivia.ut.Arg;
import org.norrivia.ut.UT;
import org.norrivia.ut.UT.CrashHandler.OnCrashCaughtListener;
import org.norrivia.ut.UT.CrashHandler.OnDaemonThreadCrashCaughtListener;
import org.norrivia.ut.android.utils.HashUtil;
import org.norrivia.ut.android.utils.StringUtils;
import org.norrivia.ut.base.CoreBase;
import org.norrivia.ut.event.AgooLogger;
import org.norrivia.ut.event.ContextHolder;

public class CrashHandler extends CoreBase implements UncaughtExceptionHandler {

	
	private OnCrashCaughtListener crashListener = null;
	private OnDaemonThreadCrashCaughtListener daemonCrashListener = null;
	private HashMap<String,OnDaemonThreadCrashCaughtListener> daemonListeners = new HashMap<String,OnDaemonThreadCrashCaughtListener>();
	
	/**
	 * Keyed by the hash of the stack text; Hashtable synchronizes each single put, get or remove.
	 */
	private Hashtable<String,CrashInfo> pendingCrashes = new Hashtable<String,CrashInfo>();
	
	private UncaughtExceptionHandler defaultHandler = null;
	
	
	private boolean enabled = false;
	
	/**
	 * The previous default handler is read here, not in register(), and it is the one later
	 * crashes are chained to.
	 */
	public CrashHandler(ContextHolder core) {
		super(core);
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	/**
	 * Returns null when the throwable is null, or when its target has no stack frames or a null
	 * first frame.
	 */
	private CrashResult buildCrashInfo(Throwable throwable){
		
		CrashResult result = null;
		if( throwable != null){
			// The cause, when present, supplies the frames and the error source; the printed trace
			// still covers the whole chain.
			Throwable throwTarget = throwable.getCause();
			if( throwTarget == null) throwTarget = throwable;
	
			if( throwTarget != null){
				StackTraceElement[] stackElements =  throwTarget.getStackTrace();
				if(stackElements.length > 0 
					&& stackElements[0] != null ){
					String errorSrc = throwTarget.toString();
					String stackInfo = "";
					
					PrintWriter pWriter = null;
					StringWriter sWriter = null;
					try{
						sWriter = new StringWriter();
						pWriter = new PrintWriter(sWriter);
						throwable.printStackTrace(pWriter);
						stackInfo = sWriter.toString();
					}catch(Exception e){
						
					}finally{
						try{
							pWriter.close();
							sWriter.close();
						}catch(Exception e){}
					}
					
					if( !StringUtils.isEmpty(stackInfo)){
						// Joining the lines with ++ keeps the trace on one line inside the event.
						stackInfo = stackInfo.replaceAll("\n","++");
					}
					
					
					// An error source containing "}:" keeps the text after it; otherwise only the
					// part before the first colon is kept. Example:
					// "java.lang.IllegalStateException: bad" becomes
					// "java.lang.IllegalStateException".
					int pos = errorSrc.indexOf("}:");
					if(pos > 0){
						pos = pos + 2;
						errorSrc = errorSrc.substring(pos).trim();
					}else{
						pos = errorSrc.indexOf(":");
						if(pos > 0){
							errorSrc = errorSrc.substring(0,pos);
						}
					}
					
					// Cut to 4619 characters before hashing, so traces that differ only past that
					// point share one id.
					if(stackInfo.length()>4620){
						stackInfo = stackInfo.substring(0,4619);
					}
					
					String errorUUID = HashUtil.hash(stackInfo);
					String argsStr = String.format("StackTrace=====>%s", stackInfo);
					
					// Library crashes are reported here and flagged as unhandled, which
					// uncaughtException reads as the library's own crash.
					if( stackInfo.contains("org.norrivia.ut")){
						core.getEventDispatcher().commitEvent("Page_CrashHandler", 6001, errorUUID,errorSrc,null,argsStr);
						result = new CrashResult();
						result.setHandled(false);
					}else{
						result = new CrashResult();
						result.setHandled(true);
						result.setArg(new Arg(errorUUID,errorSrc,null,argsStr));
						  
					}
				
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Reports and removes every aggregated crash. The map size is taken before reporting, so
	 * entries with an empty key or null info are counted but not sent.
	 */
	public int reportPendingCrashes(){
		int nums =0;
		if(this.pendingCrashes!=null && core != null){
			Enumeration<String> keys = pendingCrashes.keys();
			nums = pendingCrashes.size();
			if(keys != null ){
				
				String tmpKey = null;
				CrashInfo tmpCrashinfo = null;
				
				while( keys.hasMoreElements()){
					tmpKey = keys.nextElement();
					
					if( !StringUtils.isEmpty(tmpKey)){
						// Removed as it is reported, so a crash recorded meanwhile waits for the
						// next report.
						tmpCrashinfo = pendingCrashes.remove(tmpKey);
						if( tmpCrashinfo != null){
							// Library crashes go out as event 6002 under CrashHandler and all
							// others as event 2 under Page_UTUninit, each with its repeat count.
							if(tmpCrashinfo.getStackInfo() != null && tmpCrashinfo.getStackInfo().contains("org.norrivia.ut")){
								core.getEventDispatcher().commitEvent("CrashHandler", 6002, tmpKey,tmpCrashinfo.getErrorSource(),
										tmpCrashinfo.getCount(),"StackTrace=====>"+tmpCrashinfo.getStackInfo());
							}else{
								core.getEventDispatcher().commitEvent("Page_UTUninit", 2, tmpKey,tmpCrashinfo.getErrorSource(),tmpCrashinfo.getCount(),"StackTrace=====>"+tmpCrashinfo.getStackInfo());
							}
						}
					}
				}
			}
		}
		
		return nums;
	}
	
	/**
	 * Unlike buildCrashInfo, the text is the throwable's toString followed by each frame of the
	 * target, joined by ++. A repeat of the same text only raises the count of the stored entry.
	 */
	public void recordCrash(Throwable throwable) { 
		if(throwable != null){
			Throwable throwTarget = throwable.getCause();
			if( throwTarget == null) throwTarget = throwable;
	
			if( throwTarget != null ){
				StackTraceElement[] stackElements =  throwTarget.getStackTrace();
				if(stackElements != null && stackElements.length > 0 ){
					String stackInfo = throwable.toString();
					int size = stackElements.length;
					for(int i=0;i<size;i++){
						stackInfo += "++" + stackElements[i].toString();
					}
					
					if(stackElements[0] != null){
						
						String errorSrc = throwTarget.toString();
						if( errorSrc != null){
							int pos = errorSrc.indexOf("}:");
							if(pos > 0){
								pos = pos + 2;
								errorSrc = errorSrc.substring(pos).trim();
							}else{
								pos = errorSrc.indexOf(":");
								if(pos > 0){
									errorSrc = errorSrc.substring(0,pos);
								}
							}
						}
						
						// Example: a 9000-character text is cut to 8499 characters before hashing.
						if(stackInfo.length()>8500){
							stackInfo = stackInfo.substring(0,8499);
						}
						
						String errorUUID = HashUtil.hash(stackInfo);
						if(!StringUtils.isEmpty(errorUUID)){
							CrashInfo tmpCrashInfo = null;
							if(pendingCrashes.containsKey(errorUUID)){
								tmpCrashInfo = pendingCrashes.get(errorUUID);
								if(tmpCrashInfo != null){
									tmpCrashInfo.setCount(tmpCrashInfo.getCount() +1);
								}
								
							}else{					
								tmpCrashInfo = new CrashInfo(errorSrc,stackInfo);
								pendingCrashes.put(errorUUID, tmpCrashInfo);
							}
						}
					}
				}
			}
		}
	}

	public void setDaemonCrashListener(OnDaemonThreadCrashCaughtListener daemonCrashListener) {
		this.daemonCrashListener = daemonCrashListener;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Replaces the process-wide default handler; the handler to chain to was already saved by the
	 * constructor.
	 */
	public void register(){
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		
		// Without core, the exception goes straight to the previous handler.
		if(core!=null){
			// A null throwable with a non-null core is dropped without reaching the previous
			// handler.
			if( throwable !=null){		
				CrashResult crashResult = this.buildCrashInfo(throwable);
					
				// Only crashes outside the library reach this event; a non-null Arg from the crash
				// listener replaces the built one.
				if(crashResult != null && crashResult.isHandled() && crashResult.arg != null){
					Arg arg = null;
					if( crashListener != null) arg = crashListener.OnCrashCaught(thread, throwable, crashResult.arg);
					
					if( arg !=null){
						core.getEventDispatcher().commitEvent("CrashHandler",1, arg.getArg1(),arg.getArg2(),arg.getArg3(),arg.getArgs());
					}else if(crashResult.arg != null){
						core.getEventDispatcher().commitEvent("CrashHandler",1,crashResult.arg.getArg1(),crashResult.arg.getArg2(),crashResult.arg.getArg3(),crashResult.arg.getArgs());
					}
						
				}
				
				
			
			
			if( thread != null){
				
				boolean ownCrash = false;
				// True only when the trace mentions org.norrivia.ut.
				if( crashResult !=null && !crashResult.handled) ownCrash = true;
				
				// A library crash on a daemon thread is absorbed: only the daemon listener hears
				// of it, and the previous handler never sees it. A null crashResult leaves
				// ownCrash false.
				if(thread.isDaemon() && ownCrash){
					
					if(core.getConfig().isDebug()){
						throwable.printStackTrace();
						AgooLogger.print(2,"Thread:Uncaugh Exception","Ut has been captured, be sure to pay attention.");
						throwable.printStackTrace();
					}
					
					if(daemonCrashListener != null){
						daemonCrashListener.OnDaemonThreadCrashCaught(thread);
					}
					
					return;
				}
			}
			
			// Every other crash marks the core as crashed and calls UT.saveAndUpload before
			// delegating.
			throwable.printStackTrace();
			
			core.getStatus().setCrashed(true);
			
			UT.saveAndUpload();
			if(defaultHandler != null){
				// Because the previous default is restored first, any later uncaught exception
				// goes straight to it.
				Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
				defaultHandler.uncaughtException(thread, throwable);
			}

		}
		}else if(defaultHandler != null){
			defaultHandler.uncaughtException(thread, throwable);
		}
		
		
	}
}
