/*
 * Builds the session record that BufferStore keeps in front of its events. refreshSession makes a
 * new id, refreshes the session manager, then has BufferStore append the output of
 * buildSessionInfo. buildSessionInfo joins 29 fields with "||", and every field except the last,
 * ext, uses "-" when its value is empty.
 */
package org.norrivia.ut.event;

import org.norrivia.ut.android.utils.AppUtils;
import org.norrivia.ut.android.utils.StringUtils;
import org.norrivia.ut.base.CoreBase;
import org.norrivia.ut.device.DeviceInfo;

public class SessionInfo extends CoreBase {

	/**
	 * Empty until refreshSession runs; buildSessionInfo writes "-" in its place.
	 */
	private String sessionId = "";
	
	public SessionInfo(ContextHolder h){
		super(h);
	}
	
	private String nullToDash(String s){
		return StringUtils.isEmpty(s)?"-":s;
	}
	
	/**
	 * Made of the appended SDK version, the current page name and the current millis, joined by
	 * "_".
	 */
	private void generateSessionId(){
		sessionId = String.format(
				"%s_%s_%s", 
				core.getDeviceInfo().getAppendSdkVersion(), 
				core.getPageManager().getCurPageName(),
				System.currentTimeMillis());
	}
	
	public String getSessionId(){
		return sessionId;
	}
	
	/**
	 * The order matters: the new id must exist before saveSessionData calls buildSessionInfo,
	 * which reads it.
	 */
	public synchronized void refreshSession(){   
		generateSessionId(); 
		
		core.getSessionManager().refresh(); 
		
		core.getBufferStore().saveSessionData();
	}
	
	public String buildSessionInfo(){
		
		SessionManager sessionManager = core.getSessionManager();
		DeviceInfo deviceInfo = core.getDeviceInfo();
		PageManager pageManager = core.getPageManager();
		
		String curTime = nullToDash(sessionManager.getCurrentTime());
		
		String utdid = nullToDash(deviceInfo.getUtdid());
		String umid = nullToDash(deviceInfo.getUmid());
		
		String nick = nullToDash(deviceInfo.getNick());
		
		String brand = nullToDash(deviceInfo.getBrand());
		String model = nullToDash(deviceInfo.getModel());
		String resolution = nullToDash(deviceInfo.getResolution());
		String tid = nullToDash(deviceInfo.getTid());
		String platform = nullToDash(deviceInfo.getPlatform());
		
		String version = nullToDash(deviceInfo.getVersion());
		
		String channel = nullToDash(deviceInfo.getChannel());
		
		String prePageName = nullToDash(pageManager.getPrePageName());
		String curPageName = nullToDash(pageManager.getCurPageName());
		String deviceExtra = nullToDash(deviceInfo.getExtraInfo());
		// Fields 15 to 17 and 26 to 28 are always "-".
		String intent = nullToDash("-");
		
		String externParams = nullToDash("-");
		String reserved = nullToDash("-");
		
		String imei = nullToDash(deviceInfo.getImei());
		String imsi = nullToDash(deviceInfo.getImsi());
		String sdk_version = nullToDash(deviceInfo.getSdkVersion());
		String utsid = nullToDash(deviceInfo.getUtsid());
		String sdk_type = nullToDash(sessionManager.getSdkType());
		
		String sid = nullToDash(sessionManager.getSid());
		
		String sessionId = nullToDash(this.getSessionId());
		
		String append_sdk_version = nullToDash(deviceInfo.getAppendSdkVersion());
		
		String tmall_int = nullToDash("-");;
		String sdk_inter_version = nullToDash("-");;
		String sdk_media_version = nullToDash("-");;
		
		String ext = "";
		
		// ext becomes "app_name=...,package_name=..." or only "package_name=..." when the app name
		// is empty; an exception keeps whatever was built so far, which may be empty.
		try {
			String appName = AppUtils.getAppName(core.getContext());
			
			if(!StringUtils.isEmpty(appName)){
				ext = "app_name="+nullToDash(appName);
			}
			
			if(!StringUtils.isEmpty(ext)){
				ext = ext + ",package_name="+core.getContext().getPackageName();
			}else{
				ext = "package_name="+core.getContext().getPackageName();
			}
			
		} catch (Exception e) {
			 ; 
		}
		
		// Every field, the last one included, is followed by "||".
		return String.format(
				"%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||%s||",
				curTime,//1
				utdid,//2
				umid,//3
				nick,//4
				brand,//5
				model,//6
				resolution,//7
				tid,//8
				platform,//9
				version,//10
				channel,//11
				prePageName,//12
				curPageName,//13
				deviceExtra,//14
				intent,//15
				externParams,//16
				reserved,//17
				imei,//18
				imsi,//19
				sdk_version,//20
				utsid,//21
				sdk_type,//22
				sid,//23
				sessionId,//24
				append_sdk_version,//25
				tmall_int,//26
				sdk_inter_version,//27
				sdk_media_version,//28
				ext//29
				);
	}
}
