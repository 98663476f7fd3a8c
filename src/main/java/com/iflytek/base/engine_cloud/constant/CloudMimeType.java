/*
 * String tags for media kind and file extension; ShareManager compares stored mime types against
 * txt, ocr and mp4.
 */
package com.iflytek.base.engine_cloud.constant;

public interface CloudMimeType {

    String AUDIO = "audio";
    String VIDEO = "video";

    String MP4 = "mp4";
    String WAV = "wav";
    String AAC = "aac";
    String TXT = "txt";
    String OCR = "ocr";
    String JPG = "jpg";
    String GP3 = "3gp";
    String XLSX = "xlsx";
    String DOC = "doc";
}
