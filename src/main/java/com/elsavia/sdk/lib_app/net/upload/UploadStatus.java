/*
 * Upload states with integer codes 0 to 4, so a status can be stored or passed as a number.
 * getDownloadStatus maps a code back to its state and returns IDLE for any unknown code.
 */
package com.elsavia.sdk.lib_app.net.upload;

public enum UploadStatus {
  IDLE(0),// 空闲
  UPLOADING(1), // 正在上传
  STOP(2), // 暂停
  ERROR(3), // 错误
  FINISH(4); // 完成

  public int value;

  UploadStatus(int value) {
    setValue(value);
  }

  public int getValue() {
    return value;
  }

  public void setValue(int value) {
    this.value = value;
  }

  public static UploadStatus getDownloadStatus(int value) {
    switch (value) {
      case 0:
        return IDLE;
      case 1:
        return UPLOADING;
      case 2:
        return STOP;
      case 3:
        return ERROR;
      case 4:
        return FINISH;
      default:
        return IDLE;
    }
  }
}
