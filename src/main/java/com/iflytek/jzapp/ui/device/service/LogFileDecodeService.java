/*
 * Queues wristband analytics log files and decodes them on one background thread, turning each
 * comma-separated line into an analytics event with the wristband's timestamp. decodeFile renames
 * a file with a "-<millis>-processing" suffix and appends that path to the shared logFiles list.
 * startLogging clears the list and requeues any suffixed files still on disk. DecodingThread takes
 * paths in FIFO order, reads every line, then deletes the file. createService must be called first
 * to build the single instance and start the thread.
 */
package com.iflytek.jzapp.ui.device.service;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

public class LogFileDecodeService {

    private final static String TAG = "LogFileDecodeService";
    private final static String WAIT_PROCESS_TAG = "processing";
    private static LogFileDecodeService logFileDecodeService;

    private final Context context;
    /**
     * Pending file paths; the list is both the queue and the lock and wait/notify monitor shared
     * by the producer methods and DecodingThread.
     */
    private final ArrayList<String> logFiles = new ArrayList<>();

    private DecodingThread decodingThread;

    /**
     * The thread starts at once and blocks on logFiles until work is queued.
     */
    private LogFileDecodeService(final Context context) {
        this.context = context;
        decodingThread = new DecodingThread();
        decodingThread.start();
    }

    public class DecodingThread extends Thread {
        @Override
        public void run() {
            super.run();
            String fn = null;
            while (true) {
                synchronized (logFiles) {
                    try {
                        // The loop guards against spurious wakeups; taking from the head keeps
                        // files in queue order.
                        while (logFiles.isEmpty()) {
                            logFiles.wait();
                        }
                        fn = logFiles.get(0);
                        logFiles.remove(0);
                    } catch (InterruptedException e) {
                        Logger.d(TAG, "DecodingThread:" + e.toString());
                        continue;
                    }
                }

                if (TextUtils.isEmpty(fn)) {
                    continue;
                }

                final File f = new File(fn);
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader(f));
                    String oneLine = null;
                    while ((oneLine = br.readLine()) != null) {
                        processingOneLineLog(oneLine);
                    }
                    br.close();
                } catch (IOException e) {
                    Logger.d(TAG, "reading log file error:" + e);
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The file is deleted whether reading succeeded or threw, so a failed file is not
                // retried.
                f.delete();
            }
        }

        /**
         * Example: "tap, <14 digits>, a:1, b, c:2:3" records event "tap" with extra a=1, while "b"
         * and "c:2:3" split into one and three parts and are skipped. A line without a comma, an
         * empty line included, or one with a bad timestamp is dropped.
         */
        private void processingOneLineLog(final String oneLine) {
            final String[] elems = oneLine.split(",");
            if (elems.length < 2) {
                Logger.d(TAG, "misformatted log:" + oneLine);
                return;
            }

            final String eventName = elems[0].trim();
            final long timestamp = convertToTimestamp(elems[1].trim());
            if (timestamp == 0) {
                Logger.d(TAG, "fail to decode timestamp on wristband:" + elems[1]);
                return;
            }

            final EventExtraBuilder builder = EventExtraBuilder.newBuilder();
            int actualExtrasCount = 0;
            for (int i = 2; i < elems.length; ++i) {
                final String elem = elems[i];
                final String[] kv = elem.split(":");
                if (kv.length != 2) {
                    Logger.d(TAG, "misformatted key-value pair:" + elem);
                    continue;
                }

                ++actualExtrasCount;
                builder.setExtra(kv[0].trim(), kv[1].trim());
            }

            // With no valid pairs, the overload without extras is used.
            if (actualExtrasCount != 0) {
                FlowerCollector.recordEvent(eventName, builder.build(), timestamp);
            } else {
                FlowerCollector.recordEvent(eventName, timestamp);
            }
        }
    }

    /**
     * Returns epoch milliseconds in the device's default time zone, or 0 for a wrong length or
     * non-digit text. The month is reduced by one because Calendar months start at zero, and a
     * lenient Calendar rolls a month of 13 into the next year.
     */
    private long convertToTimestamp(final String ts) {
        // format of 'ts' is yyyyMMddHHmmss
        if (ts.length() != 14) {
            return 0;
        }

        int year = 0, month = 0, day = 0, hour = 0, minute = 0, second = 0;
        try {
            year = Integer.parseInt(ts.substring(0, 4));
            month = Integer.parseInt(ts.substring(4, 6)) - 1;
            day = Integer.parseInt(ts.substring(6, 8));
            hour = Integer.parseInt(ts.substring(8, 10));
            minute = Integer.parseInt(ts.substring(10, 12));
            second = Integer.parseInt(ts.substring(12, 14));
        } catch (final NumberFormatException e) {
            Logger.d(TAG, "parse wristband timestamp error:" + e);
            return 0;
        }

        final Calendar c = Calendar.getInstance();
        // set() leaves the millisecond field untouched, so it is cleared explicitly.
        c.set(year, month, day, hour, minute, second);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * A later call returns the existing instance and ignores its context.
     */
    public static LogFileDecodeService createService(final Context context) {
        if (logFileDecodeService != null) {
            return logFileDecodeService;
        }

        logFileDecodeService = new LogFileDecodeService(context);
        return logFileDecodeService;
    }

    /**
     * Example: "/d/log" becomes "/d/log-123-processing". The new path is queued even when the file
     * was missing or the rename failed; the thread's read then fails, and the entry is dropped.
     */
    public void decodeFile(String fn) {
        // mark the file as pending processing; the decoding thread deletes it once processed
        final String waitProcessFilename = String.format(Locale.ENGLISH, "%s-%d-%s",
                fn,
                System.currentTimeMillis(),
                WAIT_PROCESS_TAG);
        final File file = new File(fn);
        final File renamedFile = new File(waitProcessFilename);
        if (file.exists() && file.isFile()) {
            Logger.d(TAG, "rename log file to " + waitProcessFilename);
            file.renameTo(renamedFile);
        }
        fn = waitProcessFilename;

        synchronized (logFiles) {
            logFiles.add(fn);
            logFiles.notifyAll();
        }
    }

    /**
     * Looks in <filesDir>/<imei with ':' replaced by '-'>/analytics_log, so "AA:BB" maps to folder
     * "AA-BB". Files ending in "processing" were renamed but not yet deleted, and they are queued.
     * If any folder is missing, the method ends with the queue empty.
     */
    public void startLogging(final String imei) {
        synchronized (logFiles) {
            // clear previous logs
            logFiles.clear();
        }

        final String filesDir = imei.replace(":", "-");
        final File contextFile = context.getFilesDir();
        final String[] list = contextFile.list();
        if (list == null || !Arrays.asList(list).contains(filesDir)) {
            return;
        }
        final File wristbandFile = new File(contextFile.getPath() + "/" + filesDir);
        final String[] wristbandElems = wristbandFile.list();
        if (wristbandElems == null || !Arrays.asList(wristbandElems).contains("analytics_log")) {
            return;
        }

        final ArrayList<String> uncompleteLogFiles = new ArrayList<>();
        final File uncompleteLogDir = new File(wristbandFile.getPath() + "/analytics_log");
        final String[] uncompleteLogFileList = uncompleteLogDir.list();
        if (uncompleteLogFileList == null) {
            return;
        }

        for (final String elem : uncompleteLogFileList) {
            if (!elem.endsWith(WAIT_PROCESS_TAG)) {
                continue;
            }
            uncompleteLogFiles.add(uncompleteLogDir.getPath() + "/" + elem);
        }
        synchronized (logFiles) {
            logFiles.addAll(uncompleteLogFiles);
            if (logFiles.size() > 0) {
                logFiles.notifyAll();
            }
        }
    }
}
