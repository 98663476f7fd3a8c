/*
 * Assigns each name a fixed int id. The values are unique, with _all at 0 and the other 48 names
 * numbered 1 to 48 in ASCII order of their spelling.
 */
package com.iflytek.jzapp;

public class BR {
  /**
   * Uppercase C is code 67, below every lowercase letter, so this name takes 1. It comes ahead of
   * actionBarDetailStateCode, which in turn precedes actionbarDetailClickListener because B (66)
   * sorts before b (98).
   */
  public static final int ClickListener = 1;

  /**
   * Sits outside the sorted run at 0. In androidx data binding, id 0 is the one reported when
   * every property changes at once, so no named entry may use it.
   */
  public static final int _all = 0;

  public static final int actionBarDetailStateCode = 2;

  public static final int actionbarDetailClickListener = 3;

  public static final int audioStateCode = 4;

  public static final int cloudTitlebarClickListener = 5;

  public static final int contentDesc = 6;

  public static final int count = 7;

  public static final int createTime = 8;

  public static final int dataRange = 9;

  public static final int delete = 10;

  public static final int detailStateCode = 11;

  public static final int detailTitlebarClickListener = 12;

  public static final int deviceItem = 13;

  public static final int deviceList = 14;

  public static final int displayType = 15;

  public static final int duration = 16;

  public static final int durationPlay = 17;

  public static final int durationTotal = 18;

  public static final int fileId = 19;

  public static final int fileName = 20;

  public static final int infoClickListener = 21;

  public static final int isShowEmpty = 22;

  public static final int isShowHistory = 23;

  public static final int itemClick = 24;

  public static final int itemData = 25;

  public static final int itemPosition = 26;

  public static final int local = 27;

  public static final int max = 28;

  public static final int modelCount = 29;

  public static final int modelName = 30;

  public static final int name = 31;

  public static final int orderType = 32;

  public static final int panelClickListener = 33;

  public static final int pictureClickListener = 34;

  public static final int progress = 35;

  public static final int saveTime = 36;

  public static final int searchString = 37;

  public static final int secondaryProgress = 38;

  public static final int selectedDevices = 39;

  public static final int showName = 40;

  public static final int speedString = 41;

  public static final int stateTip = 42;

  public static final int titlebarClickListener = 43;

  public static final int titlebarDeviceList = 44;

  public static final int titlebarDevicesItem = 45;

  public static final int triggerType = 46;

  /**
   * viewModel (47) and viewmodel (48) differ only in case but are separate ids, because capital M
   * (77) sorts before lowercase m (109). Using the other spelling refers to a different entry.
   */
  public static final int viewModel = 47;

  public static final int viewmodel = 48;
}
