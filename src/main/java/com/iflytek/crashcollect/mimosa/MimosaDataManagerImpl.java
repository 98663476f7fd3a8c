/*
 * Keeps the list of mimosa crash files in memory, mirrored as a JSON array in a private app file.
 * Construction loads that file, drops entries older than 14 days or whose file is gone, and, if
 * any path lacks a .zip suffix, zips those files on a background thread. Until that finishes the
 * inited flag stays false and getMimosaEntities returns null. save, delete and the cleanup methods
 * share the object's lock, and each rewrites the cache file after changing the list.
 */
package com.iflytek.crashcollect.mimosa;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.data.ArrayUtils;
import com.iflytek.common.util.data.ZipUtils;
import com.iflytek.common.util.io.FileUtils;
import com.iflytek.common.util.io.IOUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mimosa上报文件在内存中管理
 *
 */
public class MimosaDataManagerImpl implements MimosaDataManager{
	private static final String TAG = "crashcollector_MimosaDataManagerImpl";
	
	private static final String MIMOSA_FILE_CACHE = "mimosa_file_cache.dat";
	
	/** 一天的毫秒数*/
	private static final int DAY_IN_MS = 24 * 60 * 60 * 1000;
	
	/** 数据过期时长,毫秒 ,内存里的数据保留14天*/
	private static final int OUT_DATED_IN_MS = 14 * DAY_IN_MS; 
	
	private Context context;
	
	/** 在内存中的mimosa数据 */
	private List<MimosaEntity> mimosaEntities;
	
	/**
	 * Volatile because the compression thread sets it while other threads read it in
	 * getMimosaEntities.
	 */
	private volatile boolean inited = false;
	
	public MimosaDataManagerImpl(Context context){
		this.context = context;
		init();
	}
	
	/**
	 * Order matters: expired entries are dropped before the unzipped check, so files about to be
	 * deleted are not compressed.
	 */
	private void init(){
		inited = false;
		mimosaEntities = new ArrayList<MimosaEntity>();
		List<MimosaEntity> temp = readAll();
		if(!ArrayUtils.isEmpty(temp)){
			mimosaEntities.addAll(temp);
		}
		clearOutOfDated();
		checkAndCompressMimosa();
	}
	
	/**
	 * 在读取数据过程中检查时候有未压缩过的mimosa文件，有的话压缩并更新内存数据，然后删除老数据
	 */
	private void checkAndCompressMimosa() {
		// The thread reports completion by setting inited; when nothing needs zipping, inited is
		// set right away on the constructing thread.
		if(hasUnZipFile()){
			//如果有不是zip的文件，则开线程全部压缩为zip文件
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					checkAndCompressMimosaImpl();
					//全部初始化完成
					inited = true;
				}
			}).start();
			return;
		}else{
			if(Logging.isDebugLogging()){
				Logging.v(TAG, "checkAndCompressMimosa | All file has zipped");
			}
		}
		//全部初始化完成
		inited = true;
	}
	
	private synchronized void checkAndCompressMimosaImpl(){
		boolean needUpdate = false;
		// Each unzipped file becomes its path plus ".zip", e.g. "a.log" to "a.log.zip"; a failed
		// zip leaves the entity pointing at the original file.
		for (MimosaEntity entity : mimosaEntities) {
			String filepath = entity.filepath;
			if(!isZipFile(filepath)){
				//如果不是zip文件，需要压缩为zip文件
				try{
					if(Logging.isDebugLogging()){
						Logging.d(TAG, "checkAndCompressMimosaImpl | zip start");
					}
					String zipFile = filepath + ".zip";
					boolean isSuc = ZipUtils.zip(filepath, zipFile);
					if(Logging.isDebugLogging()){
						Logging.d(TAG, "checkAndCompressMimosaImpl | zip finished, ret = " + isSuc);
					}
					// Only a successful zip repoints the entity to the .zip path and deletes the
					// old file, and the cache file is rewritten only if at least one zip succeeded.
					if(isSuc){
						needUpdate = true;
						entity.filepath = zipFile;
						//删除老文件
						IOUtils.deleteFileOrDir(filepath);
						if(Logging.isDebugLogging()){
							Logging.d(TAG, "checkAndCompressMimosaImpl | delete uncompress mimosa file!");
						}
					}
				}catch (Throwable e) {
					if(Logging.isDebugLogging()){
						Logging.e(TAG, "checkAndCompressMimosaImpl | compress file error", e);
					}
				}
			}
		}
		//更新内存
		if(needUpdate){
			saveMimosaEntities(context, mimosaEntities);
		}
	}
	
	/**
	 * 清除过期数据,过期数据直接删除文件，并更新内存,里面不做check操作
	 */
	private synchronized void clearOutOfDated(){
		if(Logging.isDebugLogging()){
			Logging.v(TAG, "clearOutOfDated");
		}
		File mimosFile = context.getFileStreamPath(MIMOSA_FILE_CACHE);
		// Without the cache file readAll found nothing, so there is nothing to check.
		if(!mimosFile.exists()){
			if(Logging.isDebugLogging()){
				Logging.v(TAG, "clearOutOfDated | mimosa file not existed!");
			}
			return;
		}
		if(ArrayUtils.isEmpty(mimosaEntities)){
			if(Logging.isDebugLogging()){
				Logging.v(TAG, "clearOutOfDated | mimosa data not existed!");
			}
			return;
		}
		Iterator<MimosaEntity> iterator = mimosaEntities.iterator();
		long now = System.currentTimeMillis();
		boolean needUpdate = false;
		while (iterator.hasNext()) {
			MimosaEntity entity = iterator.next();
			String crashTime = entity.createtime;
			String filepath = entity.filepath;
			//数据过期,删除对应的mimosa文件并更新内存
			long diff = now - fmtStrToDate(crashTime);
			// OUT_DATED_IN_MS is 14 × 86,400,000 = 1,209,600,000 ms, still within int range.
			// fmtStrToDate returns 0 for a time it cannot parse, so the difference equals now and
			// such an entry counts as expired and its file is deleted.
			if(diff > OUT_DATED_IN_MS){
				IOUtils.deleteFileOrDir(filepath);
				needUpdate = true;
				iterator.remove();
				if(Logging.isDebugLogging()){
					Logging.v(TAG, "clearOutOfDated | delete " + filepath);
				}
			}else{
				//数据未过期的情况下如果文件不存在则删除,同步内存
				File file = new File(filepath);
				// A still-valid entry whose file is missing is dropped from the list without
				// touching disk.
				if(!file.exists()){
					needUpdate = true;
					iterator.remove();
					if(Logging.isDebugLogging()){
						Logging.v(TAG, "clearOutOfDated | " + filepath + " is not existed!");
					}
				}
			}
		}
		if(needUpdate){
			saveMimosaEntities(context, mimosaEntities);
		}
	}
	
	/**
	 * Parses times in the form "yyyy-MM-dd HH:mm:ss.SSS" in the device's default time zone; a null
	 * or malformed string yields 0 instead of throwing.
	 */
	public static long fmtStrToDate(String dateStr) {
		long timeInMillis = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
			Date date = sdf.parse(dateStr);
			timeInMillis = date.getTime();
		} catch (Exception e) {
			if(Logging.isDebugLogging()){
				Logging.e(TAG, "fmtStrToDate error" , e);
			}
		}
		return timeInMillis;
	}
	
	/**
	 * 判断内存中的mimosa文件是否存在未压缩的文件
	 * @return true为有未压缩文件，false为全为压缩过的文件
	 */
	private synchronized boolean hasUnZipFile(){
		if(ArrayUtils.isEmpty(mimosaEntities)){
			return false;
		}
		boolean hasUnZipFile = false;
		for (MimosaEntity entity : mimosaEntities) {
			// Stops at the first entry whose path does not end in .zip; a null path counts as
			// unzipped.
			hasUnZipFile = !isZipFile(entity.filepath);
			if(hasUnZipFile){
				//有未压缩的文件,中断循环
				break;
			}
		}
		return hasUnZipFile;
	}
	
	/**
	 * 从本地缓存读取数据，没有数据则返回null
	 * 
	 * @return
	 */
	private List<MimosaEntity> readAll(){
		//读取老数据
		String file = getMimosaFilePath(context);
		String dataStr = FileUtils.readStringFromFile(file);
		// A missing or empty cache yields null, which init treats as no entries.
		if (TextUtils.isEmpty(dataStr)) {
			return null;
		}
		List<MimosaEntity> retList = new ArrayList<MimosaEntity>();
		try {
			JSONArray jsonArr = new JSONArray(dataStr);
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.optJSONObject(i);
				// Entries the parser returns as null are skipped; if the JSON itself fails to
				// parse, the entries collected before the error are still returned.
				MimosaEntity entity = MimosaEntity.fronJson(jsonObj);
				if(entity != null){
					retList.add(entity);
				}
			}
		} catch (Exception e) {
			if(Logging.isDebugLogging()){
				Logging.d(TAG, "readMimosaEntities | error", e);
			}
		}
		return retList;
	}
	
	/**
	 * 更新并保存运行数据
	 * 
	 * @param context
	 * @param mimosaEntities
	 */
	private void saveMimosaEntities(Context context, List<MimosaEntity> mimosaEntities) {
		//更新老数据
		File file = context.getFileStreamPath(MIMOSA_FILE_CACHE);
		// An empty list deletes the cache file rather than writing an empty array.
		if(ArrayUtils.isEmpty(mimosaEntities)){
			if(Logging.isDebugLogging()){
				Logging.d(TAG, "saveMimosaEntities | list is empty, delete mimosa file");
			}
			IOUtils.deleteFileOrDir(file);
			return;
		}
		JSONArray jsonArray = new JSONArray();
		for (MimosaEntity e : mimosaEntities) {
			JSONObject jsonObj = e.toJSONObject();
			jsonArray.put(jsonObj);
		}
		String dataStr = jsonArray.toString();
		FileOutputStream output = null;
		try {
			// MODE_PRIVATE replaces the whole file, so the JSON reflects the full current list.
			output = context.openFileOutput(MIMOSA_FILE_CACHE, Context.MODE_PRIVATE);
			IOUtils.writeStr(output, dataStr);
			if(Logging.isDebugLogging()){
				Logging.v(TAG, "saveRunData | finished");
			}
		} catch (Exception e) {
			if(Logging.isDebugLogging()){
				Logging.e(TAG, "readData | close inputstream error" , e);
			}
		} finally {
			IOUtils.closeQuietly(output);
		}
	}
	
	@Override
	public synchronized void save(CrashInfo crashInfo, String filename) {
		if(crashInfo == null || TextUtils.isEmpty(filename)){
			return;
		}
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "save | crashId = " + crashInfo.id + ", filename = " + filename);
		}
		MimosaEntity entity = new MimosaEntity();
		entity.crashid = crashInfo.id;
		entity.filepath = filename;
		// The crash time becomes createtime, which clearOutOfDated later parses to decide expiry.
		entity.createtime = crashInfo.crashTime;
		mimosaEntities.add(entity);
		saveMimosaEntities(context, mimosaEntities);
	}
	
	@Override
	public synchronized void delete(List<MimosaEntity> mimosaEntities) {
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "delete");
		}
		if(context == null || ArrayUtils.isEmpty(mimosaEntities)){
			return;
		}
		// Each listed file is deleted from disk and removed from the in-memory list with
		// List.remove, and the cache file is rewritten once after the loop.
		for (MimosaEntity m : mimosaEntities) {
			String filename = m.filepath;
			IOUtils.deleteFileOrDir(filename);
			this.mimosaEntities.remove(m);
			if(Logging.isDebugLogging()){
				Logging.v(TAG, "delete | filename = " + filename);
			}
		}
		saveMimosaEntities(context, this.mimosaEntities);
	}

	@Override
	public List<MimosaEntity> getMimosaEntities() {
		// Returns the internal list itself, not a copy, so callers see later changes made by save
		// and delete.
		if(inited){
			if(Logging.isDebugLogging()){
				Logging.d(TAG, "getMimosaEntities | inited = true");
			}
			return mimosaEntities;
		}else{
			if(Logging.isDebugLogging()){
				Logging.d(TAG, "getMimosaEntities | inited = false");
			}
		}
		return null;
	}
	
	private String getMimosaFilePath(Context context){
		File file = context.getFileStreamPath(MIMOSA_FILE_CACHE);
		return file.getAbsolutePath();
	}
	
	
	/**
	 * 判断文件是否为zip
	 * @param filepath
	 * @return true为zip文件
	 */
	private boolean isZipFile(String filepath){
		 // Checks only the name suffix, not the file contents.
		 return null != filepath && filepath.endsWith(".zip");
	}

}
