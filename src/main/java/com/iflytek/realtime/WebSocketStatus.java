package com.iflytek.realtime;

/**
 * Connection states of the realtime socket, declared in the order the per-constant comments
 * describe.
 */
public enum  WebSocketStatus {
    getUrling,//正在获取长连接的URL
    starting,//正在连接
    runing,//正在识别中
    closeing,//正在关闭
    closed;//关闭
}
