package com.iflytek.base.lib_app.jzapp.utils.network;

/**
 * EventBus event posted on every connectivity change: the new state as NetWorkUtils reports it
 * (-1 none, 0 mobile, 1 Wi-Fi).
 */
public class NetWorkEntity {

    private int netWorkState;

    public NetWorkEntity(int netWorkState) {
        this.netWorkState = netWorkState;
    }

    public int getNetWorkState() {
        return netWorkState;
    }

    public void setNetWorkState(int netWorkState) {
        this.netWorkState = netWorkState;
    }
}
