package com.iflytek.jzapp.utils.config;

import com.iflytek.jzapp.cloud.entity.LocalMediaFolder;

import java.util.Collections;
import java.util.List;

/**
 * 相册文件夹排序
 */
public class SortUtils {

    /**
     * Folders with more images first; folders with equal counts keep their order.
     */
    public static void sortFolder(List<LocalMediaFolder> list) {
        if (list == null || list.size() < 2) {
            return;
        }
        Collections.sort(list, (a, b) -> Integer.compare(b.getFolderTotalNum(), a.getFolderTotalNum()));
    }
}
