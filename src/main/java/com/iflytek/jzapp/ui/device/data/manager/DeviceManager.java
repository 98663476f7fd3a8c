/*
 * Process-wide gateway to the device table in the settings database. getInstance builds one
 * instance lazily, and every other method delegates to the device DAO obtained at construction.
 * Reads return the stored row, or a single field of it, and give null when no row matches the id.
 * Updates read the row, change fields and write it back, and they do nothing when the id is
 * unknown. Observers are attached to the database's Room invalidation tracker so callers learn
 * when the table changes.
 */
package com.iflytek.jzapp.ui.device.data.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;
import com.iflytek.jzapp.ui.device.data.dao.DeviceDao;
import com.iflytek.jzapp.ui.device.data.db.SettingsDataBase;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.entity.DeviceInfo;
import com.iflytek.jzapp.ui.device.data.observer.DeviceObserver;

import java.util.List;

public class DeviceManager extends BaseTableManager {

    private static DeviceManager INSTANCE;
    private final SettingsDataBase dataBase;
    private final DeviceDao deviceDao;
    private DeviceInfo deviceInfo;

    private DeviceManager(@NonNull Context context) {
        super(context);
        this.dataBase = SettingsDataBase.getInstance(getContext());
        this.deviceDao = dataBase.getDeviceDao();
    }

    /**
     * Synchronized so that two threads calling at once cannot both see a null INSTANCE and build
     * two managers. The context from the first call is the one kept, and contexts passed later are
     * ignored.
     */
    public static synchronized DeviceManager getInstance(@NonNull Context context) {
        if (INSTANCE == null)
            INSTANCE = new DeviceManager(context.getApplicationContext());

        return INSTANCE;
    }

    public void addDevice(@NonNull Device device) {
        deviceDao.insert(device);
    }

    public Device getDevice(@NonNull String id) {
        return deviceDao.queryDeviceById(id);
    }

    public List<Device> getDevices() {
        return deviceDao.queryAllDevices();
    }

    /**
     * The DAO delete takes an entity, so the row is looked up first; an unknown id is ignored.
     */
    public void deleteDevice(@NonNull String id) {
        Device device = deviceDao.queryDeviceById(id);
        if (device != null) {
            deviceDao.delete(device);
        }
    }

    /**
     * 通过设备状态获取设备
     *
     * @param status 设备状态
     */
    public List<Device> getDevices(@NonNull DeviceStatus status) {
        return deviceDao.queryDevicesByStatus(status.getStatus());
    }

    /**
     * 通过设备状态获取设备id
     *
     * @return 设备id
     */
    public String getConnectedDevice() {
        String mac_id;
        // Yields the id of the device row whose status equals the connected status code, or null
        // when no such row is found.
        Device device = deviceDao.queryDeviceByStatus(DeviceStatus.CONNECTED.getStatus());
        if (device != null) {
            mac_id = device.id;
        } else {
            mac_id = null;
        }
        return mac_id;
    }

    public String getSN(@NonNull String id) {
        Device device = deviceDao.queryDeviceById(id);
        if (device != null) {
            return device.sn;
        } else {
            return null;
        }
    }

    public String getVersion(@NonNull String id) {
        String versions;
        Device device = deviceDao.queryDeviceById(id);
        if (device != null) {
            versions = device.version;
        } else {
            versions = null;
        }
        return versions;
    }

    public String getOTAVersion(@NonNull String id) {
        String versions;
        Device device = deviceDao.queryDeviceById(id);
        if (device != null) {
            versions = device.ota_version;
        } else {
            versions = null;
        }
        return versions;
    }

    /**
     * Overwrites all three version fields in one update; nothing is written when no device has
     * this id.
     */
    public void updateDeviceVersion(@NonNull String id, @NonNull String version, @NonNull String ota_version, @NonNull String hw_version) {
        Device device = deviceDao.queryDeviceById(id);
        if (device != null) {
            device.version = version;
            device.ota_version = ota_version;
            device.hw_version = hw_version;
            deviceDao.update(device);
        }
    }

    public void updateDeviceStatus(@NonNull String id, @NonNull DeviceStatus status) {
        Device device = deviceDao.queryDeviceById(id);
        if (device != null) {
            device.status = status.getStatus();
            deviceDao.update(device);
        }
    }

    public void updateDeviceSN(@NonNull String id, @NonNull String sn) {
        Device device = deviceDao.queryDeviceById(id);
        if (device != null) {
            device.sn = sn;
            deviceDao.update(device);
        }
    }

    /**
     * Builds a snapshot only when the device exists and its chargeStatus is not null. A stored row
     * whose chargeStatus is null yields null, just like an unknown id, so callers cannot tell the
     * two cases apart.
     */
    public DeviceInfo getDeviceInfo(@NonNull String id) {
        Device device = deviceDao.queryDeviceById(id);
        DeviceInfo deviceInfo;
        if (device!=null && device.chargeStatus != null) {
             deviceInfo = new DeviceInfo();
            deviceInfo.setChargeStatus(device.chargeStatus);
            deviceInfo.setQuantityElectricity(device.quantityElectricity);
            deviceInfo.setStoreSpace(device.storageSpace);
        }else {
            deviceInfo = null;
        }

        return deviceInfo;
    }

    /**
     * Copies the charge status, storage space and quantityElectricity into the stored row. The
     * names differ between the two objects: storeSpace on the info object maps to storageSpace on
     * the row.
     */
    public void updateDeviceInfo(@NonNull String id,@NonNull DeviceInfo deviceInfo) {
        Device device = deviceDao.queryDeviceById(id);
        if (device != null) {
            device.chargeStatus = deviceInfo.getChargeStatus();
            device.storageSpace = deviceInfo.getStoreSpace();
            device.quantityElectricity = deviceInfo.getQuantityElectricity();
            deviceDao.update(device);
        }
    }

    /**
     * The observer is added to the settings database's invalidation tracker, so it is called when
     * the tables it watches change. Pair each call with unregisterObserver to stop the callbacks.
     */
    public void registerObserver(@NonNull final DeviceObserver observer) {
        dataBase.getInvalidationTracker().addObserver(observer);
    }

    public void unregisterObserver(@NonNull final DeviceObserver observer) {
        dataBase.getInvalidationTracker().removeObserver(observer);
    }
}
