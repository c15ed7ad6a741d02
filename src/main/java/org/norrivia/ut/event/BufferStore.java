/*
 * Buffers session bytes and length-prefixed event records in memory and turns them into compressed
 * payloads handed to the record manager. appendSessionBytes and appendEventBytes fill the two
 * buffers, flushing older contents first when a new session replaces one that has events, or when
 * an event would push the event buffer past 5 KB. buildPayload packs the session length, session
 * bytes and event bytes, compresses them through NDKUtils and puts a header in front; only real
 * flushes use up the persisted "RPSeq" sequence number. More than ten seconds after the last
 * snapshot, a peek payload is saved under "TSBuffer", and at most once per instance an earlier
 * snapshot is moved into the record manager.
 */
package org.norrivia.ut.event;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.norrivia.ut.android.utils.CodecUtils;
import org.norrivia.ut.android.utils.IntUtils;
import org.norrivia.ut.android.utils.NDKUtils;
import org.norrivia.ut.android.utils.ShortUtils;
import org.norrivia.ut.android.utils.StringUtils;
import org.norrivia.ut.base.CoreBase;
import org.norrivia.ut.event.factory.StoreFactory;
import org.norrivia.ut.event.store.ConfigStore;

public class BufferStore extends CoreBase {
	/**
	 * Twelve bytes written as they are between the header fields and the compressed data of every
	 * payload; nothing in this class fills them.
	 */
	private static final byte[] iv = new byte[12];
	
	/**
	 * Holds events, each as a 2-byte length followed by its body; 5 KB is also the size at which
	 * appendEventBytes flushes.
	 */
	private ByteArrayOutputStream mEventBuffer = new ByteArrayOutputStream(5 * 1024); 
	/**
	 * Holds only the latest session record; appendSessionBytes resets it before writing a new one.
	 */
	private ByteArrayOutputStream mSessionBuffer = new ByteArrayOutputStream(2 * 1024);
 
	/**
	 * Passed unchanged as the last argument of NDKUtils.Compress.
	 */
	private int mCompressLevel = 7194;
	/**
	 * Start of the current snapshot interval; appendEventBytes writes a "TSBuffer" snapshot once
	 * more than 10 000 ms have passed since it.
	 */
	private long mLastFlushTime = System.currentTimeMillis();
	
	/**
	 * Set after the first recovery attempt so that recoverFromXmlBuffer runs at most once per
	 * instance.
	 */
	private boolean mHasRecoverFromXML = false;
	
	/**
	 * Stamped into each payload header; read from "RPSeq" here and written back after each real
	 * flush, so numbering carries on across restarts.
	 */
	private int mRequestSequence = 0;
	
	/**
	 * Number of records in mEventBuffer, written into the header as a short.
	 */
	private int mEventCount = 0;
	
	public BufferStore(ContextHolder h){
		super(h); 

		// Without a config store the sequence starts at 0.
		ConfigStore cs = StoreFactory.getConfigStore(core.getContext());
		if(cs != null){
			mRequestSequence =cs.getInt("RPSeq");
		}
	}
	//build payload before storing or appending to xml buffer
	private synchronized byte[] buildPayload(boolean onlyPeek){
	
		// Stays null unless both buffers hold data and compression and every write succeed;
		// callers treat null as nothing to flush.
		byte[] payload = null; 
		
		short sessionLen = (short)mSessionBuffer.size();
		short eventLen = (short)mEventBuffer.size();
		
		if(sessionLen > 0 && eventLen > 0){
			
			ByteArrayOutputStream tmpb = null;
			
			try{
				tmpb = new ByteArrayOutputStream();
				
				tmpb.write(ShortUtils.toBytes(sessionLen));
				tmpb.write(mSessionBuffer.toByteArray());
				tmpb.write(mEventBuffer.toByteArray());
	
				// Uncompressed size is the 2-byte session length plus both buffers: 100 session
				// bytes and 400 event bytes give 502, which is also tmpb's size at this point.
				short originLen = (short)(sessionLen + eventLen + 2);
				byte[] compressData = null;
				
				try { 
					compressData = NDKUtils.Compress(tmpb.toByteArray(), 0, originLen, mCompressLevel);
				} catch (Exception e) { 
					e.printStackTrace();
				}
				
				if(compressData != null){
					// The stream is reused for the final layout: sequence, compressed length,
					// original length, event count, the 12 iv bytes, then the compressed data.
					tmpb.reset(); 
					
					AgooLogger.debug(2, "RPSeq", mRequestSequence);
					
					// The value is captured before the increment, so a flush stamps the current
					// number, and a peek stamps the same number the next flush will use.
					byte[] seqBytes = IntUtils.toBytes(this.mRequestSequence);
                
					if(!onlyPeek){
						// Only real flushes use up a sequence number, and keep the next one under
						// "RPSeq". Snapshots reuse the current one.
						this.mRequestSequence ++;	
						ConfigStore cs = StoreFactory.getConfigStore(core.getContext());
						if(cs != null){
							cs.putInt("RPSeq", mRequestSequence);
							cs.commit();
						}
					}
					
					tmpb.write(seqBytes); //write data seq
					tmpb.write(ShortUtils.toBytes((short)compressData.length));
					tmpb.write(ShortUtils.toBytes(originLen));
					tmpb.write(ShortUtils.toBytes((short)mEventCount));
					tmpb.write(iv); 
					tmpb.write(compressData);
					
					payload = tmpb.toByteArray();
				}
				
			} catch (Exception e) { 
			} finally{
				if(tmpb != null){
					try {
						tmpb.close();
					} catch (IOException e) { 
						e.printStackTrace();
					}
				}
			} 
		} 	
		
		return payload;
	}
 
	
	/**
	 * The stored string is decoded and encoded again, and only a snapshot that decodes to a
	 * non-empty payload is saved, with op type 3; this method leaves the "TSBuffer" key in place.
	 */
	private synchronized void recoverFromXmlBuffer(){
		
		String s = "";
		ConfigStore cs = StoreFactory.getConfigStore(this.core.getContext());
		if(cs != null){
			s = cs.getString("TSBuffer"); 
		} 
		
		if(!StringUtils.isEmpty(s)){
			try {
				byte[] payload = CodecUtils.decode(s.getBytes());
				if(payload != null && payload.length > 0){
					core.getRecordManager().saveRecord(
							3,
							CodecUtils.encode(payload)
							);  
					
					AgooLogger.debug(2,"RecoverFromXMLBuffer","Size:"+payload.length);
				}
			} catch (Exception e) { 
				e.printStackTrace();
			} 
		} 
	}
 
	//build the payload and hand it to the data store
	private boolean flushToStore(int opType){ 
		// Builds a real payload, which uses up a sequence number, and saves its encoded form under
		// opType; neither buffer is cleared here, so each caller decides what to reset.
		boolean ret = false;
		
		byte[] payload = this.buildPayload(false);
		if(payload != null && payload.length > 0){
			String msg = CodecUtils.encode(payload);
			if(!StringUtils.isEmpty(msg)){
				this.core.getRecordManager().saveRecord(
						opType,
						msg
						); 
				
				ret = true;
			}
		} 
		
		return ret;
	}
	
	/**
	 * Appends a new session record only when the session manager is enabled and buildSessionInfo
	 * returns text; this can flush events recorded under the previous session.
	 */
	synchronized void saveSessionData(){

		if(core.getSessionManager().isEnabled()){
	
			String session = core.getSessionInfo().buildSessionInfo();
			
			if(!StringUtils.isEmpty(session)){     
				
				AgooLogger.debug(1,"SessionData",session);
				
				try {
					appendSessionBytes(session.getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) { 
					e.printStackTrace();
				}
			}
		}  
	}
	
	/**
	 * Only the event buffer is cleared on success; the session record stays, so later events are
	 * still paired with the current session.
	 */
	public synchronized void flush(int opType){
	
		if(flushToStore(opType)){
			mEventBuffer.reset(); 
			
			AgooLogger.debug(2, "Flush","Success"); 
		} 
	}
	
	//flush buffer if necessary
	synchronized boolean appendSessionBytes(byte[] data){ 
		
		// The result is false only for null or empty data or for a failed write to the session
		// buffer.
		boolean wroteSession = true;
		
		if(data != null && data.length > 0){
			
			if(mSessionBuffer.size() > 0){
				
				// Buffered events belong to the old session, so they are flushed under it with op
				// type 5 before it is replaced; the event buffer is cleared afterwards whether or
				// not that flush succeeded.
				if(mEventBuffer.size() > 0){
					
					//flush
					this.flushToStore(5);
					
					mSessionBuffer.reset();
					
					try {
						mSessionBuffer.write(data);
					} catch (IOException e) { 
						e.printStackTrace(); 
						core.getExceptionHandler().recordCrash(e);
						
						wroteSession = false;
					} 
					 
					mEventBuffer.reset();
				
				}else{
					
					// With no events to keep, the old session record is simply replaced.
					mSessionBuffer.reset();
					try {
						mSessionBuffer.write(data);
					} catch (IOException e) { 
						e.printStackTrace(); 
						core.getExceptionHandler().recordCrash(e);
						
						wroteSession = false;
					} 
				} 
				
			}else{
				 
				try {
					mSessionBuffer.write(data);
				} catch (IOException e) { 
					e.printStackTrace();
					core.getExceptionHandler().recordCrash(e);
					
					wroteSession = false;
				} 
			}
			
		}else{ 
			wroteSession = false;
		} 
		
		return wroteSession;
	}
	
	//flush buffer if necessary
	synchronized void appendEventBytes(byte[] data){ 
		
		// Null or empty data is ignored without any error.
		if(data != null && data.length > 0){
			
			short len = (short)data.length;
			
			// If this record would take the buffer past 5 KB it is flushed first: 5000 buffered
			// bytes plus a 200-byte record give 5200, which is more than 5120. If the flush fails,
			// the record is still appended.
			if((data.length + mEventBuffer.size()) > 5 * 1024){
		
				if(flushToStore(5)){ 
					//flush mebuffer success
					mEventBuffer.reset();
					ConfigStore cs = StoreFactory.getConfigStore(this.core.getContext());
					if(cs != null){  
						// The snapshot is dropped because the events it held are now with the
						// record manager; an upload is then started.
						cs.remove("TSBuffer");
						cs.commit();
					}
					
					core.getUploader().upload();
				} 
			}
			
			byte[] tmp = ShortUtils.toBytes(len);
			// The count restarts only when an event goes into an empty buffer, since resetting
			// mEventBuffer elsewhere leaves mEventCount alone.
			if(mEventBuffer.size() == 0){
				this.mEventCount = 0;
			}
			mEventBuffer.write(tmp,0,2);   
			
			mEventBuffer.write(data,0,data.length);
			
			this.mEventCount ++;
			//just once
			if(core.canRecoverBuffer() && !mHasRecoverFromXML){ 
				recoverFromXmlBuffer(); 
				this.mHasRecoverFromXML = true;
			}
			
			long now = System.currentTimeMillis();
			// Peek payloads don't advance the sequence. The timer restarts even when no snapshot
			// was written, for example when no session is buffered yet.
			if(now - mLastFlushTime > 10 * 1000){
				
				byte[] payload = this.buildPayload(true);
				if(payload != null && payload.length > 0){
					String xmlBuffer = CodecUtils.encode(payload);
					if(!StringUtils.isEmpty(xmlBuffer)){ 
						
						ConfigStore cs = StoreFactory.getConfigStore(this.core.getContext());
						if(cs != null){ 
							cs.putString(
									"TSBuffer", 
									xmlBuffer
									);
							cs.commit();
						}
					}
				}
				
				mLastFlushTime = System.currentTimeMillis();
			} 
		}  
		
	}  

	/**
	 * Appends one page event as the UTF-8 text "millis||index||page||id||arg1||arg2||arg3||params||",
	 * the params joined with "," or "-" when there are none.
	 */
	public void record(Date eventTime, int pageIndex, String pageName, int eventId, String arg1, String arg2, String arg3, String... params){
		// Values are joined with no escaping, so a "||" inside any value ends up in the record as
		// it is.
		String event = String.format("%s||%s||%s||%s||%s||%s||%s||%s||",
				eventTime.getTime(), pageIndex, pageName, eventId, arg1, arg2, arg3,
				params != null && params.length > 0 ? TextUtils.join(",", params) : "-");
		try {
			appendEventBytes(event.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
