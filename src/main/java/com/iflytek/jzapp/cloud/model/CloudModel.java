package com.iflytek.jzapp.cloud.model;

import com.iflytek.base.lib_app.jzapp.http.entity.CloudSize;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudClassify;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDataV1;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailBiz;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailData;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ShareBiz;
import com.iflytek.jzapp.cloud.datainterface.DataInterface;

import java.util.List;

/**
 * The codes here are strings, not ints. The implementation sends them in requests or compares them
 * with equals exactly as written.
 */
public interface CloudModel {

    //trigger_type 0:录音笔 1:智能手环
    String DEVICE_RECORDING_PEN = "0";//录音笔
    String DEVICE_SMART_BAND = "1";//手环

    //order_type 0:更新时间 1:创建时间
    String ORDER_TYPE_UPDATE_TIME = "0";//按更新时间排序
    String ORDER_TYPE_CREATE_TIME = "1";//按创建时间排序

    //extension_type 0:excel 1:logAudio 2:txt 3:png 4:mp4 5:rol 6:原始数据 7:json
    String EXTENSION_TYPE_EXCEL = "0";//表格
    String EXTENSION_TYPE_AUDIO = "1";//音频
    String EXTENSION_TYPE_TEXT = "2";//文本
    String EXTENSION_TYPE_PICTURE = "3";//图片
    String EXTENSION_TYPE_VIDEO = "4";//视频
    String EXTENSION_TYPE_ROLE = "5";//角色
    String EXTENSION_TYPE_OTHER = "6";//其他
    String EXTENSION_TYPE_JSON = "7";//json

    //是否展示列表文本 0是json 1是链式 2是隐藏文本
    String TXT_JSON = "0";
    String TXT_CHAIN = "1";
    /**
     * getCloudDetail sets isTxt to this value when the attached JSON text fails its format check
     * (for a translation record, only when its other-format text fails it too).
     */
    String TXT_NULL = "2";

    //文本展示类型 0原文 1 角色 2转录
    String DISPLAY_TYPE_ORIGINAL = "0";
    String DISPLAY_TYPE_ROLE = "1";
    String DISPLAY_TYPE_TRANSLATION = "2";
    /**
     * Default page size. The getCloudList overload without a row count uses it, and
     * getDeviceAndCloudList falls back to it when given 0.
     */
    int PAGE_ROW = 20;

    /**
     * When isObjecId is true, id is looked up as an object id; otherwise it is looked up as a
     * record id.
     */
    void getCloudDetail(boolean isObjecId, String id, DataInterface<DetailBiz> dataInterface);

    void getCloudList(String triggerType,
                      String orderType,
                      String searchString,
                      int pageNum,
                      DataInterface<CloudDataV1<RecordsDTO>> dataInterface);

    void getCloudSize(DataInterface<CloudSize> dataInterface);

    void getDeviceAndCloudList(String triggerType,
                               String orderType,
                               String searchString,
                               int pageRow,
                               DataInterface<CloudClassify> deviceDataInterface,
                               DataInterface<CloudDataV1<RecordsDTO>> dataInterface);


    /**
     * besModelIds and besModelFilenames are read in parallel, paired by index.
     */
    void deleteCloudFile(List<String> besModelIds, List<String> besModelFilenames, DataInterface<Void> voidDataInterface);

    void saveEditDetail(DetailData detailData, DataInterface<Void> voidDataInterface);

    void updateCloudFileName(String triggerType, String besModelId, String name, DataInterface<Void> dataInterface);

    void share(String besModelId, DataInterface<ShareBiz> dataInterface);

}
