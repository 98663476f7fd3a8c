/*
 * Sends messages to Android logcat under a "jzapp-" prefixed tag and appends timestamped lines to
 * one log file in the app data directory. The logcat switch (mLoggingEnabled, changeable) and the
 * file switch (mIsSaveFile, fixed) are both read from JZHelp's debug flag when the class loads.
 * Overloads that return int go through log or call Log directly, then saveLog. The void overloads
 * skip logcat and write only to the file, prefixed with the caller's class, method and line from
 * getLocation. All file writes go through writeString, and saveLog and saveFileLog are
 * synchronized on the class so appends from several threads do not interleave.
 */
package com.iflytek.base.lib_app.jzapp;

import android.text.TextUtils;
import android.util.Log;

import com.iflytek.base.lib_app.utils.system.SDCardUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Logger {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes. Once a write leaves the file longer than this, the file
     * is emptied and the same line is written again, so the file restarts with that one line.
     */
    private static final long MAX_FILE_SIZE = 10 * 1024 * 1024;
    /**
     * setLoggerging can change this later. It gates logcat output and every int-returning
     * overload, and through getDebug it also gates the void file-only overloads.
     */
    public static boolean mLoggingEnabled = JZHelp.getInstance().getDebugEnable();
    /**
     * Final, so turning logging off with setLoggerging does not stop a direct saveLog call from
     * writing.
     */
    private static final boolean mIsSaveFile =JZHelp.getInstance().getDebugEnable();
    private static final String LOG_DIR = "/log/";

    private static final String SDK_LOG = "jzapp.log";
    /**
     * Built on the first saveLog call from SDCardUtil.getDataDataFile() plus "/log/", then reused.
     */
    private static String mLogPath = null;

    private static final String TAG = "jzapp-";

    /**
     * Created on first use and reused. SimpleDateFormat is not thread-safe, and its only use is
     * inside the synchronized saveLog.
     */
    private static SimpleDateFormat mDateFormat;

    /**
     * @return 判断 DEBUG 模式
     */
    private static boolean getDebug() {
        return mLoggingEnabled;
    }

    /**
     * @return 判断debug
     */
    public static boolean isLoggerging() {
        return mLoggingEnabled;
    }

    public static void setLoggerging(boolean isLogging) {
        mLoggingEnabled = isLogging;
    }

    /**
     * @param priority 1:verbose 2:debug 3:info 4:warn 5:error
     * @param tag
     * @param msg
     * @param saveFile true:msg写入文件
     */
    private static int log(int priority, String tag, String msg, boolean saveFile) {
        // Priorities 1 to 5 map to Log.v/d/i/w/e. Any other priority logs nothing and returns 0,
        // but still writes to the file when saveFile is true.
        int length = 0;
        if (mLoggingEnabled) {
            switch (priority) {
                case 1:
                    length = Log.v(TAG + tag, msg);
                    break;
                case 2:
                    length = Log.d(TAG + tag, msg);
                    break;
                case 3:
                    length = Log.i(TAG + tag, msg);
                    break;
                case 4:
                    length = Log.w(TAG + tag, msg);
                    break;
                case 5:
                    length = Log.e(TAG + tag, msg);
                    break;
            }
            if (saveFile) {
                saveLog(TAG + tag, msg);
            }
        }

        return length;
    }

    /**
     * @param e 打印错误信息到log中
     */
    public static void printStackTrace(Exception e) {
        if (e == null) {
            return;
        }

        // The trace is printed to stderr and also captured as text through a PrintStream over a
        // byte buffer. If capture fails, errMsg stays null and the entry reads "errornull".
        String errMsg = null;
        ByteArrayOutputStream baos = null;
        try {
            e.printStackTrace();
            baos = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(baos));
            errMsg = baos.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (baos != null)
                    baos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Resolves to the void e(tag, msg), so the entry goes only to the file, tagged
        // "jzapp-err:" and prefixed with the location of whoever called printStackTrace.
        e("err:", "error" + errMsg);
    }

    /**
     * @param path    写入的路径，会自动创建父文件夹
     * @param content 写入的数据
     */
    public static synchronized void saveFileLog(String path, String content) {
        // Unlike saveLog, this writes the content to any given path with no timestamp or tag, and
        // it is gated by getDebug rather than mIsSaveFile.
        if (!Logger.getDebug()) {
            return;
        }

        // writeString returns 0 on an empty path, a parentless path or an IOException, and 0 never
        // triggers truncation.
        long ret = writeString(path, content + "\n", false);
        if (ret > MAX_FILE_SIZE) {
            // After truncation the content is rewritten with its trailing newline.
            writeString(path, content + "\n", true);
        }
    }

    /**
     * @param tag 保存 Log 日志 标记
     * @param t
     */
    public static synchronized void saveLog(String tag, String text, Throwable t) {
        // Only the throwable's message is appended, after two spaces, not its stack trace. A null
        // throwable leaves the text unchanged.
        saveLog(tag, t == null ? text : (text + "  " + t.getMessage()));
    }

    /**
     * @param tag  保存Log日志标记
     * @param text 保存Log日志内容
     */
    public static synchronized void saveLog(String tag, String text) {
        if (!mIsSaveFile) {
            return;
        }
        if (mLogPath == null) {
            mLogPath =SDCardUtil.getDataDataFile()+ LOG_DIR;
        }

        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        }

        String date = mDateFormat.format(new Date());
        String filePath = mLogPath + SDK_LOG;
        // For example, tag "jzapp-net" and text "ok" give "<timestamp> jzapp-net ok\n".
        String writeData = date + " " + tag + " " + text + "\n";

        // The size check uses the length after appending, so the line that crosses the limit
        // becomes the first line of the emptied file.
        long ret = writeString(filePath, writeData, false);
        if (ret > MAX_FILE_SIZE) {  // if file length > 10M, clear it
            writeString(filePath, writeData, true);
        }
    }

    /**
     * @param path
     * @param content
     * @param clear   true表示清空原内容，添加新的内容；false表示添加到文件末尾<br/>
     *                如果文件不存在，自动创建<br/>
     * @return 返回文件的长度
     */
    private static int writeString(String path, String content, boolean clear) {
        // Returns the file length after the write, cast to int. A result of 0 means an empty path,
        // no parent directory, or an IOException that was swallowed.
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        /* 接收的内容 */
        try {
            File fd = new File(path);
            // A bare name such as "a.log" has no parent, so nothing is written and 0 is returned.
            if (fd.getParent() == null) {
                return 0;
            } else {
                if (!fd.getParentFile().exists()) {
                    fd.getParentFile().mkdirs();
                }
            }
            if (!fd.exists()) {
                fd.createNewFile();
            }

            // Closed in the finally block, so the handle is released even if the write throws.
            RandomAccessFile raf = new RandomAccessFile(fd, "rw");
            long length;
            try {
                if (clear) {
                    raf.setLength(0);
                }
                long pos = raf.length();
                // Seeking to the current length makes every write an append. After setLength(0)
                // that position is 0.
                raf.seek(pos);
                // Encoded as UTF-8, so the returned length counts bytes; one Chinese character
                // adds 3 bytes.
                byte[] buff = content.getBytes("utf-8");
                raf.write(buff);

                length = raf.length();
            } finally {
                raf.close();
            }

            return (int) length;
        } catch (IOException e) {
        }
        return 0;

    }


    /**
     * @param tag      保存Log日志标记
     * @param msg      保存Log日志内容
     * @param saveFile true:msg写入文件
     * @return 返回写入的字节数
     */
    public static int v(String tag, String msg, boolean saveFile) {
        return log(1, tag, msg, saveFile);
    }

    /**
     * @param tag  保存 Log 日志标记
     */
    public static int v(String tag, String msg, Throwable tr) {
        // The Throwable overloads pass tr to Log so logcat shows the full trace, while the file
        // gets only tr's message.
        int length = 0;
        if (mLoggingEnabled) {
            length = Log.v(TAG + tag, msg, tr);
            saveLog(TAG + tag, msg, tr);
        }
        return length;

    }

    public static int d(String tag, String msg, boolean saveFile) {
        return log(2, tag, msg, saveFile);
    }

    public static int d(String tag, String msg, Throwable tr) {
        int length = 0;
        if (mLoggingEnabled) {
            length = Log.d(TAG + tag, msg, tr);
            saveLog(TAG + tag, msg, tr);
        }
        return length;
    }

    public static int i(String tag, String msg, boolean saveFile) {
        return log(3, tag, msg, saveFile);
    }

    public static int i(String tag, String msg, Throwable tr) {
        int length = 0;
        if (mLoggingEnabled) {
            length = Log.i(TAG + tag, msg, tr);
            saveLog(TAG + tag, msg, tr);
        }
        return length;
    }

    public static int e(String tag, String msg, boolean saveFile) {
        return log(5, tag, msg, saveFile);
    }

    public static int e(String tag, String msg, Throwable tr) {
        int length = 0;
        if (mLoggingEnabled) {
            length = Log.e(TAG + tag, msg, tr);
            saveLog(TAG + tag, msg, tr);
        }
        return length;
    }

    public static int w(String tag, String msg, boolean saveFile) {
        return log(4, tag, msg, saveFile);
    }

    public static int v(String tag, String msg) {
        // The two-argument v and w default saveFile to true, so they write to logcat and the file.
        // The two-argument void d, i and e write only to the file.
        return v(tag, msg, true);
    }

    public static int w(String tag, String msg) {
        return log(4, tag, msg, true);
    }

    public static int w(String tag, String msg, Throwable tr) {
        int length = 0;
        if (mLoggingEnabled) {
            length = Log.w(TAG + tag, msg, tr);
            saveLog(TAG + tag, msg, tr);
        }
        return length;
    }

    private static String getLocation() {
        final String className = Logger.class.getName();
        final StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        boolean found = false;

        for (StackTraceElement trace : traces) {
            try {
                if (found) {
                    if (!trace.getClassName().startsWith(className)) {
                        Class<?> clazz = Class.forName(trace.getClassName());
                        return "[" + getClassName(clazz) + ":" + trace.getMethodName() + ":" + trace.getLineNumber() + "]: ";
                    }
                } else if (trace.getClassName().startsWith(className)) {
                    found = true;
                    continue;
                }
            } catch (ClassNotFoundException e) {
            }
        }
        return "[]: ";
    }

    private static String getClassName(Class<?> clazz) {
        // Anonymous classes have an empty simple name, so the method climbs to the enclosing
        // class. An anonymous Runnable inside MainActivity reports "MainActivity", and "" is
        // returned when there is no named enclosing class.
        if (clazz != null) {
            if (!TextUtils.isEmpty(clazz.getSimpleName())) {
                return clazz.getSimpleName();
            }
            return getClassName(clazz.getEnclosingClass());
        }
        return "";
    }

    public static void d() {
        // d(), e() and i() all write the same entry, the caller location under tag "jzapp-", so
        // the level is not recorded.
        if (getDebug()) {
            saveLog(TAG, getLocation());
        }
    }

    public static void e() {
        if (getDebug()) {
            saveLog(TAG, getLocation());
        }
    }

    public static void i() {
        if (getDebug()) {
            saveLog(TAG, getLocation());
        }
    }

    public static void i(String msg) {
        if (getDebug()) {
            saveLog(TAG, getLocation() + msg);
        }
    }

    public static void d(String msg) {
        if (getDebug()) {
            saveLog(TAG, getLocation() + msg);
        }
    }

    public static void e(String msg) {
        if (getDebug()) {
            saveLog(TAG, getLocation() + msg);
        }
    }

    public static void e(Throwable tr) {
        // The entry is the location followed by two spaces and the throwable's message.
        if (getDebug()) {
            saveLog(TAG, getLocation(), tr);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (getDebug()) {
            saveLog(TAG, getLocation() + msg, tr);
        }
    }

    public static void d(String tag, String msg) {
        // The tag gets the same "jzapp-" prefix as in the logcat overloads, but nothing goes to
        // logcat.
        if (getDebug()) {
            saveLog(TAG + tag, getLocation() + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (getDebug()) {
            saveLog(TAG + tag, getLocation() + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (getDebug()) {
            saveLog(TAG + tag, getLocation() + msg);
        }
    }

}
