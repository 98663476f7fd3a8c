/*
 * Saves each reported crash as a JSON file in a cache directory and later reads those files back
 * for upload. addCrash writes the file through saveCache and then assigns an id. With debug
 * logging on, it also passes the crash to a readable writer under the external cache dir.
 * checkCache lists the cached files and parses each into a CrashInfo, gives it an id and uploads
 * it unless the bug manager refuses it. It then deletes the file whatever the outcome. The cache
 * directory comes from UserStrategy: a custom path in multi-app cooperative mode, otherwise a
 * folder under the app's files dir.
 */
package com.iflytek.crashcollect.crashdata.io;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.io.FileUtils;
import com.iflytek.common.util.io.IOUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.time.TimeUtils;
import com.iflytek.crashcollect.bug.BugManager;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.crashupload.CrashUploader;
import com.iflytek.crashcollect.userstrategy.UserStrategy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.util.UUID;

public class CrashCacheHelper {

    private static final String TAG = "crashcollector_CrashCacheHelper";

    private static final String CRASH_COLLECTOR_DIR = "crashcollector";


    /**
     * Used to resolve the cache directory and the file prefix; set to null by destory.
     */
    private Context mContxt = null;


    /**
     * Created only when debug logging is on at construction time; otherwise it stays null and
     * addCrash skips it.
     */
    private CrashInfoReadableWriter crashInfoReadableWriter = null;

    /**
     * Decides, under optimized upload, whether a reloaded crash may still be uploaded; released in
     * destory.
     */
    private BugManager bugManager = null;



    public CrashCacheHelper(Context context) {

        mContxt = context;

        bugManager = new BugManager(context);

        if (Logging.isDebugLogging()) {
            // The debug copy lives in external cache/crashcollector, apart from the default cache
            // under the files dir.
            File crashCachePath = new File(context.getExternalCacheDir(), "crashcollector");
            crashInfoReadableWriter = new CrashInfoReadableWriter(crashCachePath.getAbsolutePath());
        }

    }


    /**
     * Keeps an id that is already set; otherwise builds "<uid or random UUID>_<time>". For
     * example, uid "u1" and a parsed crashTime of 123456 give "u1_123456".
     */
    private void fillCrashId(CrashInfo crashInfo) {

        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "fillCrashId");
        }

        if (crashInfo == null) {
            return;
        }

        if (!TextUtils.isEmpty(crashInfo.id)) {
            return;
        }

        long time = TimeUtils.getSimpleDateFormatTime("yyyy-MM-dd HH:mm:ss.SSS", crashInfo.crashTime);

        String uid = UserStrategy.getUid();
        String name = null;

        if (!TextUtils.isEmpty(uid)) {
            name = uid;
        } else {
            // Without a uid a random UUID is used, so the id is never built from an empty name.
            name = UUID.randomUUID().toString();
        }

        name = name + "_" + time;

        crashInfo.id = name;

    }


    /**
     * Returns null when cooperative mode has no custom path or when anything throws; every caller
     * treats null as "no cache directory".
     */
    private File getCrashLogCacheDir(Context context) {

        File cacheDir = null;
        try {

            if (UserStrategy.isMulAppCooperativeMode()) {
                // 多app合作模式下，检查是否有自定义的日志路径，有则使用之
                String delCacheDir = UserStrategy.getCrashLogCacheDir();
                if (!TextUtils.isEmpty(delCacheDir)) {
                    cacheDir = new File(delCacheDir);
                }
            } else {
                // 普通，默认日志路径
                cacheDir = new File(context.getFilesDir(), CRASH_COLLECTOR_DIR);
            }
        } catch (Throwable e) {
            // ingore 忽略异常，容错处理
        }
        return cacheDir;
    }


    /**
     * Has no effect beyond a debug log of the exception name, message and type.
     */
    private void notifyCrash(CrashInfo crashInfo) {

        int crashType;
        String crashMsg;
        if (crashInfo == null) {
            return;
        }
        if (Logging.isDebugLogging()) {
            crashType = crashInfo.type;
            crashMsg = new StringBuilder().append(crashInfo.exname).append(" ").append(crashInfo.crashMsg).toString();

            Logging.e(TAG, "notifyCrash | crashmsg: " + crashMsg + ", type: " + crashType);

        }

    }


    /**
     * Writes crashInfo.toJson() to "<prefix><pid>_<parsed crashTime>.txt". For pid 1234 and time
     * 5678 that is "crash__1234_5678.txt". Any failure is swallowed and logged only in debug
     * builds.
     */
    private void saveCache(CrashInfo crashInfo) {

        if (crashInfo == null) {
            return;
        }

        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "saveCache");
        }

        OutputStream outputStream = null;

        String result = null;
        try {
            File cacheDir = getCrashLogCacheDir(mContxt);
            if (cacheDir == null) {
                Logging.e(TAG, "get crash log cache dir failure!");
                return;
            }

            // The mkdirs result is not checked; if creation fails, opening the stream below throws
            // and the catch absorbs it.
            if (cacheDir != null && !cacheDir.exists()) {
                cacheDir.mkdirs();
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "saveCache | make cache dir.");
                }
            }

            result = crashInfo.toJson();


            {
                 String filePrefix = getFilePreFix(mContxt);
                long time = TimeUtils.getSimpleDateFormatTime("yyyy-MM-dd HH:mm:ss.SSS", crashInfo.crashTime);
                String fileName = filePrefix + android.os.Process.myPid() + "_" + time + ".txt";
                File file = new File(cacheDir, fileName);
                // A file with the same pid and time is deleted first, so the newest record
                // replaces it.
                if (file.exists()) {
                    IOUtils.deleteFileOrDir(file.getAbsolutePath());
                    if (Logging.isDebugLogging()) {
                        Logging.d(TAG, "saveCache | delete old file.");
                    }
                }
                String fielpath = file.getAbsolutePath();
                outputStream = new FileOutputStream(fielpath);
                IOUtils.writeStr(outputStream, result);
                outputStream.close();
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "saveCache | save cache to: "+fielpath);
                }
            }

        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "saveCache error", e);
            }
        } finally {
            // Covers the paths where writeStr throws before the explicit close; closing an already
            // closed stream again is harmless here.
            IOUtils.closeQuietly(outputStream);
        }


    }


    /**
     * Returns null when the directory is unresolved, missing or not a directory. Otherwise it
     * returns the files whose name contains the prefix anywhere, not only at the start.
     */
    private File[] searchCaches(Context context) {

        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "searchCaches");
        }

        File crashCacheDir = getCrashLogCacheDir(context);

        if (crashCacheDir == null) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "searchCaches | crash cache dir is null!");
            }
            return null;
        }

        if (!crashCacheDir.exists()) {
            if (Logging.isDebugLogging()) {
                Logging.d(TAG, "searchCaches | crash cache dir is not existed!");
            }
            return null;
        }

        if (!crashCacheDir.isDirectory()) {
            return null;
        }

        final String prefix = getFilePreFix(context);
        File[] vaildCaches = crashCacheDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename != null && filename.contains(prefix);
            }
        });
        return vaildCaches;
    }



    /**
     * The crash is saved before fillCrashId runs, so the JSON on disk carries an id only if one
     * was already set; checkCache fills it in on reload.
     */
    public void addCrash(final CrashInfo crashInfo) {

        if (crashInfo == null) {
            return;
        }

        saveCache(crashInfo);
        if (Logging.isDebugLogging()) {
            Logging.v(TAG, "addCrash | saveCache finished");
        }

        fillCrashId(crashInfo);


        if (Logging.isDebugLogging()) {
            if (crashInfoReadableWriter != null) {
                crashInfoReadableWriter.addCrashInfo(crashInfo);
                Logging.d(TAG, "addCrash | crashInfoReadableWriter.addCrashInfo finished!");
            }
        }


        if (Logging.isDebugLogging()) {
            Logging.e(TAG, "------------------------crash start----------------------------");
            Logging.e(TAG, "crashId = " + crashInfo.id);
            Logging.e(TAG, "crashType  = " + CrashInfo.getCrashType(crashInfo.type));
            Logging.e(TAG, "crashMsg = " + crashInfo.crashMsg);
            Logging.e(TAG, "crashStack = " + crashInfo.crashStack);

            int type = crashInfo.type;
            // 2: ANR, 1: crash with a java stack
            if (type == 2) {
                Logging.e(TAG, "anrMsg = " + crashInfo.anrmsg);
            } else if (type == 1) {
                Logging.e(TAG, "javaStack = " + crashInfo.javaStack);
            }

            Logging.e(TAG, "-----------------------crash finished--------------------------");
        }

    }

    /**
     * Always returns "crash__" (two underscores), whatever the context.
     */
    private String getFilePreFix(Context mContxt) {
        String res = "crash_";
        return res + "_";
    }


    /**
     * Synchronized so two calls on this helper do not read and delete the same files at the same
     * time.
     */
    public synchronized void checkCache() {

        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "checkCache");
        }

        File[] files = searchCaches(mContxt);

        if (files == null || files.length == 0) {
            return;
        }


        // Each file is deleted in finally, after upload, discard, a null parse or an exception, so
        // no cached file is processed twice.
        for (File file : files) {
            try {

                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "checkCache | read cache crash from "+file);
                }

                String content = FileUtils.readStringFromFile(file.getAbsolutePath());
                CrashInfo crashinfo = CrashInfo.fromJson(content);

                // Content that does not parse into a CrashInfo is skipped; the finally block still
                // removes the file.
                if (crashinfo==null) {
                    continue;
                }
                fillCrashId(crashinfo);
                notifyCrash(crashinfo);

                // When optimized upload is off or there is no bug manager, every parsed crash is
                // uploaded.
                if (bugManager != null && UserStrategy.isEnableOptimizeUpload()) {

                    if (bugManager.canUpload(crashinfo)){
                        //上传异常日志
                        CrashUploader.uploadCrash(crashinfo);
                    } else {
                        if (Logging.isDebugLogging()) {
                            Logging.e(TAG, "handleCache | count > MaxOptimizeUploadBugCount(" + UserStrategy.getMaxOptimizeUploadBugCount()+ "), discard it");
                        }
                    }
                } else {
                    //上传异常日志
                    CrashUploader.uploadCrash(crashinfo);
                }

            } catch (Exception e) {
                if (Logging.isDebugLogging()) {
                    Logging.e(TAG, "handleCache error", e);
                }
            } finally {
                deleteCache(file.getAbsolutePath());
            }
        }

        // Requires a live bugManager: calling checkCache after destory reaches this line with
        // bugManager set to null.
        bugManager.solvedBug();
    }


    /**
     * Deletes a single path through IOUtils; checkCache also calls it for each processed file.
     */
    public void deleteCache(String filePath) {

        if (Logging.isDebugLogging()) {
            Logging.d(TAG, "deleteCache | filename = " + filePath);
        }

        IOUtils.deleteFileOrDir(filePath);

    }


    /**
     * Drops the context, the debug writer and the bug manager; the helper should not be used
     * afterwards.
     */
    public void destory() {
        crashInfoReadableWriter = null;
        mContxt = null;
        bugManager.destory();
        bugManager = null;
    }

}
