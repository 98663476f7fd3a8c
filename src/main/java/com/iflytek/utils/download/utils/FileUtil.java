package com.iflytek.utils.download.utils;

import android.text.TextUtils;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.iflytek.utils.download.bean.DownloadInfo;

import j.a0;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileUtil {

	/**
	 * 创建文件夹
	 * 
	 * @param folderPath 文件路径
	 * @return true：文件夹已存在或创建成功；false：路径为空或者创建失败
	 */
	public static boolean createFolder(String folderPath) {
		// A null or empty path returns false without touching the file system.
		if (!TextUtils.isEmpty(folderPath)) {
			return createFolder(new File(folderPath));
		}
		return false;
	}

	/**
	 * 创建文件夹
	 * 
	 * @param folder 文件
	 * @return true：文件夹已存在或创建成功；false：创建失败
	 */
	public static boolean createFolder(File folder) {
		// A plain file at this path is deleted first, because mkdirs() cannot create a folder over
		// it.
		if (folder.exists()) {
			if (folder.isDirectory()) {
				return true;
			} else {
				//文件夹存在并且是文件，则删除
				folder.delete();
			}
		}
		return folder.mkdirs();
	}

	/**
	 * 保存文件
	 * 
	 * @param body response body
	 * @param destinationFile destination file
	 * @param downloadInfo download info
	 * @throws IOException 文件保存异常
	 */
	public static void writeCache(a0 body, File destinationFile, DownloadInfo downloadInfo) throws IOException {
		if (!destinationFile.getParentFile().exists()) {
			// 如果父文件夹不存在,则先创建父文件夹
			destinationFile.getParentFile().mkdirs();
		}
		long totalSize;
		// A stored total of -1 is replaced by the body's reported length; this total is only used
		// for the log line.
		if (downloadInfo.getTotalSize() == -1) {
			totalSize = body.contentLength();
		} else {
			totalSize = downloadInfo.getTotalSize();
		}
		DebugLog.d("Download", "writeCache: " + downloadInfo.getCurrentSize() + "/" + totalSize);
		// 开启本地的随机读写流
		RandomAccessFile saveFile = new RandomAccessFile(destinationFile, "rwd");
		// 用于下面保存的临时 buffer
		byte[] buffer = new byte[8192];
		// 读取到的字节数
		int len;
		// 获取到返回实体对象的输入流
		InputStream is = body.byteStream();
		try {
			// 断点读取+写入
			saveFile.seek(downloadInfo.getCurrentSize());
			// 循环读取字节流并写入文件
			while ((len = is.read(buffer)) != -1) {
				saveFile.write(buffer, 0, len);
			}
		} finally {
			try {
				is.close();
			} finally {
				saveFile.close();
			}
		}
	}
}
