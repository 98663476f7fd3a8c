/*
 * Mime-type strings for cloud tasks; ShareManager compares stored records against TXT, OCR and MP4
 * to decide which existing ones to ignore.
 */
package com.elsavia.sdk.engine_cloud.constant;

/**
 * @ModuleName
 * @ModuleDescription 云任务类型
 */
public interface CloudMimeType {

    String AUDIO = "audio";
    String DOC = "doc";
    String VIDEO = "video";
    String OCR = "ocr";

    String AAC = "aac";
    String GP3 = "3gp";
    String WAV = "wav";

    String MP4 = "mp4";
    String JPG = "jpg";

    String TXT = "txt";
    String XLSX = "xlsx";


}
