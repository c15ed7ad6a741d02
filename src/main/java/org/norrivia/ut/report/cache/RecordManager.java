/*
 * Keeps pending report records in the ConfigStore from StoreFactory and turns them into
 * size-limited upload batches. saveRecord writes each record under a key of the form
 * "Res_<level>_<millis>_<random>". buildPackage loads the store and sorts the keys in descending
 * order, so level-9 keys come first. It then encodes the values into one shared buffer and returns
 * an UploadPackage, and releasePackage deletes the records of a package once it has been sent. The
 * constructor runs one trim of low-level records when the store is large.
 */
package org.norrivia.ut.report.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.norrivia.ut.event.store.ConfigStore;
import org.norrivia.ut.event.provider.StoreFactory;
import org.norrivia.ut.event.AgooLogger;
import org.norrivia.ut.android.utils.EncodeUtil;
import org.norrivia.ut.android.utils.StringUtils;

public class RecordManager {
	
	private Random random = new Random();
	private Context context = null;
	/**
	 * Shared by every call to buildPackage, which resets it at the start and the end; the method
	 * is synchronized so two builds cannot mix their bytes.
	 */
	private ByteArrayOutputStream buffer = new ByteArrayOutputStream(RECORD_RECORDSIZE);
	private ReverseStringComparator comparator = new ReverseStringComparator(); 
	/**
	 * Three quarters of the total character length of the stored records, as last computed by
	 * trimOldRecords; it keeps its old value when that total is zero.
	 */
	private int trimThreshold = 0;
	
	private static final int RECORD_RECORDSIZE = 6144;
	
	public RecordManager(Context context){
		this.context = context;
		
		this.trimOldRecords();
	}
	
	/**
	 * Sorts in place with the reverse comparator; null or empty input gives null, which
	 * buildPackage treats as nothing to send.
	 */
	private String[] sortKeys(String[] keys){
		if(keys != null && keys.length > 0){
			Arrays.sort(keys, comparator);
		}else{
			keys = null;
		}
	
		return keys;
	}
	
	
	/**
	 * In background mode only keys listed in ignoreList are taken; otherwise the listed keys are
	 * skipped, and a null list applies no filter. Returns null when no record made it into the
	 * buffer.
	 */
	public synchronized UploadPackage buildPackage(boolean isBackGround, List<String> ignoreList ){
		
		ConfigStore configStore = StoreFactory.getStore(context);
		if( configStore != null ){
			configStore.load();
			Map<String,Object> tmpMap = configStore.getAll();
			if( tmpMap !=null && tmpMap.size()>0){
				
				String[] keys = new String[tmpMap.size()];
				tmpMap.keySet().toArray(keys);
				String[] tmpKeys = sortKeys(keys);
				
				if( tmpKeys != null && tmpKeys.length >0){
					
					
					this.buffer.reset();
					ArrayList<String> segmentKeys = new ArrayList<String>();
					String levelMarker = "";
					int count = 0;
					
					boolean singleLevel = false;
					
					for(String keyItem: tmpKeys ){
						// Empty keys and the key "t" are never treated as records.
						if( StringUtils.isEmpty(keyItem) || keyItem.equals("t")) continue;
						
						// && binds tighter than ||, and levelMarker is always _9_ or _8_ once
						// singleLevel is set. So the batch ends at the first key of another level,
						// at a level-9 key once 3 keys were counted, or at a level-8 key once 6
						// were. Example: with four level-9 keys, count is 3 before the fourth,
						// which ends the batch.
						if( singleLevel 
								&& ((levelMarker.contains("_9_") || levelMarker.contains("_8_"))
								&& !keyItem.contains(levelMarker)
								|| keyItem.contains("_9_") && count >=3
								|| keyItem.contains("_8_") && count >=6) ){
							break;
						}
						
						if( ignoreList !=null){
							if( isBackGround){
								if( !ignoreList.contains(keyItem)){
									AgooLogger.log(2, "BackgroundUpload", "Skip:"+keyItem);
									continue;
								}
							}else{
								if(ignoreList.contains(keyItem)){
									AgooLogger.log(2, "UploadLock", "Skip:"+keyItem);
									continue;
								}
							}
						}
						
						// The first level-9 or level-8 key ties the batch to that level;
						// lower-level keys never set a marker, so they fill a batch with no
						// per-level cap.
						if(StringUtils.isEmpty(levelMarker) && (keyItem.contains("_9_") || keyItem.contains("_8_"))){
							if(keyItem.contains("_9_")){
								levelMarker = "_9_";
							}else if(keyItem.contains("_8_")){
								levelMarker = "_8_";
							}
							singleLevel = true;
						}											
						// Counted before the size check, so a record too big to fit still uses up
						// one of the 3 or 6 slots.
						count++;
						
						Object valueObj = tmpMap.get(keyItem);
						if( valueObj instanceof String){
							String content = (String)valueObj;
							
							try{
								
								byte[] cbuffer = EncodeUtil.encode(content.getBytes());
								// The total must stay below 6144 bytes; a record that does not fit
								// is skipped, but later smaller ones may still be added. When
								// encoding fails, the error is printed and the record stays in the
								// store.
								if( cbuffer !=null && buffer.size()+cbuffer.length <RECORD_RECORDSIZE  ){
									buffer.write(cbuffer, 0, cbuffer.length);
									
									segmentKeys.add(keyItem);
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
					
					// In background mode, ignoreList keys that are absent from the store are also
					// added to the package's record names.
					if( isBackGround){
						for( String item: ignoreList){
							if( !tmpMap.containsKey(item)){
								segmentKeys.add(item);
							}
						}
					}
					
					if( segmentKeys.size() > 0 && buffer.size() >0 ){
						
						UploadPackage pkg = new UploadPackage(this);
						pkg.setPayload(buffer.toByteArray());
						pkg.setRecordNames(segmentKeys);
						
						// toByteArray has already copied the bytes, so the buffer can be reused at
						// once.
						this.buffer.reset();
						
						return pkg;						
					}else{
						this.buffer.reset();
						segmentKeys.clear();
					}
					
				}
				
			}
		}
	
		
		return null;
	}
	
	/**
	 * Removes at most recordsCount/50 + 1 keys of levels 1 to 5, in map iteration order. It does
	 * so only when there are more than 50 string records and trimThreshold exceeds 131072.
	 */
	public void trimOldRecords(){
		
		List<String> lessPriorityRecords = null;
		int recordsCount = 0;
		int totalLength = 0;
		
		lessPriorityRecords = new LinkedList<String>();
		ConfigStore configStore = StoreFactory.getStore(context);
		if( configStore != null ){
			
			Map<String,Object> tmpMap = configStore.getAll();
			if( tmpMap != null ){
				
				String keyName = null;
				String lineContent = null;
				Object valueObj = null;
				
				for(Map.Entry<String, Object> entry : tmpMap.entrySet()){
					keyName = entry.getKey();
					valueObj = entry.getValue();
					
					if( !StringUtils.isEmpty(keyName) && valueObj instanceof String ){
						lessPriorityRecords.add(keyName);
						lineContent = (String)valueObj;
						if(lineContent != null ){
							totalLength += lineContent.length();
							recordsCount++;
						}
					}
				}
				if( totalLength > 0){
					trimThreshold = totalLength *3 / 4;
				}
			}
		}
	
		// Example: 60 records totalling 200000 characters give a threshold of 150000, which is
		// above 131072. So maxRemoveCnt is 1, and the loop stops once rmCnt reaches 2, after
		// removing two keys.
		if(recordsCount >50 && trimThreshold > 1024*128){
			
			List<String> removeList = new LinkedList<String>();
			int maxRemoveCnt = recordsCount / 50;
			int rmCnt = 0;
			String rKey = null;
			
			for(int i=0;i < lessPriorityRecords.size();i++){
				rKey = lessPriorityRecords.get(i);
				if(rmCnt > maxRemoveCnt){
					break;
				}
				// Levels 0 and 6 to 9 are never removed here.
				if(rKey.contains("_5_")||rKey.contains("_4_")||rKey.contains("_3_")
						||rKey.contains("_2_")||rKey.contains("_1_")){
					
					AgooLogger.log(2,"RemoveRecordPackage",rKey);
					removeList.add(rKey);
					rmCnt++;
				}
			}
			deleteRecords(removeList);
		}
		
		
		
	}
	
	/**
	 * Empty content is not stored. The level is clamped to 0..9 so it stays one digit, which lets
	 * the descending key sort group records by level. The random suffix separates records saved in
	 * the same millisecond, and each call commits on its own.
	 */
	public void saveRecord(int level,String content){
		
		if(!StringUtils.isEmpty(content)){
			
			ConfigStore configStore = StoreFactory.getStore(context);
			if(configStore != null ){
				configStore.load();
				
				if(level <0){
					level = 0;
				}
				String key = String.format("Res_%s_%s_%s", level <=9?level:9,System.currentTimeMillis()
						,random.nextInt(Integer.MAX_VALUE));
				
				configStore.putString(key, content);
				
				configStore.commit();
			}
		}
		
	
	}
	
	/**
	 * Removes every key and commits once; a null or empty list does nothing.
	 */
	public void deleteRecords(List<String> keys){
		if( keys != null && keys.size()>0){
			ConfigStore configStore = StoreFactory.getStore(context);
			
			if( configStore != null ){
				for( String item: keys ){
					configStore.remove(item);
				}
				configStore.commit();
			}
		}
	}
	
	/**
	 * Deletes the package's records from the store, then clears its payload and names, so
	 * buildPacket on that package returns null afterwards.
	 */
	public void releasePackage(
			UploadPackage pkg){
		ConfigStore configStore = StoreFactory.getStore(context);
		if(pkg != null && configStore != null ){
			configStore.load();
			ArrayList<String> rawkeys = pkg.getRecordNames();
			if( rawkeys.size() > 0 ){
				
				for( String recordName: rawkeys){
					configStore.remove(recordName);
				}
				
				configStore.commit();
			}
			pkg.setPayload(null);
			pkg.setRecordNames(null);
		}
	}
	
	
}
