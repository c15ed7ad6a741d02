package org.norrivia.ut.event;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.norrivia.ut.UT;
import org.norrivia.ut.device.DeviceInfo;
import org.norrivia.ut.report.cache.RecordManager;
import org.norrivia.ut.report.crash.CrashHandler;
import org.norrivia.ut.report.upload.UploadManager;

/**
 * The library's core: it builds every component with itself, and they reach each other through
 * it. The newest one becomes UT's core. Starting is left to the caller: a session begins with
 * getSessionInfo().refreshSession(), events flow once the dispatcher's queue is started, and
 * crashes are caught once getExceptionHandler().register() is called.
 */
public class ContextHolder {

	private final Context context;
	private final Config config;
	private final Status status = new Status();
	private final SessionManager sessionManager = new SessionManager();
	private final PageManager pageManager = new PageManager();
	private final DeviceInfo deviceInfo;
	private final RecordManager recordManager;
	private final BufferStore bufferStore;
	private final SessionInfo sessionInfo;
	private final EventDispatcher eventDispatcher;
	private final CrashHandler crashHandler;
	private final UploadManager uploader;

	/**
	 * uploadUrl is the analytics server's address, where packages of records are posted.
	 */
	public ContextHolder(Context context, String uploadUrl){
		this.context = context;
		this.config = new Config(uploadUrl, (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		this.deviceInfo = new DeviceInfo(context);
		this.recordManager = new RecordManager(context);
		this.bufferStore = new BufferStore(this);
		this.sessionInfo = new SessionInfo(this);
		this.eventDispatcher = new EventDispatcher(this);
		this.crashHandler = new CrashHandler(this);
		this.uploader = new UploadManager(this);
		UT.core = this;
	}

	public Context getContext(){
		return context;
	}

	public Config getConfig(){
		return config;
	}

	public Status getStatus(){
		return status;
	}

	public SessionManager getSessionManager(){
		return sessionManager;
	}

	public SessionInfo getSessionInfo(){
		return sessionInfo;
	}

	public DeviceInfo getDeviceInfo(){
		return deviceInfo;
	}

	public PageManager getPageManager(){
		return pageManager;
	}

	public BufferStore getBufferStore(){
		return bufferStore;
	}

	public EventDispatcher getEventDispatcher(){
		return eventDispatcher;
	}

	public CrashHandler getExceptionHandler(){
		return crashHandler;
	}

	public RecordManager getRecordManager(){
		return recordManager;
	}

	public UploadManager getUploader(){
		return uploader;
	}

	/**
	 * A buffer snapshot left by an earlier run is always moved into the records, once per run.
	 */
	public boolean canRecoverBuffer(){
		return true;
	}

	/**
	 * The library's settings: the upload address, and debug output when the app is debuggable.
	 */
	public static class Config {

		private final String url;
		private final boolean debug;

		Config(String url, boolean debug){
			this.url = url;
			this.debug = debug;
		}

		public String getUrl(){
			return url;
		}

		public boolean isDebug(){
			return debug;
		}
	}

	/**
	 * crashed is set once an uncaught exception goes on to the previous handler.
	 */
	public static class Status {

		private volatile boolean crashed = false;

		public void setCrashed(boolean crashed){
			this.crashed = crashed;
		}

		public boolean isCrashed(){
			return crashed;
		}
	}
}
