/*
 * Stores and reads small crash-collector values in Android SharedPreferences files, addressed by
 * file name and key. Every accessor builds a short-lived SpSettings for the named file and reads
 * or writes through its preferences, and writes go through an editor with commit() before
 * returning. Startup counts live in one fixed file. Per-bug counts live in files named by the
 * bug-count prefix plus the bug's crashday, which clearBugSettingsFile later prunes. Apart from
 * isSetted, each accessor catches any Throwable and logs it only when debug logging is on, and
 * getters then fall back to the caller's default.
 */
package com.iflytek.crashcollect.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.time.TimeUtils;
import com.iflytek.crashcollect.CrashCollector;
import com.iflytek.crashcollect.bug.BugEntity;

import java.io.File;

/**
 * Holds one SharedPreferences handle; instances are created only inside the static helpers and are
 * not kept between calls.
 */
@SuppressLint("CommitPrefEdits")
public class SpSettings {
	private static final String TAG = "crashcollector_CrashSpSettings";
	/**
	 * Name of the single preferences file that holds startup counts, keyed by caller-supplied
	 * strings.
	 */
	private static final String SP_PROCESS_START_UP_CREASH_COUNT = "crash_sdk_startup_count";
	/**
	 * Prefix of the per-day bug-count files; the full file name appends BugEntity.crashday, and
	 * clearBugSettingsFile matches files by this prefix.
	 */
	private static final String SP_PROCESS_START_UP_BUG_COUNT = "crash_sdk_bug_count";
	private SharedPreferences mSharedPref = null;

	private SpSettings(Context context, String spFilename) {
		// MODE_PRIVATE keeps the file private to this app; Android returns the same cached
		// preferences object for a repeated name within a process, so creating a wrapper per call
		// does not reload the file each time.
		mSharedPref = context.getSharedPreferences(spFilename, Activity.MODE_PRIVATE);
	}
	
	private static SpSettings newInstance(Context context, String spFilename) {
		return new SpSettings(context, spFilename);
	}
	
    /**
     * 每天都有一个bug存储文件，删除非当天的bug存储文件
     */
    public static void clearBugSettingsFile() {
    	if (Logging.isDebugLogging()) {
        	Logging.d(TAG, "clearBugSettingsFile");
        }
    	// Cleanup depends on CrashCollector already holding a context, because the folder path is
    	// built from its package name.
    	Context context = CrashCollector.getContext();
    	// Builds the app's shared_prefs directory path by hand; each preferences file is stored
    	// there as an XML file named after it.
    	String folderPath = "/data/data/" + context.getPackageName() + "/shared_prefs";
    	File folder = new File(folderPath);
        if (folder.exists() && folder.isDirectory()) {
        	File[] files = folder.listFiles();
        	// listFiles returns null when the directory can't be listed, so both the null case and
        	// the empty case skip the loop.
        	if (files != null && files.length != 0) {
				for (File file : files) {
					String name = file.getName();
					// Deletes a file only if its name starts with the bug-count prefix and does
					// not contain today's date formatted as yyyy-MM-dd. A bug file whose crashday
					// text holds today's date is kept, and any other day's file is removed. The
					// startup-count file never matches because its name lacks this prefix.
					if (!TextUtils.isEmpty(name) && name.startsWith(SP_PROCESS_START_UP_BUG_COUNT)
							&& !name.contains(TimeUtils.getSimpleDateFormatTime("yyyy-MM-dd", System.currentTimeMillis()))) {
						if (Logging.isDebugLogging()) {
				        	Logging.d(TAG, "clearSettingsFile|filename ="+name);
				        }
						// The boolean result of delete is ignored, so a file that fails to delete
						// stays until a later run.
						file.delete();
					}
				}
			}
        }
    }
	
	public static void removeStartupCount(Context context, String key) {
		// Removes one startup-count key; a null or empty key does nothing, as removeSetting skips
		// it.
		removeSetting(context, SP_PROCESS_START_UP_CREASH_COUNT, key);
	}
	
	/**
	 * Overwrites the int stored under key in the startup-count file; flag is stored as given, with
	 * no increment.
	 */
	public static void setStartUpCount(Context context, String key, int flag) {
    	try {
    		SpSettings p = newInstance(context, SP_PROCESS_START_UP_CREASH_COUNT);
    		SharedPreferences.Editor editor = p.mSharedPref.edit();
    		editor.putInt(key, flag);
            // commit writes synchronously before returning, so a following getStartupCount sees
            // the new value.
            editor.commit();
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
            	Logging.e(TAG, "setSetting("+key+", "+flag+")", e); //$NON-NLS-1$
            }
        }
	}
	
	/**
	 * Reads a bug's count from the file for that bug's crashday, keyed by bugid. It returns
	 * defValue if the key is absent or if anything throws, including a null bug.
	 */
	public static int getBugCount(Context context, BugEntity bug, int defValue) {
		int result = defValue;
        try {
        	SpSettings p = newInstance(context, SP_PROCESS_START_UP_BUG_COUNT + bug.crashday);
        	result = p.mSharedPref.getInt(bug.bugid, defValue);
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
            	Logging.e(TAG, "getBugCount()", e); //$NON-NLS-1$
            }
			result = defValue;
        }
        return result;
	}
	/**
	 * 设置某bug所对应的次数
	 * @param context
	 * @param bug
	 * @param count
	 */
	public static void setBugCount(Context context, BugEntity bug, int count) {
    	try {
    		// The file name is recomputed from bug.crashday, so a get and a set for the same bug
    		// reach the same file only while crashday is unchanged; bugs from different days never
    		// share a file.
    		SpSettings p = newInstance(context, SP_PROCESS_START_UP_BUG_COUNT + bug.crashday);
    		final SharedPreferences.Editor editor = p.mSharedPref.edit();
    		editor.putInt(bug.bugid, count);
            editor.commit();
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
            	Logging.e(TAG, "setBugCount("+bug.bugid+", "+count+")", e); //$NON-NLS-1$
            }
        }
	}

	/**
	 * Reads from the same fixed file that setStartUpCount writes; a value of another type under
	 * the key makes getInt throw, which is caught and mapped to defValue.
	 */
	public static int getStartupCount(Context context, String key, int defValue) {
		int result = defValue;
        try {
        	SpSettings p = newInstance(context, SP_PROCESS_START_UP_CREASH_COUNT);
        	result = p.mSharedPref.getInt(key, defValue);
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
            	Logging.e(TAG, "getSetting()", e); //$NON-NLS-1$
            }
			result = defValue;
        }
        return result;
	}
	
	/**
	 * 移除某key所对应的值
	 * @param context
	 * @param spFilename
	 * @param key
	 */
	public static void removeSetting(Context context, String spFilename, String key) {
    	try {
			// Null or empty keys are skipped without opening the file.
			if (!TextUtils.isEmpty(key)) {
				SpSettings p = newInstance(context, spFilename);
				SharedPreferences.Editor editor = p.mSharedPref.edit();
				editor.remove(key);
				editor.commit();
			}
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
            	Logging.e(TAG, "removeSetting("+key+")", e); //$NON-NLS-1$
            }
        }
	}
    
    /**
     * 判断某key是否已经记录
     * @param context
     * @param spFilename
     * @param key
     * @return
     */
    public static boolean isSetted(Context context, String spFilename, String key) {
    	// Reports only whether the key exists, whatever its type; unlike the other accessors,
    	// errors here are not caught and reach the caller.
    	SpSettings p = newInstance(context, spFilename);
		return p.mSharedPref.contains(key);
    }
	
	/**
	 * 获取该key所对应的值（默认值为false）
	 * @param context
	 * @param spFilename
	 * @param key
	 * @return
	 */
	public static boolean getBoolean(Context context, String spFilename, String key) {
		return getBoolean(context, spFilename, key, false);
	}
	
	/**
	 * 获取该key所对应的值
	 * @param context
	 * @param spFilename
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static boolean getBoolean(Context context, String spFilename, String key, boolean defValue) {
		// Every typed getter follows the same pattern: start from defValue, read through the typed
		// SharedPreferences getter, and return defValue again if anything throws, such as a type
		// mismatch under the key.
		boolean result = defValue;
        try {
        	SpSettings p = newInstance(context, spFilename);
        	result = p.mSharedPref.getBoolean(key, defValue);
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
            	Logging.e(TAG, "getBoolean()", e); //$NON-NLS-1$
            }
			result = defValue;
        }
        return result;
	}
	
	/**
	 * 获取该key所对应的值（默认值为0.0f）
	 * @param context
	 * @param spFilename
	 * @param key
	 * @return
	 */
	public static float getFloat(Context context, String spFilename, String key) {
		return getFloat(context, spFilename, key, 0.00f);
	}
	
	/**
	 * 获取该key所对应的值
	 * @param context
	 * @param spFilename
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static float getFloat(Context context, String spFilename, String key, float defValue) {
		float result = defValue;
        try {
        	SpSettings p = newInstance(context, spFilename);
        	result = p.mSharedPref.getFloat(key, defValue);
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
            	Logging.e(TAG, "getLongSetting()", e); //$NON-NLS-1$
            }
			result = defValue;
        }
        return result;
	}
	
	/**
	 * 获取该key所对应的值（默认值为0L）
	 * @param context
	 * @param spFilename
	 * @param key
	 * @return
	 */
	public static long getLong(Context context, String spFilename, String key) {
		return getLong(context, spFilename, key, 0L);
	}
	
	/**
	 * 获取该key所对应的值
	 * @param context
	 * @param spFilename
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static long getLong(Context context, String spFilename, String key, long defValue) {
		long result = defValue;
        try {
        	SpSettings p = newInstance(context, spFilename);
        	result = p.mSharedPref.getLong(key, defValue);
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
            	Logging.e(TAG, "getLongSetting()", e); //$NON-NLS-1$
            }
			result = defValue;
        }
        return result;
	}
	
	/**
	 * 获取该key所对应的值（默认值为null）
	 * @param context
	 * @param spFilename
	 * @param key
	 * @return
	 */
	public static String getString(Context context, String spFilename, String key) {
		// The default here is null, so callers must handle a null result when the key is missing.
		return getString(context, spFilename, key, null);
	}
	
	/**
	 * 获取该key所对应的值
	 * @param context
	 * @param spFilename
	 * @param key
	 * @param defValue
	 * @return
	 */
	public static String getString(Context context, String spFilename, String key, String defValue) {
		String result = defValue;
        try {
        	SpSettings p = newInstance(context, spFilename);
        	result = p.mSharedPref.getString(key, defValue);
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
            	Logging.e(TAG, "getString()", e); //$NON-NLS-1$
            }
			result = defValue;
        }
        return result;
	}
	
	/**
	 * 用浮点数记录某key所对应的值
	 * @param context
	 * @param spFilename
	 * @param key
	 * @param value
	 */
	public static void setSetting(Context context, String spFilename, String key, float value) {
    	try {
    		final SpSettings p = newInstance(context, spFilename);
    		final SharedPreferences.Editor editor = p.mSharedPref.edit();
            // Storing under a key that held another type replaces the old value, after which
            // reading it with a different typed getter falls back to that getter's default.
            editor.putFloat(key, value);
            editor.commit();
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
            	Logging.e(TAG, "setSetting("+key+", "+value+")", e); //$NON-NLS-1$
            }
        }
        
    }
	
	/**
	 * 用长整型数记录某key所对应的值
	 * @param context
	 * @param spFilename
	 * @param key
	 * @param value
	 */
	public static void setSetting(Context context, String spFilename, String key, long value) {
    	try {
    		final SpSettings p = newInstance(context, spFilename);
    		final SharedPreferences.Editor editor = p.mSharedPref.edit();
            editor.putLong(key, value);
            editor.commit();
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
            	Logging.e(TAG, "setSetting("+key+", "+value+")", e); //$NON-NLS-1$
            }
        }
    }
	
	/**
	 * 用字符串记录某key所对应的值
	 * @param context
	 * @param spFilename
	 * @param key
	 * @param value
	 */
	public static void setSetting(Context context, String spFilename, String key, String value) {
		if (value != null) {
			// Strips every NUL character before storing, so the value written into the XML
			// preferences file holds none. A null value is passed through unchanged, and
			// SharedPreferences treats putString with null as removing the key.
			value  = value.replace("\0", "");
		}
    	try {
    		SpSettings p = newInstance(context, spFilename);
    		SharedPreferences.Editor editor = p.mSharedPref.edit();
            editor.putString(key, value);
            editor.commit();
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
            	Logging.e(TAG, "setSetting("+key+", "+value+")", e); //$NON-NLS-1$
            }
        }
    }
}
