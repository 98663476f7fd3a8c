package com.iflytek.jzapp.cloud.vm;

import com.iflytek.jzapp.cloud.entity.DetailInfo;

import java.util.List;

/**
 * 父类接口
 */
public interface CloudInfoVM {


    /**
     * 重命名
     */
    void rename(String id, String fileName, String showName, int position);

    /**
     * 删除文件
     */
    void deleteFile(String id, String showName);

    /**
     * 刷新数据
     */
    void refresh(List<DetailInfo> list);
}
