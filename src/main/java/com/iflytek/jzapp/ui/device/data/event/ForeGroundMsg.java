package com.iflytek.jzapp.ui.device.data.event;

//前台消息
public class ForeGroundMsg {
}
