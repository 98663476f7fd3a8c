package com.iflytek.jzapp.ui.device.data.event;

//后台消息
public class BackGroundMsg {
}
