package bluetooth;

import android.bluetooth.BluetoothDevice;

import java.util.Map;

/**
 * Desc: 接口，规范Controller层中的有使用蓝牙相关api
 */
public interface BleController {

    /**
     * 开始扫描设备。
     */
    void startScan();

    /**
     * 停止扫描设备。
     */
    void stopScan();

    /**
     * 扫描到设备回调
     */
    void onDeviceFound(BluetoothDevice device);

    /**
     * 扫描过程中，设备丢失的回调
     */
    void onDeviceLost(BluetoothDevice device);

    /**
     * 蓝牙服务数据变化回调
     */
    void onServicesChanged(String uuid, Map writeCh, Map notiCh);

    /**
     * 写数据方法
     */
    boolean writeData(String uuid, byte[] bytes);


    /**
     * 断开连接的api
     */
    void disconnectAll();


    /**
     * 根据MAC地址获取扫描到的设备
     */
    BluetoothDevice findDeviceByAddress(String address);
}
