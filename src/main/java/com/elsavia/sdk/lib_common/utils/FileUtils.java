/*
 * Static helpers for file work on Android: MD5 hashing of strings and files, copying, appending,
 * deleting, renaming, reading and writing files, and turning byte counts into readable sizes. The
 * class keeps no mutable state, and each method opens and closes its own streams. Checked I/O
 * errors are caught inside the methods and reported as a return value (false, null, 0, "" or a
 * RENAME_ALL code) and logged through DebugLog. Several helpers build on others: deleteDirectory
 * recurses through deleteFile, shareCopy clears old files with deleteFilesInDir, copyFile(File,
 * File) uses createFile and recurses into folders, and the short read and renameAll overloads
 * delegate to their fuller versions.
 */
package com.elsavia.sdk.lib_common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.sdk.lib_app.dadb.domain.FileInfo;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.lib_common.utils.string.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtils {
    public static final String TAG = "Record_FileUtils";
    /**
     * Return codes of renameAll(String, String, boolean): zero is success and each negative value
     * names the step at which the rename stopped.
     */
    public static int RENAME_ALL_SUCCESS = 0;
    public static int RENAME_ALL_SRC_FILE_NOT_EXIST = -1;
    public static int RENAME_ALL_NEW_NAME_FILE_EXIST = -2;
    public static int RENAME_ALL_FILE_NULL = -3;
    public static int RENAME_ALL_FILE_RE_NAME_ERROR = -4;
    public static int RENAME_ALL_DIR_RE_NAME_ERROR = -5;


    /**
     * 文件移动结果
     */
    public interface FILE_MOVE {
        /**
         * 移动成功
         */
        int SUCCESS = 0;
        /**
         * 移动失败
         */
        int FAILED = -1;

        /**
         * 文件已存在
         */
        int FILE_EXIST = 1;

        /**
         * 其他错误
         */
        int OTHER_ERROR = 2;
    }

    /**
     * Hashes the string's bytes in the platform default charset with MD5 and returns 32 lowercase
     * hex digits, or null for null or empty input. BigInteger drops leading zero digits, so a
     * digest whose first byte is 0x0a prints as 31 characters and the loop below pads it back to
     * 32.
     */
    public static String MD51(String md5) {
        if (md5 == null || md5.length() == 0) {
            return null;
        }

        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(md5.getBytes());
            byte[] bytes = messageDigest.digest();
            BigInteger bigInteger = new BigInteger(1, bytes);

            // 16进制数字
            String string = bigInteger.toString(16);
            // 如果生成数字未满32位，需要前面补0
            while (string.length() < 32) {
                string = "0" + string;
            }
            return string;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 复制assets文件夹中的文件到指定的路径
     *
     * @param context
     * @param dest
     * @param sourceFileName
     * @return
     */
    public static boolean copyAssetFile(final Context context, final String dest, final String sourceFileName) {
        DebugLog.d(TAG, "desc file = " + dest + ", asset file = " + sourceFileName);
        boolean flag = true;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        // Reads the whole asset in one read sized by available() and writes it to dest, replacing
        // any file there. The parent folder of dest must already exist because nothing here
        // creates it. flag turns false on a failed copy or a failed close. The closes run after
        // the try, so both streams are released even when the copy fails.
        try {
            inputStream = context.getAssets().open(sourceFileName);
            int lenght = inputStream.available();
            byte[] buffer = new byte[lenght];
            inputStream.read(buffer);
            outputStream = new FileOutputStream(dest);
            outputStream.write(buffer, 0, lenght);
        } catch (IOException e) {
            DebugLog.e("", "", e);
            flag = false;
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                DebugLog.e("", "", e);
                flag = false;
            }
        }

        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                DebugLog.e("", "", e);
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 删除指定路径的文件
     *
     * @param path
     * @return
     */
    public static boolean deleteFile(final String path) {
        // Only an existing regular file is removed. A directory, a missing path or an exception
        // all give false, so callers can't tell an absent file from one that could not be deleted.
        if (path == null) {
            DebugLog.d(TAG, "filePath is null");
            return false;
        }

        try {
            File file = new File(path);
            if (file != null && file.exists() && file.isFile()) { //文件存在，并且是文件才删除
                return file.delete();
            }
        } catch (Exception e) {
            DebugLog.e("", "", e);
        }
        return false;
    }

    /**
     * 删除指定目录下的所有文件
     * 注意：该方法仅删除指定目录下的所有文件，不包括递归子目录中的文件
     *
     * @param path
     * @return
     */
    public static boolean deleteFilesInDir(final String path) {
        // path must be non-null. Returns false when it is not an existing directory.
        String newPath = path;
        if (!newPath.endsWith(File.separator)) {
            newPath = newPath + File.separator;
        }

        File dirFileOfDelDir = new File(newPath);
        if (!dirFileOfDelDir.exists() || !dirFileOfDelDir.isDirectory()) {
            return false;
        }

        boolean isSuccess = true;
        File[] files = dirFileOfDelDir.listFiles();
        int fileNum = 0;
        if (files != null) {
            fileNum = files.length;
        }
        // Subdirectories are skipped. The first file that fails to delete ends the loop with false
        // and leaves the remaining files in place. An empty folder, or one that listFiles returns
        // null for, gives true.
        for (int i = 0; i < fileNum; i++) {
            if (files[i].isFile()) {
                isSuccess = deleteFile(files[i].getAbsolutePath());
                if (!isSuccess) {
                    break;
                }
            }
        }
        return isSuccess;
    }

    /**
     * 删除指定目录下的所有文件以及指定目录本身
     * 注意：该方法递归删除指定目录
     *
     * @param path
     * @return
     */
    public static boolean deleteDirectory(final String path) {
        String newPath = path;
        if (!newPath.endsWith(File.separator)) {
            newPath = newPath + File.separator;
        }
        File dirFileOFDelDir = new File(newPath);
        if (!dirFileOFDelDir.exists() || !dirFileOFDelDir.isDirectory()) {
            return false;
        }

        boolean isSuccess = true;
        File[] files = dirFileOFDelDir.listFiles();
        int fileNum = 0;
        if (files != null) {
            fileNum = files.length;
        }
        // The walk is depth-first: each entry that is not a plain file is treated as a folder and
        // removed by recursion. The first failure aborts the walk, so a partly deleted tree can
        // remain.
        for (int i = 0; i < fileNum; i++) {
            if (files[i].isFile()) {
                isSuccess = deleteFile(files[i].getAbsolutePath());
                if (!isSuccess) {
                    break;
                }
            } else {
                isSuccess = deleteDirectory(files[i].getAbsolutePath());
                if (!isSuccess) {
                    break;
                }
            }
        }

        if (!isSuccess) {
            return false;
        }

        // A folder delete succeeds only once the folder is empty, which is why its children are
        // removed first.
        if (dirFileOFDelDir.delete()) {
            return true;
        }
        return false;
    }

    /**
     * 删除指定路径的文件，或者文件夹
     *
     * @param filePath
     * @return
     */
    public static boolean deleteFileFromPath(final String filePath) {
        // A null path counts as nothing to delete and is reported as success.
        if (filePath == null) {
            DebugLog.d(TAG, "sourceFilePath is null");
            return true;
        }

        try {
            File file = new File(filePath);
            // The results of deleteDirectory and deleteFile are ignored, so true only means no
            // exception was raised, not that the path is gone. A missing path also returns true.
            if (file.exists()) {
                if (file.isDirectory()) {
                    deleteDirectory(filePath);
                } else {
                    deleteFile(filePath);
                }
            }
        } catch (Exception e) {
            DebugLog.e(TAG, "", e);
            return false;
        }
        return true;
    }

    /**
     * 写字符到指定文件的指定位置
     *
     * @param path
     * @param content
     * @param clearOld
     * @return
     */
    public static int writeString(String path, String content, boolean clearOld) {
        DebugLog.d(TAG, "writeString fileName: " + path + ", text: " + content);
        // Returns the file's total length in bytes after the write. It returns 0 when path is
        // empty, content is null, the path has no parent folder (a bare name like "a.txt"), or any
        // I/O step fails.
        if (TextUtils.isEmpty(path) || content == null) {
            return 0;
        }

        int fileLength = 0;
        try {
            File saveFile = new File(path);
            if (saveFile.getParent() == null) {
                return 0;
            }
            if (!saveFile.getParentFile().exists()) {
                saveFile.getParentFile().mkdirs();
            }
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }

            RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
            try {
                // With clearOld the file is truncated first, so the result is just the UTF-8
                // length of content. Otherwise content is appended at the end: a 10-byte file plus
                // "abc" returns 13.
                if (clearOld) {
                    file.setLength(0);
                }
                file.seek(file.length());
                file.write(content.getBytes("utf-8"));

                fileLength = (int) file.length();
            } catch (IOException e) {
                // The file is closed before rethrowing, so the outer catch can log and return 0
                // without leaving the handle open.
                IOUtils.closeQuietly(file);
                throw e;
            }
            try {
                // sync forces the bytes to the storage device before close. A failure here is only
                // logged, and the length already computed is still returned.
                file.getFD().sync();
                file.close();
            } catch (IOException e) {
                DebugLog.d(TAG, "", e);
            }
        } catch (IOException e) {
            DebugLog.d(TAG, "", e);
        }
        return fileLength;
    }

    /**
     * 写字符串到文件的指定位置
     *
     * @param fileName
     * @param content
     */
    public static int writeString(String fileName, String content, int offSet) {
        if (TextUtils.isEmpty(fileName)) {
            return 0;
        }

        int fileLength = 0;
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

            RandomAccessFile rFile;
            rFile = new RandomAccessFile(file, "rw");
            // Cuts offSet bytes off the end before appending, so the new text replaces the old
            // tail. For example, a 10-byte file with offSet 2 and content "xy" is cut to 8 bytes
            // and grows back to 10. offSet is expected to lie between 0 and the current length,
            // and content must be non-null.
            rFile.setLength(rFile.length() - offSet);
            rFile.seek(rFile.length());
            rFile.write(content.getBytes("utf-8"));

            fileLength = (int) rFile.length();
            try {
                rFile.getFD().sync();
                rFile.close();
            } catch (IOException e) {
                DebugLog.d(TAG, "", e);
            }
        } catch (IOException e) {
            DebugLog.d(TAG, "", e);
        }

        return fileLength;
    }

    /**
     * 读取字符串内容
     *
     * @param filepath 文件路径
     * @param charsets 字符串集
     * @return
     */
    public static String readFile(String filepath, String charsets) {
        DebugLog.d("开始读取文件:{}", filepath);
        FileInputStream in = null;
        try {
            String result;
            in = new FileInputStream(filepath);
            BufferedReader bf = new BufferedReader(new InputStreamReader(in, charsets));
            StringBuffer buffer = new StringBuffer();
            String temp;
            // readLine strips every line ending and a "\n" is added after each line. So "\r\n"
            // files come back with plain "\n", and the result ends with "\n" unless the file is
            // empty: "abc" with no newline becomes "abc\n".
            while ((temp = bf.readLine()) != null) {
                buffer.append(temp + "\n");
            }

            bf.close();
            result = buffer.toString();
            DebugLog.d(TAG, "readFile() filePath = " + filepath + ", content = " + result);
            return result;
        } catch (Exception e) {
            IOUtils.closeQuietly(in);
            DebugLog.e("读取文件失败：", e.toString());
            return null;
        }
    }

    /**
     * 读取字符串内容
     *
     * @param path   文件路径
     * @param offset 最多读取的字节数。offset小于等于0表示全部读取
     * @return
     */
    public static String readString(String path, int offset) {
        String content = null;
        FileInputStream inputStream = null;
        try {
            File file = new File(path);
            inputStream = new FileInputStream(file);
            int length = inputStream.available();
            // offset caps the byte count. With 100 bytes available, offset 40 reads 40 bytes,
            // while 0, a negative value or 150 reads all 100. A cut inside a multi-byte UTF-8
            // character leaves a replacement character at the end of the string.
            if (length <= offset || offset <= 0) {
                offset = length;
            }
            byte[] buffer = new byte[offset];
            inputStream.read(buffer);

            content = new String(buffer, "utf-8");

        } catch (IOException e) {
            // When the file is missing or can't be read, content stays null and null is returned.
            DebugLog.d(TAG, "load file failed. " + path);
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                DebugLog.d(TAG, "", e);
            }
        }
        return content;
    }

    /**
     * 追加文件：把源文件内容追加到目标文件末尾
     *
     * @param sourceFilepath
     * @param targetFilepath
     * @return
     */
    public static boolean addfile(String sourceFilepath, String targetFilepath) {
        boolean flag = false;
        InputStream in = null;
        RandomAccessFile rafa = null;
        try {
            File file = new File(sourceFilepath);
            // A missing source returns false before anything is opened or created.
            if (!file.exists()) { //文件不存在则直接退出
                return flag;
            }

            in = new FileInputStream(sourceFilepath);
            file = new File(targetFilepath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // Seeking to the current end makes every write an append. The target's parent folders
            // and the file itself are created just above if absent.
            rafa = new RandomAccessFile(targetFilepath, "rw");
            rafa.seek(rafa.length());

            byte[] data = new byte[1444];
            int size;
            // Copies chunk by chunk until read reports end of stream. size is used so that a short
            // final chunk writes only the bytes it filled.
            while ((size = in.read(data)) != -1) {
                rafa.write(data, 0, size);
            }
            rafa.close();
            in.close();
            flag = true;

        } catch (Exception e) {
            IOUtils.closeQuietly(rafa);
            IOUtils.closeQuietly(in);
            DebugLog.e(TAG, "", e);
        }
        return flag;
    }

    /**
     * 复制小文件
     *
     * @param srcFile
     * @param newFile
     */
    public static boolean copyFile(String srcFile, String newFile) {
        boolean flag = false;
        InputStream in = null;
        RandomAccessFile rafa = null;
        try {
            // Returns true only after the whole source is copied and both files are closed. A
            // missing source or any exception gives false.
            File file = new File(srcFile);
            if (!file.exists()) { //文件不存在则直接退出
                return flag;
            }

            in = new FileInputStream(srcFile);
            file = new File(newFile);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            rafa = new RandomAccessFile(newFile, "rw");
            // Truncating first stops bytes of a longer old target from remaining after the new,
            // shorter content.
            rafa.setLength(0);
            byte[] data = new byte[1444];
            int size;
            while ((size = in.read(data)) != -1) {
                rafa.write(data, 0, size);
            }
            rafa.close();
            in.close();
            flag = true;

        } catch (Exception e) {
            IOUtils.closeQuietly(rafa);
            IOUtils.closeQuietly(in);
            DebugLog.e(TAG, "", e);
        }
        return flag;
    }

    /**
     * 修改文件名：同时修改对应的图片文件
     *
     * @param filepath
     * @param newFilename
     * @return 重命名结果，参见RENAME_ALL_*常量
     */
    public static int renameAll(String filepath, String newFilename, boolean isCheckFolder) {
        DebugLog.d(TAG, "renameAll() filepath = " + filepath + ", newFilename = " + newFilename + ", isCheckFolder = " + isCheckFolder);
        boolean isChangeSucc = false;
        int result = RENAME_ALL_SUCCESS;

        // Only a source ending in ".aac" turns on the skipping of ".jpg" siblings in the loop
        // below. For any other source, image files are renamed too.
        boolean isDeleteJpg = filepath.endsWith(".aac"); // aac，重命名时不需要修改图片文件名

        File srcFile = new File(filepath);
        if (!srcFile.exists()) { //文件不存在
            return RENAME_ALL_SRC_FILE_NOT_EXIST;
        }

        String filename = srcFile.getName(); //文件名
        // The base name stops at the first dot, so "rec.01.aac" gives "rec". This base is what is
        // matched in sibling names and in the folder name.
        int index = filename.indexOf(".");
        if (index != -1) {
            filename = filename.substring(0, index); //获得去掉后缀名的文件名
        }

        File srcFolder = srcFile.getParentFile(); //文件夹
        // The grandparent folder holds the folders of all records. If there is none, or it can't
        // be listed, the method returns RENAME_ALL_FILE_NULL before renaming anything.
        File rootFolder = srcFolder.getParentFile(); //所有文件的根目录

        if (rootFolder == null) { //根目录对象为null
            return RENAME_ALL_FILE_NULL;
        }

        File[] rootFiles = rootFolder.listFiles();
        if (rootFiles == null) {
            return RENAME_ALL_FILE_NULL;
        }

        // With isCheckFolder, the new name is rejected when a folder of exactly that name already
        // sits in rootFolder beside srcFolder.
        if (isCheckFolder) {
            //判断除根目录以及子目录的其他文件名不能是本身
            for (File f : rootFiles) {
                if (f.isDirectory() && f.getName().equals(newFilename)) {
                    return RENAME_ALL_NEW_NAME_FILE_EXIST;
                }
            }
        }

        //文件重命名
        File[] files = srcFolder.listFiles();
        if (files == null) {
            return RENAME_ALL_FILE_NULL;
        }

        // 文件名按字面替换，不作为正则表达式
        String filenamePattern = Pattern.quote(filename);
        String newFilenameReplacement = Matcher.quoteReplacement(newFilename);

        for (int i = 0, len = files.length; i < len; i++) {
            String subFilename = files[i].getName();
            DebugLog.d(TAG, "renameAll() subFilename = " + subFilename);

            if (isDeleteJpg && subFilename.endsWith(".jpg")) {
                // aac，不修改jpg文件名
                continue;
            }
            // contains matches the base anywhere in the name, and replaceFirst changes only its
            // first occurrence. With base "rec" and new name "talk", "rec.aac" becomes "talk.aac"
            // and "rec_rec.txt" becomes "talk_rec.txt".
            if (subFilename.contains(filename)) { //是改名的文件
                String newSubFilename = subFilename.replaceFirst(filenamePattern, newFilenameReplacement); //修改文件名
                File subNewFile = new File(srcFolder, newSubFilename); //新文件对象
                // isChangeSucc is overwritten by each matching rename, so the check below sees
                // only the last one. If no name contains the base, it stays false and the folder
                // is left alone.
                isChangeSucc = files[i].renameTo(subNewFile);
            }
        }

        if (!isChangeSucc) {
            return RENAME_ALL_FILE_RE_NAME_ERROR;
        }

        // 修改文件夹名称
        String newFoldername = srcFolder.getName().replaceFirst(filenamePattern, newFilenameReplacement); //修改文件名
        File newFolder = new File(srcFolder.getParentFile(), newFoldername); //修改所有文件夹名称

        if (!srcFolder.renameTo(newFolder)) {
            return RENAME_ALL_DIR_RE_NAME_ERROR;
        }

        // result is still RENAME_ALL_SUCCESS here; each failure returned earlier with its own
        // code.
        return result;
    }

    /**
     * 重命名文件
     *
     * @param fileDir
     * @param oldName
     * @param newName
     * @return
     */
    public static boolean rename(final String fileDir, final String oldName, final String newName) {
        boolean isSuccess = false;
        try {
            // Both names resolve inside fileDir, so this renames within one folder only. renameTo
            // reports failure as false instead of throwing.
            File srcFile = new File(fileDir, oldName);
            File destFile = new File(fileDir, newName);
            isSuccess = srcFile.renameTo(destFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isSuccess;
    }

    /**
     * 移动文件
     *
     * @param filepath
     * @param newFilepath
     * @return 是否移动成功
     */
    public static boolean rename(String filepath, String newFilepath) {
        boolean isSuccess = false;

        try {
            File srcFile = new File(filepath);
            File newFile = new File(newFilepath);

            // Unlike the three-argument version, the target may be in another folder. renameTo
            // does not copy data, so a move between file systems generally returns false.
            isSuccess = srcFile.renameTo(newFile);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 判断某个文件夹是否存在
     *
     * @param dirPath
     * @return
     */
    public static boolean isDirExists(String dirPath) {
        if (dirPath == null) {
            return false;
        }
        File filedir = new File(dirPath);

        return (filedir.exists() && filedir.isDirectory());
    }

    /**
     * 判断某个文件是否存在
     *
     * @param filepath
     * @return
     */
    public static boolean isFileExists(String filepath) {
        // A null or empty path is false, and an existing directory is also false because only
        // regular files count.
        if (StringUtil.isEmpty(filepath)) {
            return false;
        }
        File file = new File(filepath);

        return (file.exists() && file.isFile());
    }

    /**
     * 判断指定文件的父文件夹是否存在
     *
     * @param file
     * @return
     */
    public static boolean parentDirExists(File file) {
        // file must have a parent path, since getParentFile returns null for a bare name.
        return file.getParentFile().exists();
    }

    /**
     * 创建文件文件
     *
     * @param f
     * @return
     */
    public static File createFile(File f) {
        // Returns f when it already exists or createNewFile finishes without error. Returns null
        // when createNewFile throws, for example because the parent folder is missing, since no
        // folders are created here.
        if (!f.exists()) {
            try {
                f.createNewFile();
                return f;
            } catch (IOException e) {
                e.printStackTrace();
            }
            f = null;
        }
        return f;
    }


    public static String readFile(String filePath) {
        // Decodes the file as UTF-8.
        return readFile(filePath, "utf-8");
    }

    public static String readString(String path) {
        // offset 0 means the whole file is read.
        return readString(path, 0);
    }

    /**
     * 重命名文件以及同级目录下以文件名开始的所有文件
     *
     * @param srcFile
     * @param newFileName
     * @return
     */
    public static int renameAll(FileInfo srcFile, String newFileName) {
        int result = 0;
        // A null record maps to RENAME_ALL_SRC_FILE_NOT_EXIST. Otherwise the folder-name check is
        // always on.
        if (srcFile != null) {
            result = FileUtils.renameAll(srcFile.getFilePath(), newFileName, true);
        } else {
            result = RENAME_ALL_SRC_FILE_NOT_EXIST;
        }

        return result;
    }

    public static byte[] getFileBytes(String filePath) {
        try {
            File file = new File(filePath);
            // The array is sized from File.length and filled by a single read. Any exception, such
            // as a missing file, returns null.
            byte[] bytes = new byte[(int) file.length()];

            FileInputStream fis = new FileInputStream(file);
            try {
                fis.read(bytes);
            } finally {
                fis.close();
            }
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String getFileHash(String filePath) {
        FileInputStream fis = null;
        try {
            // Streams the file through MD5 in 1024-byte chunks, so memory use does not grow with
            // file size. "%032x" left-pads the digest with zeros to 32 hex digits, the same form
            // MD51 produces. An empty path, a missing file or a read error returns "" rather than
            // null.
            if (!StringUtil.isEmpty(filePath)) {
                File file = new File(filePath);
                fis = new FileInputStream(file);
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[1024];
                int bufferRead;
                while ((bufferRead = fis.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, bufferRead);
                }
                String hash = String.format("%032x", new BigInteger(1, digest.digest()));
                DebugLog.d(TAG, hash);
                return hash;
            }
            return "";
        } catch (FileNotFoundException e) {
            DebugLog.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            DebugLog.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            DebugLog.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fis);
        }
        return "";
    }
    public static String getDataSize(long len) {
        // Picks the largest unit below its next threshold and keeps one decimal: 1536 gives
        // "1.5KB" and 5 gives "5B". At 2^40 bytes or more it returns "size: error".
        DecimalFormat fnum = new DecimalFormat("####0.0");
        if (len < 1024) {
            return len + "B";
        }
        if (len < 1024 * 1024) {
            float f = len / 1024f;
            return fnum.format(f) + "KB";
        }
        if (len < 1024 * 1024 * 1024) {
            float f = len / 1024f / 1024f;
            return fnum.format(f) + "MB";
        }
        // 1024 * 1024 * 1024 still fits in an int, but this tier needs long literals because 2^40
        // would overflow int arithmetic.
        if (len < 1024l * 1024l * 1024l * 1024l) {
            float f = len / 1024f / 1024f / 1024f;
            return fnum.format(f) + "GB";
        } else
            return "size: error";
    }

    public static String getFormatSize(long size) {
        // Uses the same units as getDataSize, but checks from the largest unit down and has no
        // upper limit: 1536 gives "1.5KB", 3 * 2^30 gives "3.0GB", and larger sizes stay in GB.
        // String.format uses the default locale, so the decimal mark may be a comma.
        if (size >= 1024L * 1024 * 1024) {
            return String.format("%.1f", size / (1024f * 1024f * 1024f)) + "GB";
        } else if (size >= 1024 * 1024) {
            return String.format("%.1f", size / (1024f * 1024f)) + "MB";
        } else if (size >= 1024) {
            return String.format("%.1f", size / 1024f) + "KB";
        }
        return Long.toString(size) + "B";
    }


    public static String suffix(String filename) {
        String suf = null;
        // Splits at the last dot: "a.tar.gz" gives "gz", "name." gives an empty string and a name
        // without a dot gives null.
        int index = filename.lastIndexOf(".");
        if (index != -1) {
            suf = filename.substring(index + 1);
        }
        return suf;
    }

    public static int getFileLength(String path) {
        if (path == null) {
            return 0 ;
        }

        File saveFile = new File(path); //文件
        return getFileLength(saveFile);
    }

    public static int getFileLength(File saveFile) {
        if (saveFile == null) {
            return 0 ;
        }

        // A null or missing file reports 0, as does a file RandomAccessFile cannot open. The long
        // length is cast to int.
        if (!saveFile.exists()) {
            return 0 ;
        }

        RandomAccessFile rFile = null;
        int fileLength = 0;
        try {
            rFile = new RandomAccessFile(saveFile, "r");
            fileLength = (int) rFile.length();
            DebugLog.e("文件 lenght---", "---"+fileLength);
        } catch (IOException e) {
            DebugLog.e(TAG, "--", e);
        }

        if (rFile != null) {
            try {
                rFile.close();
            } catch (IOException e) {
                DebugLog.d(TAG, "", e);
            }
        }
        return fileLength;
    }

    /**
     * 复制文件或文件夹。
     *
     * @param srcFile 原文件或文件夹
     * @param dstFile 目标文件或文件夹
     */
    public static void copyFile(final File srcFile, final File dstFile) {
        // Returns silently when the source is missing, is not both readable and writable, or
        // dstFile is null. There is no result for the caller to check.
        if (srcFile == null || !srcFile.exists() || !srcFile.canRead() || !srcFile.canWrite() || dstFile == null) {
            return;
        }

        // For a plain file, the target is created if needed. Opening it with FileOutputStream
        // replaces any old content.
        if (!srcFile.isDirectory()) {
            File tmpDstFile = null;
            if (!dstFile.exists()) {
                tmpDstFile = createFile(dstFile);
            } else {
                tmpDstFile = dstFile;
            }

            if (tmpDstFile == null) {
                return;
            }

            FileChannel in = null, out = null;
            try {
                in = new FileInputStream(srcFile).getChannel();
                out = new FileOutputStream(tmpDstFile).getChannel();
                // A single transferFrom call copies in.size() bytes, starting at position 0 of the
                // target.
                out.transferFrom(in, 0, in.size());
            } catch (IOException e) {
                DebugLog.e(TAG, e.getMessage());
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }

                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    DebugLog.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        if (srcFile.isDirectory()) {
            // mkdirs returns false when the directory already exists, so an existing folder is
            // copied into as well; only a folder that cannot be made ends the copy.
            if (!dstFile.mkdirs() && !dstFile.isDirectory()) {
                return;
            }

            File[] listFiles = srcFile.listFiles();
            if (listFiles != null && listFiles.length != 0) {
                // Each child is copied to the same name under dstFile, recursing into subfolders.
                // A child that fails the checks above is skipped without stopping the others.
                for (int i = 0; i < listFiles.length; i++) {
                    copyFile(listFiles[i], new File(dstFile, listFiles[i].getName()));
                }
            }
        }
    }

    /**
     * 分享：复制文件到指定路径，并返回复制文件的路径（文件名中的冒号替换为-）
     */
    public static String shareCopy(String srcPath, String newPath) {
        InputStream in = null;
        RandomAccessFile rafa = null;
        try {
            File file = new File(srcPath);
            // A missing source copies nothing and returns newPath unchanged.
            if (file.exists()) {
                in = new FileInputStream(srcPath);

                file = new File(newPath);

                // When the target exists, it is deleted along with every plain file in its folder,
                // so no older files sit beside the new copy. Subfolders are kept.
                if (file.exists()) { //如果已经存在
                    file.delete();
                    FileUtils.deleteFilesInDir(file.getParentFile().getAbsolutePath());
                }

                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }

                DebugLog.e("parent file", "===" + file.getParentFile().getAbsolutePath());

                // Both ASCII and full-width colons become "-": "12:30.mp3" is written as
                // "12-30.mp3". newPath is rebuilt, so the returned path names the file that is
                // actually written.
                if (file.getName().contains(":") || file.getName().contains("：")) {
                    String name = file.getName().replace(":", "-").replace("：", "-");
                    if (file.exists()) { //如果包含冒号:,删除文件或文件夹
                        file.delete();
                    }
                    newPath = file.getParentFile().getAbsolutePath() + File.separator + name;
                    file = new File(newPath); //重新更新文件定义，按照新的name
                    DebugLog.e(" file", "===" + file.getAbsolutePath());
                }

                if (!file.exists()) {
                    file.createNewFile();
                }

                rafa = new RandomAccessFile(newPath, "rw");
                byte[] data = new byte[1444];
                int size;
                while ((size = in.read(data)) != -1) {
                    rafa.write(data, 0, size);
                }
                rafa.close();
                in.close();
            }

        } catch (Exception e) {
            IOUtils.closeQuietly(rafa);
            IOUtils.closeQuietly(in);
            DebugLog.e(TAG, "", e);
        }
        // After an exception the path is still returned, even though the copy may be incomplete.
        return newPath;
    }

    /**
     * 把文件开头部分之后的内容复制到同目录下的_copy.mp3
     */
    public static File cutHalfFile(File srcFile) {
        InputStream inputStream = null;
        RandomAccessFile rafa = null;
        File cutFile = null;
        try {
            // A missing source returns null. Otherwise the result is the "_copy.mp3" File next to
            // the source, returned even if copying fails partway.
            if (srcFile.exists()) { //文件存在
				inputStream = new FileInputStream(srcFile.getAbsolutePath());
				String dstPath = srcFile.getParentFile().getAbsolutePath() + File.separator + "_copy.mp3";
                cutFile = new File(dstPath);

                if (!cutFile.getParentFile().exists()) {
                    cutFile.getParentFile().mkdirs();
                }

                if (!cutFile.exists()) {
                    cutFile.createNewFile();
                }

                rafa = new RandomAccessFile(dstPath, "rw");
                // Truncating first means an earlier "_copy.mp3" never keeps stale bytes past the
                // new end.
                rafa.setLength(0);
                long fileTotalSize = srcFile.getTotalSpace();
                byte[] data = new byte[1444];
                int size;
                int index = 0;
                while ((size = inputStream.read(data)) != -1) {
                    // index counts whole buffer lengths, not the bytes actually read. When each
                    // read fills the 1444-byte buffer, chunk n is written only if (n - 1) * 1444
                    // exceeds 225264. Since 156 * 1444 equals 225264, the first 157 chunks (226708
                    // bytes) are dropped and copying starts with chunk 158. A shorter source
                    // yields an empty file.
                    if (index > 225264) {
                        rafa.write(data, 0, size);
                    } //跳过文件开头部分

                    index += data.length;
                    String math = "index==" + index;
                    String total = "Total" + fileTotalSize;
                }
                rafa.close();
                inputStream.close();
            }

        } catch (Exception e) {
            IOUtils.closeQuietly(rafa);
            IOUtils.closeQuietly(inputStream);
            DebugLog.e(TAG, "", e);
        }

        return cutFile;
    }

}
