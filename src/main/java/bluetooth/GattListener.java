package bluetooth;

/**
 * Desc: Gatt服务交互的回调接口
 */
public interface GattListener {
    /**
     * 蓝牙连接状态回调
     */
    void onConnectionStatus(int state);

    /**
     * 蓝牙初始化服务失败的回调
     */
    void onServicesFailed(int status);

    /**
     * 连接异常回调
     */
    void onConnectionError(int status);

    /**
     * 写数据回调
     */
    void onWriteResult(boolean success);

    /**
     * 监听变化特征数据回调
     */
    void onValueChanged(String uuid, byte[] value);
}
