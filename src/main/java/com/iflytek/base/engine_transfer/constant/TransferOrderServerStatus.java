/*
 * Order states as the server reports them, held as strings: "0" created, "3" transcribing, "4"
 * done, "5" translated, and negative values for failures.
 */
package com.iflytek.base.engine_transfer.constant;

public interface TransferOrderServerStatus {

    /*
    任务已创建
     */
    String CREATED = "0";
    /*
    转写中
     */
    String DOING = "3";
    /*
    转写完成
     */
    String FINISH = "4";

    /*
     翻译完成
     */
    String FINISH_TRANSLATE = "5";
    /*
    转写失败
     */
    String TRANSCRIPT_ERROR = "-1";
    /*
    翻译出错
     */
    String TRANSLATE_ERROR = "-2";
}
