/*
 * Records analytics events through FlowerCollector.recordEvent, with one method per user action.
 * Each method passes a fixed event ID and, for some, a Map of string extras built with
 * EventExtraBuilder. Callers reach the methods through getInstance, which returns the one instance
 * held by the nested Holder. The methods keep no state, so they can be called in any order.
 * Integer arguments are turned into strings because the extras are a string-to-string map.
 */
package com.iflytek.jzapp.cloud.utils;

import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;

import java.util.Map;

/**
 * 埋点统计工具类
 */
public class Dot {
    /**
     * The private constructor leaves Holder.INSTANCE as the only instance.
     */
    private Dot() {
    }

    /**
     * Delegates to Holder, whose static field is created when that class is first initialised; the
     * JVM's class-initialisation rules make the creation lazy and thread-safe.
     */
    public static Dot getInstance() {
        return Dot.Holder.getInstance();
    }

    public void switchToDevicePage() {
        FlowerCollector.recordEvent("FD2103008001");
    }

    public void openMultiSync() {
        FlowerCollector.recordEvent("FD2103007001");
    }

    public void closeMultiSync() {
        FlowerCollector.recordEvent("FD2103007002");
    }

    /**
     * The search keyword is stored unchanged under the "keyword" extra.
     */
    public void searchContent(String eventValue1) {
        FlowerCollector.recordEvent("FD2103004002",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("keyword", eventValue1)
                        .build()
        );
    }

    /**
     * Unlike the one-argument calls above, this passes an empty extras map; both forms of
     * recordEvent are used in this class.
     */
    public void sortByCreateTime() {
        FlowerCollector.recordEvent("FD2103003001",
                EventExtraBuilder
                        .newBuilder()
                        .build()
        );
    }

    public void sortByUpdateTime() {
        FlowerCollector.recordEvent("FD2103003002",
                EventExtraBuilder
                        .newBuilder()
                        .build()
        );
    }

    public void lookMultiSync() {
        FlowerCollector.recordEvent("FD2105005001");
    }

    public void copyURL() {
        FlowerCollector.recordEvent("FD2105005002");
    }

    public void scrllListTop() {
        FlowerCollector.recordEvent("FD2103005001");
    }

    public void clearSearch() {
        FlowerCollector.recordEvent("FD2103004003",
                EventExtraBuilder
                        .newBuilder()
                        .build()
        );
    }

    public void startSearchActivity() {
        FlowerCollector.recordEvent("FD2103004001",
                EventExtraBuilder
                        .newBuilder()
                        .build()
        );
    }

    public void collapsed() {
        FlowerCollector.recordEvent("FD2104002008");
    }

    public void expanded() {
        FlowerCollector.recordEvent("FD2104002009");
    }

    /**
     * The caller's value goes into the "from" extra; passing null puts a null value into the map.
     */
    public void switchToPassCodeLogin(String eventValue1) {
        FlowerCollector.recordEvent("FD2101004003",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("from", eventValue1)
                        .build()
        );
    }

    public void switchToPassWordLogin(String eventValue1) {
        FlowerCollector.recordEvent("FD2101004004",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("from", eventValue1)
                        .build()
        );
    }

    /**
     * Argument order matters: the first value is recorded as "result" and the second as "from".
     */
    public void getPhoneNum(String eventValue1, String eventValue2) {
        FlowerCollector.recordEvent("FD2101004001",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("result", eventValue1)
                        .setExtra("from", eventValue2)
                        .build()
        );
    }

    /**
     * Only a "result" extra is sent, with no "from", unlike getPhoneNum.
     */
    public void loginWithLocalPhoneNum(String eventValue1) {
        FlowerCollector.recordEvent("FD2101004002",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("result", eventValue1)
                        .build()
        );
    }

    public void showBanner() {
        FlowerCollector.recordEvent("FD2105006001");
    }

    public void clickBanner() {
        FlowerCollector.recordEvent("FD2105006002");
    }

    public void jumpWxBanner() {
        FlowerCollector.recordEvent("FD2105006003");
    }

    public void cancelJumpWxBanner() {
        FlowerCollector.recordEvent("FD2105006004");
    }

    public void soundWordSync() {
        FlowerCollector.recordEvent("FD2104010001");
    }

    /**
     * The methods from here to seekMp4 each record only a fixed event ID, with no extras map.
     */
    public void cutText() {
        FlowerCollector.recordEvent("FD2104003008");
    }

    public void pasteText() {
        FlowerCollector.recordEvent("FD2104003009");
    }

    public void scrllWebTop() {
        FlowerCollector.recordEvent("FD2104002007");
    }

    public void copyExcel() {
        FlowerCollector.recordEvent("FD2104008004");
    }

    public void editBack() {
        FlowerCollector.recordEvent("FD2104003005");
    }

    public void editGo() {
        FlowerCollector.recordEvent("FD2104003006");
    }

    /**
     * Records whatever ID the caller passes, with no extras, for events that have no dedicated
     * method.
     */
    public void event(String eventId) {
        FlowerCollector.recordEvent(eventId);
    }

    public void insertImage() {
        FlowerCollector.recordEvent("FD2104003015");
    }

    public void insertImageCamera() {
        FlowerCollector.recordEvent("FD2104003016");
    }

    public void insertImagePreview() {
        FlowerCollector.recordEvent("FD2104003018");
    }

    public void openAudioPlay() {
        FlowerCollector.recordEvent("FD2104003020");
    }

    public void packUpAudioPlay() {
        FlowerCollector.recordEvent("FD2104003019");
    }

    public void foldOCR() {
        FlowerCollector.recordEvent("FD2104007002");
    }

    public void lookAllOCR() {
        FlowerCollector.recordEvent("FD2104007001");
    }

    public void pauseMp4() {
        FlowerCollector.recordEvent("FD2104009006");
    }

    public void playMp4() {
        FlowerCollector.recordEvent("FD2104009005");
    }

    public void restartMp4() {
        FlowerCollector.recordEvent("FD2104009007");
    }

    public void saveMp4() {
        FlowerCollector.recordEvent("FD2104009009");
    }

    public void seekMp4() {
        FlowerCollector.recordEvent("FD2104009008");
    }

    // ============= 文件列表页、文件详情页、文件列表子菜单 =============
    // 新打开文件
    public void openFile(String value1, String value2, String value3) {
        FlowerCollector.recordEvent("FD2103001001",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("fileId", value1)
                        .setExtra("fileType", value2)
                        .setExtra("origin", value3)
                        .build()
        );
    }

    // 删除
    public void deleteFile(String value1, String value2) {
        FlowerCollector.recordEvent("FD2103002001",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("fileId", value1)
                        .setExtra("fileType", value2)
                        .build()
        );
    }

    // 重命名
    public void editFileName(String value1, String value2) {
        FlowerCollector.recordEvent("FD2103002002",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("fileId", value1)
                        .setExtra("fileType", value2)
                        .build()
        );
    }

    // ============= 文件分享功能 =============
    // 文件分享
    public void shareFile(String value1, String value2, String value3) {
        FlowerCollector.recordEvent("FD2104001001",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("fileId", value1)
                        .setExtra("fileType", value2)
                        .setExtra("shareType", value3)
                        .build()
        );
    }

    public void mediaFront15() {
        FlowerCollector.recordEvent("FD2104002004",
                EventExtraBuilder
                        .newBuilder()
                        .build()
        );
    }

    public void mediaBack15() {
        FlowerCollector.recordEvent("FD2104002005",
                EventExtraBuilder
                        .newBuilder()
                        .build()
        );
    }

    /**
     * The caller's scenario string is recorded as "operationScenario"; mediaPlay below uses the
     * same key under its own event ID.
     */
    public void mediaPause(String eventScenario) {
        FlowerCollector.recordEvent("FD2104002006",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("operationScenario", eventScenario)
                        .build()
        );
    }

    public void mediaPlay(String eventScenario) {
        FlowerCollector.recordEvent("FD2104002001",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("operationScenario", eventScenario)
                        .build()
        );
    }

    public void mediaSeekTo() {
        FlowerCollector.recordEvent("FD2104002002",
                EventExtraBuilder
                        .newBuilder()
                        .build()
        );
    }

    /**
     * The speed is passed through as a string under "audioSpeed", so the caller chooses its
     * format.
     */
    public void mediaSpeed(String eventValue1) {
        FlowerCollector.recordEvent("FD2104002003",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("audioSpeed", eventValue1)
                        .build()
        );
    }
    // 加粗
    public void boldText(String value1) {
        FlowerCollector.recordEvent("FD2104003010",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("operation", value1)
                        .build()
        );
    }
    // 复制文本
    public void copyText(String value1) {
        FlowerCollector.recordEvent("FD2104003007",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("state", value1)
                        .build()
        );
    }
    // 下划线
    public void underlineText(String value1) {
        FlowerCollector.recordEvent("FD2104003013",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("operation", value1)
                        .build()
        );
    }
    // 斜体
    public void italicText(String value1) {
        FlowerCollector.recordEvent("FD2104003011",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("operation", value1)
                        .build()
        );
    }
    // 编辑插入标签
    public void signText(String value1) {
        FlowerCollector.recordEvent("FD2104003014",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("operation", value1)
                        .build()
        );
    }
    // 删除线
    public void strikeText(String value1) {
        FlowerCollector.recordEvent("FD2104003012",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("operation", value1)
                        .build()
        );
    }

    // ============= 文件排序 =============
    // 列表页排序
    public void filterFiles(String value1, int value2) {
        FlowerCollector.recordEvent(value1,
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("fileCount", value2 + "")
                        .build()
        );
    }
    // ============= 保存到相册 =============
    // 保存到相册
    public void downloadMedia() {
        FlowerCollector.recordEvent("FD2104005001",
                EventExtraBuilder
                        .newBuilder()
                        .build()
        );
    }
    // 文件下载失败
    public void downloadFail(String failerMessage) {
        Map<String, String> map = EventExtraBuilder
                .newBuilder()
                .setExtra("errorReason", "网络连接异常")
                .build();

        FlowerCollector.recordEvent("FD2104005002",map);
    }

    // 图片全屏
    public void fullscreenImage(String value1) {
        FlowerCollector.recordEvent("FD2104006001",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("from", value1)
                        .build()
        );
    }
    // 图片保存
    public void saveImage(String value1) {
        FlowerCollector.recordEvent("FD2104006002",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("from", value1)
                        .build()
        );
    }
    // 插入图片
    public void insertImagePhotos(int value1) {
        FlowerCollector.recordEvent("FD2104003017",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("imageCount", value1 + "")
                        .build()
        );
    }

    // 进入更多页
    public void detailMore() {
        FlowerCollector.recordEvent("FD2104004001",
                EventExtraBuilder
                        .newBuilder()
                        .build()
        );
    }

    // 更多页按钮点击(重命名)
    public void detailRename() {
        FlowerCollector.recordEvent("FD2104004002",
                EventExtraBuilder
                        .newBuilder()
                        .build()
        );
    }

    // 更多页按钮点击(删除)
    public void detailDelete() {
        FlowerCollector.recordEvent("FD2104004003",
                EventExtraBuilder
                        .newBuilder()
                        .build()
        );
    }

    // 进入编辑模式
    public void detailEdit() {
        FlowerCollector.recordEvent("FD2104003001",
                EventExtraBuilder
                        .newBuilder()
                        .build()
        );
    }

    // 保存编辑
    public void detailEditSave(int value1) {
        // Builds an empty map first so that saveChange can be added with put before recording.
        Map<String, String> map = EventExtraBuilder
                .newBuilder()
                .build();
         // The value is reversed into a code: 0 becomes "2", and any other value, including a
         // negative one, becomes "1".
         map.put("saveChange", value1 == 0 ? "2" : "1");
        FlowerCollector.recordEvent("FD2104003002", map);
    }

    // 取消编辑
    public void detailEditCancel() {
        FlowerCollector.recordEvent("FD2104003004",
                EventExtraBuilder
                        .newBuilder()
                        .build()
        );
    }

    /**
     * 流畅开关
     */

    public void smoothSwich(String eventValue1, String eventValue2, String eventValue3) {
        // The status is reduced to one of two labels: "1" gives the first and any other value the
        // second. A null eventValue3 throws NullPointerException because equals is called on it.
        FlowerCollector.recordEvent("FD2104011003",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("appType", eventValue1)
                        .setExtra("fileId", eventValue2)
                        .setExtra("status", eventValue3.equals("1") ? "开" : "关")
                        .build()
        );
    }

    /**
     * AI整理
     */

    public void aiArrange(String eventValue1, String eventValue2) {
        // Sends only the app type and file ID, in that argument order.
        FlowerCollector.recordEvent("FD2104011001",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("appType", eventValue1)
                        .setExtra("fileId", eventValue2)
                        .build()
        );
    }
    /**
     * 声音开关
     */

    public void voiceSwich(String eventValue1, String eventValue2, String eventValue3) {
        // Uses the same two-label status mapping and null rule as smoothSwich, under a different
        // event ID.
        FlowerCollector.recordEvent("FD2104011004",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("appType", eventValue1)
                        .setExtra("fileId", eventValue2)
                        .setExtra("status", eventValue3.equals("1") ? "开" : "关")
                        .build()
        );
    }

    /**
     * 声纹区分开关
     */

    public void speakerSwich(String eventValue1, String eventValue2, String eventValue3) {
        // Unlike smoothSwich and voiceSwich, the status string is passed through unchanged, so
        // null is allowed here.
        FlowerCollector.recordEvent("FD2104011002",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("appType", eventValue1)
                        .setExtra("fileId", eventValue2)
                        .setExtra("status", eventValue3)
                        .build()
        );
    }

    /**
     * 声纹重命名
     */

    public void renameSpeaker(String eventValue1, String eventValue2, String eventValue3, String eventValue4) {
        // The four arguments map in order to "appType", "fileId", "status" and "check".
        FlowerCollector.recordEvent("FD2104011005",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("appType", eventValue1)
                        .setExtra("fileId", eventValue2)
                        .setExtra("status", eventValue3)
                        .setExtra("check", eventValue4)
                        .build()
        );
    }

    // 分类管理：新建分类
    public void fd250101002() {
        FlowerCollector.recordEvent("FD250101002");
    }

    // 分类管理：单个文件移动到分类成功
    public void fd250102004() {
        FlowerCollector.recordEvent("FD250102004");
    }

    // 分类管理：批量移动到分类成功
    public void fd250102005() {
        FlowerCollector.recordEvent("FD250102005");
    }

    // 分类管理：单个文件移动到分类失败
    public void fd250102006(String errorReason) {
        FlowerCollector.recordEvent("FD250102006",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("errorReason", errorReason)
                        .build()
        );
    }

    // 分类管理：批量移动到分类失败
    public void fd250102007(String errorReason) {
        FlowerCollector.recordEvent("FD250102007",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("errorReason", errorReason)
                        .build()
        );
    }

    // 分类管理：恢复为无分类成功
    public void fd250102008() {
        FlowerCollector.recordEvent("FD250102008");
    }

    // 分类管理：恢复为无分类失败
    public void fd250102009(String errorReason) {
        FlowerCollector.recordEvent("FD250102009",
                EventExtraBuilder
                        .newBuilder()
                        .setExtra("errorReason", errorReason)
                        .build()
        );
    }

    /**
     * The nested holder defers creating INSTANCE until getInstance first touches this class.
     */
    public static class Holder {
        private static final Dot INSTANCE = new Dot();

        private Holder() {
        }

        public static Dot getInstance() {
            return Holder.INSTANCE;
        }
    }

}
