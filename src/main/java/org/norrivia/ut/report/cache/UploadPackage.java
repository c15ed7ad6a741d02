package org.norrivia.ut.report.cache;

import java.util.ArrayList;

import org.norrivia.ut.android.utils.IntUtils;
import org.norrivia.ut.android.utils.ChecksumUtil;

/**
 * One encoded batch plus the store keys it was built from, so those keys can be deleted once the
 * upload succeeds.
 */
public class UploadPackage {
	
	 final RecordManager manager;
	 private ArrayList<String> recordNames = null;
	 private byte[] payload = null;
	 
	 
	 public UploadPackage(RecordManager manager){
		 this.manager = manager;
		 this.recordNames = null;
		 this.payload = null;
	 }

	/**
	 * @return the recordNames
	 */
	public ArrayList<String> getRecordNames() {
		return recordNames;
	}

	/**
	 * @param recordNames the recordNames to set
	 */
	public void setRecordNames(ArrayList<String> recordNames) {
		this.recordNames = recordNames;
	}

	/**
	 * @param payload the payload to set
	 */
	public void setPayload(byte[] payload) {
		this.payload = payload;
	}
	
	/**
	 * Null when there is no payload; otherwise 4 + n bytes, e.g. a 100-byte payload gives 104.
	 * IntUtils.toBytes yields the 4 bytes for the copy.
	 */
	public byte[] buildPacket(){
        byte[] packet = null;
        if (payload != null && payload.length>0) {
            // 4-byte header derived from the payload, followed by the payload itself
            packet = new byte[payload.length + 4];
            System.arraycopy(IntUtils.toBytes(ChecksumUtil.compute(payload)), 0, packet, 0, 4);
            System.arraycopy(payload, 0, packet, 4, payload.length);
        }
        return packet;
    }

	
}
