/*
 * Runs one upload pass. It asks the owner's RecordManager for packages and posts each packet to
 * the URL from the owner's urlProvider while the network stays connected. A response that
 * ResponseChecker accepts deletes the sent records. A null or rejected response is retried once
 * per pass, and a further failure ends the pass. Sent bytes are summed until they reach
 * UploadManager.maxUploadSize.
 */
package org.norrivia.ut.report.upload;

import java.io.UnsupportedEncodingException;

import org.norrivia.ut.android.utils.StringUtils;
import org.norrivia.ut.event.AgooLogger;
import org.norrivia.ut.report.cache.RecordManager;
import org.norrivia.ut.report.cache.UploadPackage;

class UploadTask implements Runnable {
	
	 final UploadManager owner ;
	 
	 UploadTask(UploadManager owner){
		 this.owner = owner;
	 }

	public void run() {

		String bodyUrl = null;
		
		try{
			RecordManager recordmanager = null;
			
			if( owner.core != null ){
				recordmanager = owner.core.getRecordManager();
			}
			
			if( recordmanager != null ){
				
				// No background flag and no ignore list, so every stored record can be taken.
				UploadPackage pkg = recordmanager.buildPackage( false,null);
				
				int contentLength = 0;
				
				// Set once and never reset, so a whole pass allows a single retry.
				boolean retried = false;
				
				while( owner.context != null && org.norrivia.ut.android.utils.NetworkUtil.isConnected(owner.context)
						&& pkg != null && UploadManager.maxUploadSize > contentLength ){
								
					byte[] bodyContent= pkg.buildPacket();
					
					if( bodyContent != null && bodyContent.length > 0 ){
	                    AgooLogger.log(1, "Upload", "UploadSize:"+bodyContent.length);
	                    try{
	                    	bodyUrl = owner.urlProvider.getUrl();
	                    }catch(Exception e){
	                    	e.printStackTrace();
	                    	bodyUrl = null;
	                    }
	                    
	                    AgooLogger.log(1, "Url", bodyUrl);
	                    
	                    if(!StringUtils.isEmpty(bodyUrl)){
	                    
	                    	byte[] responseContent = UploadClient.post(bodyUrl, bodyContent);
	                    
	                    	boolean isError = false;
	                    	if(responseContent != null){
	                    		try{
	                    			String content = new String(responseContent,0,responseContent.length,"UTF-8" );
	                    			AgooLogger.log(1, "Upload", content);
	                        	
	                    			if( org.norrivia.ut.net.response.ResponseChecker.isSuccess(content)){
	                    				recordmanager.releasePackage(pkg);
	                    				AgooLogger.log(1, "Upload", "ReleaseRecordPackage");
	                    			}else{
	                    				isError = true;
	                    			}
	                    		}catch(UnsupportedEncodingException e){
	                    			e.printStackTrace();
	                    		}
	                       
	                       
	                    	}else{
	                    		AgooLogger.log(2, "Upload", "Response content is null.");
	                    		// also consider it as an error
	                    		isError = true;
	                    	}
	                    
	                    	if( isError ){
	                    	
	                    		if( retried ){
	                    			break;
	                    		}else{
	                    			retried = true;
	                    			// continue skips the rebuild below, so the same package is
	                    			// posted again.
	                    			continue;
	                    		}
	                    	}
	                    }
						
	                    // Reached on success, when the URL is empty and nothing was posted, or
	                    // when decoding the response failed; in each case the size counts toward
	                    // the limit.
	                    contentLength += bodyContent.length;
					}
					
					// After a release this yields the next records; records that were not released
					// stay in the store and can be returned again.
					pkg = recordmanager.buildPackage(false, null);
				}
				
				
				owner.uploading = false;
			}
	                    

		}catch(Exception e){
			// upload failures are ignored
		}
		
	}

}
