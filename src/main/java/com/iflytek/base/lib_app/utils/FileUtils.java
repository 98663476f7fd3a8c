/*
 * Static Android file helpers: copying and appending files, saving streams and byte arrays,
 * recursive and selective deletion, reading and writing text, MD5 hashing, pulling names and
 * extensions out of paths and URLs, formatting byte counts, and renaming a file together with its
 * sibling files and folder. Each method opens and closes its own streams and mostly reports
 * failure through its return value (false, null, -1, 0 or an unchanged path) after logging, not by
 * throwing. The delete helpers call one another: delete(String) goes to
 * deleteFile2/deleteDirectory2, deleteFileFromPath to deleteDirectory/deleteFile, and
 * deleteExpiredMillsFolders to deleteFolderFile. writeYunxinLog and readYunxinLog share
 * SAVE_LOG_DIR and LOG_FILE_NAME, writing through writeContentToFile and reading through
 * readFileByLines.
 */
package com.iflytek.base.lib_app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.base.engine_cloud.entities.FileInfo;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.download.utils.DownLoadIOUtils;
import com.iflytek.base.lib_app.utils.string.StringUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
    private static final String TAG = "Record_" + FileUtils.class.getSimpleName();
    /**
     * Built once at class load from the external storage root plus a fixed relative path; the log
     * read and write methods both build their file path from it.
     */
    private static final String SAVE_LOG_DIR = Environment.getExternalStorageDirectory() + "/Android/data/com.iflytek.jzapp/log/";


    /**
     * Status codes returned by renameAll; they are public, static and not final, so the values
     * seen by callers are whatever is stored here at the time.
     */
    public static int RENAME_ALL_SUCCESS = 0;
    public static int RENAME_ALL_SRC_FILE_NOT_EXIST = -1;
    public static int RENAME_ALL_NEW_NAME_FILE_EXIST = -2;
    public static int RENAME_ALL_FILE_NULL = -3;
    public static int RENAME_ALL_FILE_RE_NAME_ERROR = -4;
    public static int RENAME_ALL_DIR_RE_NAME_ERROR = -5;

    /**
     * Alternation of media extensions, inserted into the regular expression in getFilename; the
     * order matters only in that each alternative is tried left to right.
     */
    private static final String FILE_SUFFIX = "avi|flv|mov|mpg|mpeg|mp3|mp4|wav|" + "jpeg|gif|jpg|png|gif|bmp";

    /**
     * MD5 of the string's bytes in the platform default charset, as lowercase hex; null or empty
     * input and a missing algorithm both return null.
     */
    public static String MD51(String val) {
        if (val == null || val.length() == 0) {
            return null;
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        md5.update(val.getBytes());
        byte[] m = md5.digest();// 计算摘要
        // Signum 1 makes the digest read as a non-negative number, so toString(16) never has a
        // minus sign but drops leading zero nibbles; e.g. a digest starting with byte 0x0f gives
        // 31 digits, and the loop below pads it back to 32.
        BigInteger bi = new BigInteger(1, m);
        String hex = bi.toString(16);
        while (hex.length() < 32) {
            hex = "0" + hex;
        }
        return hex;
    }

    /**
     * 将rawFilePath 文件中的数据补充到 filePath 文件的后面
     */
    public static boolean addfile(String rawFilePath, String filePath) {

        // Appends the raw file's bytes to the end of filePath, creating the target and its parent
        // folders if needed; returns false when the raw file does not exist or any step throws.
        boolean addfile = false;
        InputStream inStream = null;
        RandomAccessFile rdfile = null;
        try {
            File rawFile = new File(rawFilePath);
            if (rawFile.exists()) {
                inStream = new FileInputStream(rawFilePath);

                File file = new File(filePath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists())
                    file.createNewFile();

                rdfile = new RandomAccessFile(filePath, "rw");
                // Seeking to the current length makes every write land after the existing content,
                // so the target grows by exactly the raw file's size.
                rdfile.seek(rdfile.length());
                byte[] buffer = new byte[1444];
                int length;

                while ((length = inStream.read(buffer)) != -1) {
                    rdfile.write(buffer, 0, length);
                }

                rdfile.close();
                inStream.close();
                addfile = true;
            }

        } catch (Exception e) {
            Logger.e(TAG, "", e);

        } finally {
            DownLoadIOUtils.closeQuietly(rdfile);
            DownLoadIOUtils.closeQuietly(inStream);
        }

        return addfile;
    }

    /**
     * 拷贝assets文件夹下的资源到指定路径
     *
     * @param context
     * @param descFilePath 目标文件路径
     * @param assetsFile   assets文件夹下的资源文件名 如:voice1.wav
     */
    public static boolean copyAssetFile(Context context, String descFilePath, String assetsFile) {
        // Copies one asset into descFilePath, overwriting it; returns false if opening, reading,
        // writing or either close fails, true otherwise.
        Logger.d(TAG, "desc file = " + descFilePath + ", asset file = " + assetsFile);
        boolean result = true;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(assetsFile);
            // The whole asset is taken in one buffer sized by available() and one read call, so
            // the asset is held in memory in full during the copy.
            int lenght = is.available();
            byte[] buffer = new byte[lenght];
            is.read(buffer);
            fos = new FileOutputStream(descFilePath);
            fos.write(buffer, 0, lenght);
        } catch (IOException e) {
            Logger.e("", "", e);
            result = false;
        }
        // Closing happens outside any finally block, so it runs after both the success path and
        // the caught IOException, and a close failure also turns the result to false.
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                Logger.e("", "", e);
                result = false;
            }
        }
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                Logger.e("", "", e);
                result = false;
            }
        }
        return result;
    }

    /**
     * Overwrites filePath with the contents of rawFilePath, creating parent folders and the file
     * when absent; returns true only if the source exists and the whole copy completes without an
     * exception.
     */
    public static boolean copyFile(String rawFilePath, String filePath) {
        boolean steamflag = false;
        InputStream inStream = null;
        RandomAccessFile rdfile = null;
        try {
            File tempFile = new File(rawFilePath);
            if (tempFile.exists()) {
                inStream = new FileInputStream(rawFilePath);

                File file = new File(filePath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists())
                    file.createNewFile();

                // Writing starts at offset 0 after the target is truncated, so no old bytes of
                // an existing longer target remain.
                rdfile = new RandomAccessFile(filePath, "rw");
                rdfile.setLength(0);
                byte[] buffer = new byte[1444];
                int length;

                while ((length = inStream.read(buffer)) != -1) {
                    rdfile.write(buffer, 0, length);
                }

                rdfile.close();
                inStream.close();
                steamflag = true;
            }

        } catch (Exception e) {
            Logger.e(TAG, "", e);
        } finally {
            DownLoadIOUtils.closeQuietly(rdfile);
            DownLoadIOUtils.closeQuietly(inStream);
        }
        return steamflag;
    }

    /**
     * 拷贝用于分享的文件，目标文件名中的冒号替换为"-"，返回实际的目标文件路径
     */
    public static String shareCopy(String rawFilePath, String filePath) {
        // Copies rawFilePath to filePath for sharing and returns the path actually written, which
        // differs from the argument when the name contains a colon.
        InputStream inStream = null;
        RandomAccessFile rdfile = null;
        try {
            File tempFile = new File(rawFilePath);
            if (tempFile.exists()) {
                inStream = new FileInputStream(rawFilePath);

                File file = new File(filePath);
                // An existing target is removed together with every plain file in its folder
                // (subfolders are kept), so the share folder holds only the new copy afterwards.
                if (file.exists()) {
                    file.delete();
                    deleteFilesInDir(file.getParentFile().getAbsolutePath());
                }
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                Logger.e("parent file", "===" + file.getParentFile().getAbsolutePath());
                // Both the ASCII colon and the full-width colon are replaced with '-', e.g. "rec
                // 10:30.mp3" becomes "rec 10-30.mp3" in the same folder, and filePath is
                // reassigned so the returned value points at the renamed file.
                if (file.getName().contains(":") || file.getName().contains("\uff1a")) {
                    String newName = file.getName().replace(":", "-").replace("\uff1a", "-");
                    if (file.exists()) {
                        file.delete();
                    }
                    filePath = file.getParentFile().getAbsolutePath() + File.separator + newName;
                    file = new File(filePath);
                    Logger.e(" file", "===" + file.getAbsolutePath());
                }
                if (!file.exists())
                    file.createNewFile();

                rdfile = new RandomAccessFile(filePath, "rw");
                byte[] buffer = new byte[1444];
                int length;

                while ((length = inStream.read(buffer)) != -1) {
                    rdfile.write(buffer, 0, length);
                }

                rdfile.close();
                inStream.close();
                return filePath;
            }

        } catch (Exception e) {
            Logger.e(TAG, "", e);
        } finally {
            DownLoadIOUtils.closeQuietly(rdfile);
            DownLoadIOUtils.closeQuietly(inStream);
        }
        // Reached when the source is missing or an exception was caught; the path is still
        // returned, so a non-null result alone does not mean the copy was written.
        return filePath;
    }

    /**
     * 如果目录不存在，则创建目录
     */
    public static void createDirIfNotExist(String dirPath) {
        // Creates the folder and any missing parents; the mkdirs result is not checked and any
        // exception is swallowed, so callers learn nothing about failure.
        try {
            File file = new File(dirPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the same File when it already exists or createNewFile does not throw; only an
     * IOException makes the result null.
     */
    public static File createFile(File desFile) {
        if (!desFile.exists()) {
            try {
                desFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                desFile = null;
            }
        }
        return desFile;
    }

    /**
     * Writes a copy of the file into "_copy.mp3" beside it, leaving out a fixed-size leading part,
     * and returns that copy's File (null if the source does not exist).
     */
    public static File cutHalfFile(File file) {
        File tempFile = null;
        InputStream inStream = null;
        RandomAccessFile rdfile = null;

        try {
            if (file.exists()) {
                inStream = new FileInputStream(file.getAbsolutePath());
                String copyPath = file.getParentFile().getAbsolutePath() + File.separator + "_copy.mp3";
                tempFile = new File(copyPath);

                if (!tempFile.getParentFile().exists()) {
                    tempFile.getParentFile().mkdirs();
                }
                if (!tempFile.exists())
                    tempFile.createNewFile();

                // Writing starts at offset 0 after the file is truncated, so no old bytes of a
                // longer existing "_copy.mp3" remain.
                rdfile = new RandomAccessFile(copyPath, "rw");
                rdfile.setLength(0);
                long totalSize = file.getTotalSpace();
                int index = 0;
                byte[] buffer = new byte[1444];
                int length;

                // index grows by the full buffer size (1444) on each read, and a chunk is written
                // only once index exceeds 225264 before that read; 1444 × 156 = 225264, so reads 0
                // to 156 are skipped and writing starts with read 157, dropping 226708 bytes when
                // every read fills the buffer.
                while ((length = inStream.read(buffer)) != -1) {

                    if (index > 225264) {
                        rdfile.write(buffer, 0, length);
                    }
                    index += buffer.length;

                    Logger.e("index==" + index, "Total" + totalSize);

                }

                rdfile.close();
                inStream.close();
            }

        } catch (Exception e) {
            Logger.e(TAG, "", e);

        } finally {
            DownLoadIOUtils.closeQuietly(rdfile);
            DownLoadIOUtils.closeQuietly(inStream);
        }

        return tempFile;
    }


    /**
     * Recursively deletes a file or folder tree, children before the folder itself; delete results
     * are ignored, so a failed child leaves its folder in place without any signal.
     */
    public static void delete(File f) {
        if (f.isFile()) {
            f.delete();
            return;
        }
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            if (files == null || files.length == 0) {
                f.delete();
                return;
            }

            for (int i = 0; i < files.length; i++) {
                delete(files[i]);
            }
            f.delete();
        }
    }


    /**
     * 根据文件名称，得到文件后缀名
     *
     * @param filename 文件名
     * @return 后缀名
     */
    public static String suffix(String filename) {
        // Text after the last dot, e.g. "a.b.mp3" gives "mp3", "name." gives "", and a name with
        // no dot gives null.
        int dot = filename.lastIndexOf(".");
        return dot == -1 ? null : filename.substring(dot + 1);
    }


    /**
     * 删除目录（文件夹）以及目录下的文件
     *
     * @param sPath 被删除目录的文件路径
     * @return 目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            // The separator is added before building the File, so "dir" and "dir/" are handled
            // alike.
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        int length = 0;
        if (files != null) {
            length = files.length;
        }
        // Any entry that is not a plain file is passed back into deleteDirectory; if it is not a
        // directory either, that call returns false and the whole delete stops at that point.
        for (int i = 0; i < length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } //删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        // After the first failed child the loop breaks, leaving the rest of the tree and this
        // folder in place, and false is returned.
        if (!flag) {
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same recursive delete as deleteDirectory but using the public deleteFile2, and entries that
     * are neither files nor directories are skipped rather than ending the delete.
     */
    public static boolean deleteDirectory2(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        int length = files == null ? 0 : files.length;
        for (int i = 0; i < length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile2(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } //删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory2(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除目录下最后修改时间距今超过 expiredMills 毫秒的文件及文件夹
     */
    public static void deleteExpiredMillsFolders(long expiredMills, File dir) {
        // Deletes each direct child of dir whose last-modified time is more than expiredMills away
        // from now; e.g. with expiredMills of 86400000, anything modified over a day ago goes.
        File[] files = dir.listFiles();
        if (files != null && files.length != 0) {
            for (File f : files) {
                long lastModified = f.lastModified();
                // Math.abs also treats timestamps that lie in the future by more than expiredMills
                // as expired, e.g. after the clock has been set back.
                if (Math.abs(System.currentTimeMillis() - lastModified) > expiredMills) {
                    // With deleteThisPath true, files are removed and folders are emptied
                    // recursively; a folder itself is removed only if nothing remains in it.
                    deleteFolderFile(f.getAbsolutePath(), true);
                }
            }
        }
    }




    /**
     * Status constants for moving files; FILE_EXIST and OTHER_ERROR are positive while FAILED is
     * -1.
     */
    public interface FILE_MOVE {
        int SUCCESS = 0;
        int FAILED = -1;
        int FILE_EXIST = 1;
        int OTHER_ERROR = 2;
    }

    /**
     * 私有函数，删除文件
     *
     * @param sPath 被删除文件的文件名
     * @return 如果文件删除成功，则返回true，否则返回false
     */
    private static boolean deleteFile(String sPath) {
        // Returns false for a null path, a missing path, a directory, or when delete fails or
        // throws.
        boolean flag = false;
        if (sPath == null) {
            Logger.d(TAG, "filePath is null");
            return false;
        }
        try {
            File file = new File(sPath);
            if (file.exists() && file.isFile()) {
                flag = file.delete();
            }
        } catch (Exception e) {
            Logger.e("", "", e);
        }
        return flag;
    }

    /**
     * 删除单个文件
     *
     * @param sPath 被删除文件的文件名
     * @return 如果文件删除成功，则返回true，否则返回false
     */
    public static boolean deleteFile2(String sPath) {
        // No null check here, so a null path makes the File constructor throw; a directory path
        // returns false without deleting anything.
        boolean flag = false;
        File file = new File(sPath);
        //路径为存在的文件则进行删除
        if (file.exists() && file.isFile() && file.delete()) {
            flag = true;
        }
        return flag;
    }

    /**
     * 根据文件夹或文件路径删除文件夹或文件
     */
    public static boolean deleteFileFromPath(String sourceFilePath) {
        // Returns true for a null path, a missing path and after a delete attempt whose own result
        // is ignored; false only when an exception escapes the delete helpers.
        boolean flag = true;
        if (sourceFilePath == null) {
            Logger.d(TAG, "sourceFilePath is null");
            return true;
        }

        try {
            File sourceFile = new File(sourceFilePath);
            if (sourceFile.exists()) {
                if (sourceFile.isDirectory()) {
                    deleteDirectory(sourceFilePath);
                } else {
                    deleteFile(sourceFilePath);
                }
            }

        } catch (Exception e) {
            flag = false;
            Logger.e(TAG, "", e);
        }

        return flag;
    }


    /**
     * 删除文件夹下面的所有文件，注意，如果有目录，则不删除
     */
    public static boolean deleteFilesInDir(String dirPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!dirPath.endsWith(File.separator)) {
            // Removes only the plain files directly inside the folder; returns false if the folder
            // is missing or a file cannot be deleted, in which case the remaining files are left
            // untouched.
            dirPath = dirPath + File.separator;
        }
        boolean flag = true;
        File dirFile = new File(dirPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        //删除文件夹下的所有文件
        File[] files = dirFile.listFiles();
        int length = 0;
        if (files != null) {
            length = files.length;
        }
        for (int i = 0; i < length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }

        return true;
    }

    /**
     * 以 utf-8 读取文件的全部内容
     */
    public static String readString(String fileName) {
        // A maxSize of 0 means no size cap in the two-argument overload, so the whole file is
        // read.
        return readString(fileName, 0);

    }

    /**
     * Reads the file line by line as UTF-8; see the two-argument readFile for how line endings are
     * rebuilt.
     */
    public static String readFile(String fileName) {
        return readFile(fileName, "utf-8");
    }

    /**
     * Overwrites filePath with fileByte, first creating the folder part before the last '/'; if
     * the path has no '/', the substring call throws, the exception is printed and nothing is
     * written.
     */
    public static void saveFile(byte[] fileByte, String filePath) {

        FileOutputStream fout = null;
        BufferedOutputStream out = null;
        try {
            System.out.println(filePath.substring(0, filePath.lastIndexOf("/")));
            // The folder path keeps the trailing '/', which is then mapped to File.separator.
            File pathF = new File(filePath.substring(0, filePath.lastIndexOf("/") + 1).replace("/", File.separator));
            if (!pathF.exists()) {
                pathF.mkdirs();
            }
            File file = new File(filePath);
            fout = new FileOutputStream(file);
            out = new BufferedOutputStream(fout);
            out.write(fileByte, 0, fileByte.length);

            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null)

                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (fout != null)
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

    }

    /**
     * 把InputStream保存为文件
     *
     * @param ins      需要保存的inputstream
     * @param filepath 保存的文件路径
     * @return 文件长度，失败返回-1
     */
    public static long save(InputStream ins, String filepath) {
        // Copies the stream into filepath in 8091-byte chunks and returns the resulting file
        // length, or -1 on an IOException, after which any partly written file is deleted.
        File file = new File(filepath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream os = null;
        try {
            file.createNewFile();
            os = new FileOutputStream(file);
            byte[] buffer = new byte[8091];
            int len;
            while ((len = ins.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return file.length();
        } catch (IOException e) {
            if (file.exists()) {
                file.delete();
            }
            Logger.printStackTrace(e);
        } finally {
            try {
                // The caller's stream is closed here in every case, so it cannot be reused after
                // this call.
                ins.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return -1;
    }

    /**
     * Uses the first dot of the last URL segment, e.g. ".../a.tar.gz" gives "a"; a name with no
     * dot gives "".
     */
    public static String getFileBasename(String url) {
        String name = getNameFromUrl(url);
        int index = name.indexOf('.');
        if (index == -1) {
            return "";
        } else {
            return name.substring(0, index);
        }
    }

    /**
     * Text after the first dot of the last URL segment, e.g. ".../a.tar.gz" gives "tar.gz"; "png"
     * is returned when there is no dot.
     */
    public static String getFileSuffix(String url) {
        String name = getNameFromUrl(url);
        int index = name.indexOf('.');
        if (index == -1) {
            return "png";
        } else {
            return name.substring(index + 1);  //扩展名
        }
    }

    /**
     * Cuts the URL at the first "?token" and returns the last '/'-separated segment of what
     * remains, e.g. ".../a.png?token=x" gives "a.png".
     */
    public static String getFileNameFromUrl(String url) {

        return getFileNameHandExtension(url.contains("?token") ? url.substring(0, url.indexOf("?token")) : url);
    }

    /**
     * Produces the same result as getFileNameFromUrl for any input.
     */
    public static String getImageNameFromUrl(String url) {
        String token = "?token";

        return getFileNameHandExtension(url.contains(token) ? url.substring(0, url.indexOf(token)) : url);

    }

    /**
     * 获取URL地址最后/后面的文件名称
     */
    public static String getNameFromUrl(String url) {
        // Empty or null input gives "", and a string with no '/' is returned whole.
        if (TextUtils.isEmpty(url))
            return "";

        return url.contains("/") ? url.substring(url.lastIndexOf("/") + 1) : url;
    }

    /**
     * 是否有文件拓展名
     *
     * @param fileName
     * @return
     */
    public static boolean hasExtentsion(String fileName) {
        // True only when a dot exists and is not the last character, e.g. "a." is false while ".b"
        // is true.
        int dotPos = fileName.lastIndexOf('.');
        if (dotPos > -1 && dotPos < (fileName.length() - 1)) {
            return true;
        }
        return false;
    }

    /**
     * 后去文件的 拓展名
     *
     * @param fileName
     * @return String
     */
    public static String getExtensionName(String fileName) {
        // Never returns null: null, empty, dot-less and trailing-dot names all yield "".
        String extName = "";
        if ((fileName != null) && (fileName.length() > 0)) {
            int dot = fileName.lastIndexOf('.');
            if ((dot > -1) && (dot < (fileName.length() - 1))) {
                extName = fileName.substring(dot + 1);
            }
        }
        return extName;
    }

    /**
     * 获取文件的 文件名来替代 后缀的 名称
     *
     * @param fullName
     * @return
     */
    public static String getFileNameHandExtension(String fullName) {
        // Fixed placeholder strings are returned for empty input and for input without '/';
        // otherwise the text after the last '/' is returned with its extension kept.
        if (TextUtils.isEmpty(fullName)) {
            return "未知路径";
        }
        int spos = fullName.lastIndexOf("/");
        int epos = fullName.length();

        // epos is the string length and never -1, so only a missing '/' reaches this branch.
        if (spos == -1 || epos == -1)
            return "未知文件";

        return fullName.substring(spos + 1, epos);
    }

    /**
     * Cuts at the last dot, e.g. "a.b.c" gives "a.b"; null, empty and dot-less names come back
     * unchanged.
     */
    public static String getFileNameNoEx(String filename) {

        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * 从路径中提取媒体文件名，找不到时返回原字符串
     */
    public static String getFilename(String filename) {
        // The pattern is compiled on each call; it looks for letters, digits, '_' or '-' followed
        // by a dot and one of the listed extensions.
        Pattern pattern = Pattern.compile("[a-zA-Z0-9_-]+[\\.](" + FILE_SUFFIX + ")");
        String name = filename.substring(filename.lastIndexOf("/") + 1);
        String result = filename;
        Matcher matcher = pattern.matcher(name);
        // The last match wins and nothing anchors the end, e.g. "/x/a b.mp3" gives "b.mp3" and
        // "/x/clip.mp4.bak" gives "clip.mp4"; with no match the full input, path included, is
        // returned.
        while (matcher.find()) {
            result = matcher.group();
        }
        return result;
    }

    static public String getExternalPath() {
        // Both branches return the external storage directory; the mounted check only chooses
        // toString versus getAbsolutePath.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * True only for an existing directory; null and plain files give false.
     */
    public static boolean isDirExists(String dirPath) {
        boolean exists = false;
        if (null == dirPath) {
            return exists;
        }
        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            exists = true;
        }
        return exists;
    }

    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long 单位为字节
     */
    public static long getFolderSize(File file) {

        // Sums file lengths recursively, e.g. a folder with files of 100 and 200 bytes and a
        // subfolder holding 50 gives 350; a plain File gives its own length.
        long size = 0;
        try {
            if (file.isDirectory()) {
                File[] fileList = file.listFiles();
                // listFiles can return null for an unreadable folder; the resulting exception is
                // caught, and the size summed so far is returned.
                for (int i = 0; i < fileList.length; i++) {
                    // 如果下面还有文件
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            } else {
                size = file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    public static String getFormatSize(long size) {
        // One decimal via String.format, so the separator follows the default locale; e.g. 1536
        // gives "1.5KB" and 1000 gives "1000B".
        if (size >= 1024 * 1024 * 1024) {
            return String.format("%.1f", 1.0f * size / (1024 * 1024 * 1024)) + "GB";
        } else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
            return String.format("%.1f", 1.0f * size / (1024 * 1024)) + "MB";
        } else if (size >= 1024 && size < 1024 * 1024) {
            return String.format("%.1f", 1.0f * size / 1024) + "KB";
        } else {
            return Long.toString(size) + "B";
        }
    }

    /**
     * Walks the tree depth-first; with deleteThisPath false the given folder itself is kept while
     * everything under it is handled.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        try {
            File file = new File(filePath);
            if (file.isDirectory()) {// 处理目录  
                File files[] = file.listFiles();
                for (File f : files) {// 递归调用  
                    deleteFolderFile(f.getAbsolutePath(), true);
                }

            }
            if (deleteThisPath) {
                // A folder is removed only once it is empty after its children were processed, so
                // a child that could not be deleted keeps its parent folders.
                if (!file.isDirectory()) {// 如果是文件，删除
                    file.delete();
                } else {// 目录
                    if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除  
                        file.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses 1024-based steps and one decimal, e.g. 1536 gives "1.5KB" and 500 gives "500.0B"; zero
     * short-circuits to "0B".
     */
    public static String formatSize(long fileS) {//
        DecimalFormat df = new DecimalFormat("0.0");
        String fileSizeString = "";
        String wrongSize = "0B";
        if (fileS == 0) {
            return wrongSize;
        }
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Whole values drop the decimals and others keep two, e.g. 2048 gives "2KB" and 1536 gives
     * "1.50KB"; bytes are always shown as an integer.
     */
    public static String formatSize2(long fileS) {//
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString = "";
        String wrongSize = "0B";
        if (fileS == 0) {
            return wrongSize;
        }
        if (fileS < 1024) {
            fileSizeString = (int) fileS + "B";
        } else if (fileS < 1048576) {
            int kb = (int) (1.0 * fileS / 1024);

            double requestSize = 1.0 * fileS / 1024;
            if (requestSize == kb)
                fileSizeString = kb + "KB";
            else
                fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {

            int mb = (int) (1.0 * fileS / 1048576);
            double requestSize = 1.0 * fileS / 1048576;
            if (requestSize == mb)
                fileSizeString = mb + "MB";
            else
                fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            int gb = (int) (1.0 * fileS / 1073741824);
            double requestSize = 1.0 * fileS / 1073741824;
            if (requestSize == gb)
                fileSizeString = gb + "GB";
            else
                fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 文件大小（单位：MB或KB）
     *
     * @param fileSize 大小（byte）
     * @return
     */
    public static String formatSizeMBKB(long fileSize) {
        // Caps at MB, so large sizes stay in MB, e.g. 2 GiB gives "2048.0MB"; zero gives "0MB"
        // rather than "0B".
        DecimalFormat df = new DecimalFormat("0.0");
        String fileSizeString = "";
        if (fileSize == 0) {
            return "0MB";
        }
        if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        } else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize / 1024) + "KB";
        } else {
            fileSizeString = df.format((double) fileSize / 1048576) + "MB";
        }
        return fileSizeString;
    }

    /**
     * Uses float division and the "####0.0" pattern, e.g. 1536 gives "1.5KB"; sizes of 1 TiB or
     * more return "size: error".
     */
    public static String getDataSize(long size) {
        DecimalFormat sf = new DecimalFormat("####0.0");
        if (size < 1024) {//bytes
            return size + "B";
        }
        if (size < 1024 * 1024) { //KB
            return sf.format(size / 1024f) + "KB";
        }
        if (size < 1024 * 1024 * 1024) { //MB
            return sf.format(size / 1024f / 1024f) + "MB";
        }
        // The 1024L literal forces long arithmetic; with plain ints the product 2^40 would
        // overflow to 0.
        if (size < 1024L * 1024 * 1024 * 1024) {
            return sf.format(size / 1024f / 1024f / 1024F) + "GB";
        }
        return "size: error";
    }

    /**
     * Prefers a "hwl" folder under external storage when it is mounted, otherwise under the app's
     * internal files folder; the folder is not created here.
     */
    public static String getSdkRootDir(Context context) {
        String cachePath;
        if (checkSDCardAvailable()) {
            cachePath = Environment.getExternalStorageDirectory() + File.separator + "hwl";
        } else {
            cachePath = context.getFilesDir().getAbsolutePath() + File.separator + "hwl";
        }
        return cachePath;
    }

    /**
     * Chains each name as a child of the previous File, e.g. getFile(dir, "a", "b") gives dir/a/b;
     * with no names the directory itself is returned.
     */
    public static File getFile(File directory, String... names) {
        Objects.requireNonNull(directory, "directory must not be null");
        Objects.requireNonNull(names, "names must not be null");
        File file = directory;
        for (String name : names) {
            file = new File(file, name);
        }
        return file;
    }

    /**
     * Uses the app's external cache when storage is mounted or not removable, falling back to the
     * internal cache when getExternalCacheDir returns null.
     */
    public static String getDiskCacheDir(Context context) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            cachePath = externalCacheDir != null ? externalCacheDir.getPath() : context.getCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    public static boolean checkSDCardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Reads up to maxSize bytes when maxSize is positive, otherwise the available() count, in a
     * single read, and decodes them as UTF-8; returns null if the file cannot be opened or read.
     */
    public static String readString(String filePath, int maxSize) {
        String content = null;
        FileInputStream fis = null;
        try {
            File file = new File(filePath);
            fis = new FileInputStream(file);
            int lenght = fis.available();
            // e.g. a 10000-byte file with maxSize 4096 yields the first 4096 bytes, which may cut
            // a multi-byte UTF-8 character in two.
            byte[] buffer = new byte[(lenght > maxSize && maxSize > 0) ? maxSize : lenght];
            fis.read(buffer);
            content = new String(buffer, "utf-8");
        } catch (IOException e) {
            Logger.d(TAG, "load file failed. " + filePath);
        }
        if (fis != null) {
            try {
                fis.close();
            } catch (IOException e) {
                Logger.d(TAG, "", e);
            }
        }
        return content;

    }

    /**
     * Streams the file through MD5 in 1 KB chunks, so large files are never held in memory whole.
     */
    public static String getFileHash(String path) {
        String result = "";
        FileInputStream fis = null;
        try {
            if (!StringUtil.isEmpty(path)) {
                File file = new File(path);
                fis = new FileInputStream(file);
                MessageDigest md = MessageDigest.getInstance("MD5");
                int n = 0;
                byte[] buffer = new byte[1024];
                while (n != -1) {
                    n = fis.read(buffer, 0, buffer.length);
                    if (n != -1) {
                        md.update(buffer, 0, n);
                    }
                }
                // The digest is padded with zeros to 32 hex digits.
                // Returns "" for an empty path or on any failure.
                BigInteger bi = new BigInteger(1, md.digest());
                result = String.format("%032x", bi);
                Logger.d(TAG, result);
            }
        } catch (FileNotFoundException e) {
            Logger.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Logger.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DownLoadIOUtils.closeQuietly(fis);
        }
        return result;
    }

    /**
     * 读取文件的全部字节，失败返回null
     */
    public static byte[] getFileBytes(String filePath) {
        // Sizes the array from file.length() cast to int and fills it with one read call; any
        // exception, including a missing file, gives null.
        try {
            File file = new File(filePath);
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream fis = new FileInputStream(file);
            try {
                fis.read(bytes);
            } finally {
                DownLoadIOUtils.closeQuietly(fis);
            }
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Requires a regular file; a directory at the path gives false, unlike isFileExist.
     */
    public static boolean isFileExists(String fileName) {

        if (StringUtil.isEmpty(fileName)) {
            return false;
        }
        File f = new File(fileName);
        if (f.exists() && f.isFile()) {
            return true;
        }
        return false;
    }

    /**
     * True for any existing path, directory included; empty input or an exception gives false.
     */
    public static boolean isFileExist(String path) {
        if (TextUtils.isEmpty(path))
            return false;

        boolean result;
        try {
            File file = new File(path);
            result = file.exists();
        } catch (Exception e) {
            return false;
        }

        if (result)
            return true;
        return false;

    }

    /**
     * Takes an extension, not a full URL; matching is case-sensitive, so "JPG" falls to PNG, and a
     * null argument makes the switch throw.
     */
    public static Bitmap.CompressFormat format(String url) {

        switch (url) {
            case "png":
                return Bitmap.CompressFormat.PNG;
            case "jpg":
            case "jpeg":
                return Bitmap.CompressFormat.JPEG;
            default:
                return Bitmap.CompressFormat.PNG;
        }
    }

    /**
     * 读取文件
     */
    public static String readFile(String url, String format) {

        // Reads with the given charset name; an unknown charset, a missing file or any other
        // exception is logged and gives null.
        Logger.d("开始读取文件:{}", url);

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis, format));
            StringBuffer sBuffer = new StringBuffer();
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {

                // Every line, the last included, gets "\n", so "\r\n" endings become "\n" and a
                // file without a final newline gains one.
                sBuffer.append(line + "\n");

            }
            bufferedReader.close();
            String content = sBuffer.toString();

            // The whole content is written to the debug log, so large files produce large log
            // entries.
            Logger.d(TAG, "readFile() filePath = " + url + ", content = " + content);
            return content;
        } catch (Exception e) {
            Logger.e("读取文件失败：", e.toString());
        } finally {
            DownLoadIOUtils.closeQuietly(fis);
        }
        return null;
    }

    /**
     * Reads back the file that writeYunxinLog appends to; an empty list is returned when it does
     * not exist.
     */
    public static List<String> readYunxinLog() {
        return readFileByLines(SAVE_LOG_DIR + File.separator + LOG_FILE_NAME);
    }
        
    /**
     * FileReader decodes with the platform default charset; on failure the list holds whatever
     * lines were read before it.
     */
    public static List<String> readFileByLines(String fileName) {
        List<String> list = new ArrayList<>();
        File file = new File(fileName);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                list.add(tempString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e1) {
                }
            }
        }
        return list;
    }

    /**
     * Shared by writeYunxinLog and readYunxinLog so both use the same file under SAVE_LOG_DIR.
     */
    private static final String LOG_FILE_NAME = "yunxinlog.txt";

    public static void writeYunxinLog(String log) {
        writeContentToFile(SAVE_LOG_DIR, LOG_FILE_NAME, log);
    }

    /**
     * 将内容写入到文件中
     * @param dirPath  保存日志目录
     * @param fileName 文件名称
     * @param content  写入的内容
     */
    public static void writeContentToFile(String dirPath, String fileName, String content) {
        // Appends one entry, first deleting the file once it reaches 2 MiB (2097152 bytes), so the
        // log restarts instead of growing without bound.
        createDirIfNotExist(dirPath);
        File file = new File(dirPath, fileName);
        if (file.exists()) {
            if (file.length() >= 2 * 1024 * 1024) { //大于 2M清除数据
                file.delete();
            }
        }

        RandomAccessFile rdfile = null;
        try {
            rdfile = new RandomAccessFile(dirPath + File.separator + fileName, "rw");
            rdfile.seek(rdfile.length());
            // Each entry is preceded by "\r\n", so a new file starts with a blank line; content is
            // encoded in the platform default charset.
            String newLine = "\r\n";
            rdfile.write(newLine.getBytes());
            rdfile.write(content.getBytes());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rdfile != null) {
                try {
                    rdfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    /**
     * Copies a file, or a folder tree recursively; the source must exist and be both readable and
     * writable, otherwise nothing happens and no result is reported.
     */
    public static void copyFile(File srcFile, File destFile) {
        if (srcFile == null || !srcFile.exists() || !srcFile.canRead() || !srcFile.canWrite()) return;
        if (destFile == null) return;
        if (!srcFile.isDirectory()) {
            if (!destFile.exists()) {
                destFile = createFile(destFile);

            }
            if (null == destFile)
                return;
            FileChannel filein = null;
            FileChannel fileout = null;
            try{
                filein = new FileInputStream(srcFile).getChannel();
                // FileOutputStream truncates the destination, and a single transferFrom call
                // copies up to the source size.
                fileout = new FileOutputStream(destFile).getChannel();
                fileout.transferFrom(filein, 0, filein.size());
            }  catch (IOException ignore) {
                Logger.e(TAG, ignore.getMessage());
                ignore.printStackTrace();
            }finally {
                try{

                    if (null != filein) filein.close();
                    if (null != fileout) fileout.close();
                }catch (IOException ignore){
                    Logger.e(TAG, ignore.getMessage());
                    ignore.printStackTrace();
                }

            }
        }
        // A plain file returns here after its copy; only folders continue to the recursive part.
        if (!srcFile.isDirectory()) return;
        // mkdirs returns false when the directory already exists, so a directory copy also
        // proceeds into an existing destination; only one that cannot be made ends it.
        if ((!destFile.mkdirs()) && !destFile.isDirectory()) return;
        File[] files = srcFile.listFiles();
        if (null == files) return;
        // An empty source folder still leaves the destination folder created before returning.
        if (files.length == 0) return;
        for (int i = 0; i < files.length; ++i)
            copyFile(files[i], new File(destFile, files[i].getName()));
    }

    /**
     * 文件重命名
     *
     * @param fileInfo 需要重命名的文件
     * @param newName  新名称
     * @return 0,成功; -1，源文件不存在; -2，新名已经存在; -3，文件列表为空; -4，文件重命名失败; -5, 目录重命名失败
     */
    public static int renameAll(FileInfo fileInfo, String newName) {
        // A null FileInfo maps to the source-not-exist code; otherwise collision checking is
        // always on.
        if (null == fileInfo)
            return RENAME_ALL_SRC_FILE_NOT_EXIST;

        return renameAll(fileInfo.getFilePath(), newName, true);
    }

    /**
     * 文件重命名
     *
     * @param filePath        需要重命名文件的地址
     * @param newFilename     新的文件名称（不含扩展名）
     * @param isCheckCollision 是否检测新文件名称是否已经存在 true,则检测新文件名称已经存在了，直接返回提示新文件已经存在的提示;
     *                         false,则不管新文件名称是否存在，直接进入重命名程序
     * @return 0,成功; -1，源文件不存在; -2，新名已经存在; -3，文件列表为空; -4，文件重命名失败; -5, 目录重命名失败
     */
    public static int renameAll(String filePath, String newFilename, boolean isCheckCollision) {
        // Expects a file inside a folder that shares its base name, e.g. /rec/abc/abc.aac with
        // newFilename "memo" gives /rec/memo/memo.aac plus any other renamed siblings.
        Logger.d(TAG, "renameAll() filepath = " + filePath + ", newFilename = " + newFilename + ", isCheckFolder = " + isCheckCollision);
        boolean isAACFile = filePath.endsWith(".aac");
        File inputFile = new File(filePath);
        if (!inputFile.exists()) return RENAME_ALL_SRC_FILE_NOT_EXIST;

        //待重命名文件去掉扩展名后的名称
        String md5extension = inputFile.getName();
        // The base name is cut at the first dot, so "abc.v2.aac" gives "abc".
        int dotIndex = md5extension.indexOf(".");
        if (dotIndex != -1) {
            md5extension = md5extension.substring(0, dotIndex);
        }

        //父目录
        File parentDir = inputFile.getParentFile();

        //父目录的上级目录
        File parentDirParent = parentDir.getParentFile();
        if (parentDirParent == null) return RENAME_ALL_FILE_NULL;

        //上级目录下的文件集合
        File[] fileList = parentDirParent.listFiles();
        if (fileList == null) return RENAME_ALL_FILE_NULL;

        // Only folders next to the parent folder are compared with newFilename, since the parent
        // folder is what gets renamed last.
        if (isCheckCollision) {
            for (File file : fileList) {
                if (file.isDirectory() && file.getName().equals(newFilename)) {
                    return RENAME_ALL_NEW_NAME_FILE_EXIST;
                }
            }
        }

        int renamed = -1;

        File[] subFileList = parentDir.listFiles();
        if (subFileList == null) return RENAME_ALL_FILE_NULL;
        //重命名父目录下包含原名称的文件，aac 文件跳过 .jpg 文件
        for (File subFile : subFileList) {
            String fileName = subFile.getName();
            Logger.d(TAG, "renameAll() subFilename = " + fileName);
            if (isAACFile && (fileName.endsWith(".jpg"))) {
                continue;
            } else {
                if (fileName.contains(md5extension)) {
                    fileName = fileName.replaceFirst(md5extension, newFilename);
                    // renamed holds only the outcome of the most recent rename, so the result
                    // depends on the last matching entry, and no matching entry at all yields the
                    // file-rename error.
                    renamed = subFile.renameTo(new File(parentDir, fileName)) ? 1 : -1;
                }
            }
        }
        if (renamed == -1) {
            return RENAME_ALL_FILE_RE_NAME_ERROR;
        }

        //重命名父目录
        String newParentDirName = parentDir.getName().replaceFirst(md5extension, newFilename);
        File newParentFile = new File(parentDir.getParentFile(), newParentDirName);
        if (!parentDir.renameTo(newParentFile)) {
            return RENAME_ALL_DIR_RE_NAME_ERROR;
        }
        return RENAME_ALL_SUCCESS;
    }


    /**
     * 文件重命名
     *
     * @param path       文件目录
     * @param oldname  原来的文件名
     * @param newname 新文件名
     */
    public static boolean rename(String path, String oldname, String newname) {
        // Both names are resolved inside path; false means renameTo failed or threw.
        boolean result;
        try {
            result = new File(path, oldname).renameTo(new File(path, newname));
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 文件重命名
     *
     * @param oldFilePath 原来的文件地址
     * @param newFilePath 新文件地址
     */
    public static boolean rename(String oldFilePath, String newFilePath) {
        boolean result;
        try {
            result = new File(oldFilePath).renameTo(new File(newFilePath));
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns false for a missing path; otherwise the file or the whole folder tree is deleted and
     * that helper's result is returned.
     */
    public static boolean delete(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return deleteFile2(filePath);
        } else {
            return deleteDirectory2(filePath);
        }
    }

    /**
     * 获取文件大小
     * @param filepath
     * @return
     */
    public static int getFileLength(String filepath) {
        // A null path gives 0, the same value as an empty or missing file.
        if (filepath == null) {
            return 0;
        }
        return getFileLength(new File(filepath));

    }

    public static int getFileLength(File file) {
        RandomAccessFile raf = null;
        if (file == null) {
            return 0;
        }
        if(!file.exists()){
            return 0;
        }
        int fileLength = 0;
        try {

            raf = new RandomAccessFile(file, "r");
            // The long length is cast to int; missing files and I/O errors return 0.
            fileLength = (int) raf.length();

            Logger.e("文件 lenght---", "---" + fileLength);

        } catch (IOException e) {
            Logger.e(TAG, "--", e);
        }
        if (raf != null) {
            try {
                raf.close();
            } catch (IOException e) {
                Logger.d(TAG, "", e);
            }
        }
        return fileLength;
    }

    /**
     * Appends str as UTF-8, or replaces the content when clearBeforeWrite is true, and returns the
     * new file length in bytes; e.g. "abc" added to a 10-byte file gives 13, or 3 when cleared.
     */
    public static int writeString(String fileName, String str, boolean clearBeforeWrite) {
        Logger.d(TAG, "writeString fileName: " + fileName + ", text: " + str);
        if (TextUtils.isEmpty(fileName))
            return 0;
        if (str == null) {
            return 0;
        }
        RandomAccessFile raf = null;
        try {
            File file = new File(fileName);
            // A bare name such as "log.txt" has no parent, so nothing is written and 0 is
            // returned.
            if (file.getParent() == null) {
                return 0;
            }
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            raf = new RandomAccessFile(file, "rw");
            if (clearBeforeWrite) {
                raf.setLength(0);
            }
            raf.seek(raf.length());
            raf.write(str.getBytes("utf-8"));

            return (int) raf.length();
        } catch (IOException e) {
            Logger.d(TAG, "", e);
        }finally {
            if (raf != null) {
                try {
                    // The finally block syncs to storage before closing, which runs after the
                    // length has already been taken for the return value.
                    raf.getFD().sync();
                    raf.close();
                } catch (IOException e) {
                    Logger.d(TAG, "", e);
                }
            }
        }

        return 0;
    }

    /**
     * Cuts removeLength bytes off the end and then appends str as UTF-8, returning the new length;
     * e.g. a 13-byte file with removeLength 3 and str "xy" ends at 12 bytes. str must not be null,
     * since only IOException is caught.
     */
    public static int writeString(String fileName, String str, int removeLength) {
        if (TextUtils.isEmpty(fileName))
            return 0;

        RandomAccessFile raf = null;
        try {
            File file = new File(fileName);
            if (file.getParent() == null) {
                return 0;
            }
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            raf = new RandomAccessFile(file, "rw");
            raf.setLength(raf.length() - removeLength);
            raf.seek(raf.length());
            raf.write(str.getBytes("utf-8"));

            return (int) raf.length();
        } catch (IOException e) {
            Logger.d(TAG, "", e);
        }finally {
            if (raf != null) {
                try {
                    raf.getFD().sync();
                    raf.close();
                } catch (IOException e) {
                    Logger.d(TAG, "", e);
                }
            }
        }
        return 0;
    }

    // 是否有父目录
    public static boolean parentDirExists(File file) {
        // The file must have a parent path, because getParentFile returns null for a bare name and
        // the exists call would then throw.
        return file.getParentFile().exists();
    }
}
