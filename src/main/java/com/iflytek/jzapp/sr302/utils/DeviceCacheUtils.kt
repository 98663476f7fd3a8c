/*
 * Keeps paired device records in the app database through its deviceDao, and keeps Wi-Fi
 * passwords, the last device and the connected device as strings in one Preferences DataStore.
 * Device objects are stored there as Gson JSON and parsed back on read. Every DataStore method
 * wraps its work in runBlocking, so the caller's thread waits until the read or write completes.
 * init must run before any DataStore method, because those methods dereference mDataStorePre with
 * !!; the database methods do not need it.
 */
package com.iflytek.jzapp.sr302.utils

import com.google.gson.Gson

import android.content.Context

import androidx.datastore.DataStore
import androidx.datastore.preferences.Preferences
import androidx.datastore.preferences.createDataStore
import androidx.datastore.preferences.edit
import androidx.datastore.preferences.preferencesKey

import com.iflytek.base.lib_app.BaseApplication
import com.iflytek.base.lib_app.jzapp.Logger
import com.iflytek.jzapp.cloud.db.AppDatabase
import com.iflytek.jzapp.sr302.entity.BundedDevice

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class DeviceCacheUtils private constructor() {
    companion object {
        private const val TAG = "DeviceCacheUtils"
        /**
         * The single shared instance, built on first access of the nested holder object.
         */
        val instance = SingletonHolder.holder
    }

    object SingletonHolder {
        val holder = DeviceCacheUtils()
    }

    /**
     * 设备对应的 wifi的DataStore
     */
    private var mDataStorePre: DataStore<Preferences>? = null
    /**
     * Binds the DataStore named by DEVICE_WIFI; until this runs, mDataStorePre is null.
     */
    fun init(context: Context) {
        mDataStorePre = context.createDataStore(name = DEVICE_WIFI)
    }

    private val mGson = Gson()
    private val LAST_DEVICE = "LAST_DEVICE"
    private val CONNECTED_DEVICE = "CONNECTED_DEVICE"
    private val DEVICE_WIFI = "DEVICE_WIFI"

    /**
     * Database calls run on the caller's thread with the application context, independent of init.
     */
    fun addDevice(bundedDevice: BundedDevice) {
        Logger.d(TAG, "addDevice :" + bundedDevice.name)
        AppDatabase.getInstance(BaseApplication.getContext()).deviceDao()
            .addDevice(bundedDevice)
    }

    fun removeDevice(bundedDevice: BundedDevice) {
        Logger.d(TAG, "removeDevice :" + bundedDevice.name)
        AppDatabase.getInstance(BaseApplication.getContext()).deviceDao()
            .removeDevice(bundedDevice)
    }

    fun getDevice(address: String): BundedDevice? {
        return AppDatabase.getInstance(BaseApplication.getContext()).deviceDao()
            .getDevice(address)
    }

    fun getDevices(): List<BundedDevice> {
        Logger.d(TAG, "getDevices ")
        return AppDatabase.getInstance(BaseApplication.getContext()).deviceDao()
            .getDevices()
    }

    /**
     * 保存设备wifi密码
     */
    fun saveWifiPwd(key: String, pwd: String) {
        // The caller's key shares one store with LAST_DEVICE and CONNECTED_DEVICE, so passing
        // either of those names would overwrite that entry.
        val PRE_KEY = preferencesKey<String>(key)
        runBlocking {
            // With LAZY start the edit begins only at await below, and edit returns the
            // preferences as they stand after the write.
            val value = async(start = CoroutineStart.LAZY) {
                mDataStorePre!!.edit { objPreferences ->
                    objPreferences[PRE_KEY] = pwd
                }
            }
            val saved = value.await()[PRE_KEY]
            // Masks the password: an absent or empty value logs as empty, anything else logs as
            // asterisks.
            Logger.e(TAG, "saveWifiPwd :${if (saved.isNullOrEmpty()) "" else "******"}")
        }
    }

    /**
     * 读取设备wifi密码
     */
    fun getWifiPwd(key: String): String {
        val PRE_KEY = preferencesKey<String>(key)
        return runBlocking {
            // await yields the mapped Flow, and first() takes one current snapshot; a missing key
            // reads as "".
            val value = async(start = CoroutineStart.LAZY) {
                mDataStorePre!!.data.map { preferences ->
                    preferences[PRE_KEY] ?: ""
                }
            }.await().first()
            Logger.e(TAG, "getWifiPwd :${if (value.isEmpty()) "" else "******"}")
            value
        }
    }

    /**
     * 保存上次连接的设备
     */
    fun setLastDevice(bundedDevice: BundedDevice) {
        Logger.d(TAG, "setLastDevice :" + bundedDevice.name)
        val PRE_KEY = preferencesKey<String>(LAST_DEVICE)
        runBlocking {
            val value = async(start = CoroutineStart.LAZY) {
                mDataStorePre!!.edit { objPreferences ->
                    objPreferences[PRE_KEY] = mGson.toJson(bundedDevice).toString()
                }
            }
            Logger.d(TAG, "setLastDevice :${value.await()[PRE_KEY]}")
        }
    }

    /**
     * 获取上次连接的设备
     */
    fun getLastDevice(): BundedDevice? {
        val PRE_KEY = preferencesKey<String>(LAST_DEVICE)
        return runBlocking {
            val value = async(start = CoroutineStart.LAZY) {
                mDataStorePre!!.data.map { preferences ->
                    preferences[PRE_KEY] ?: ""
                }
            }.await().first()
            Logger.d(TAG, "getLastDevice :$value")
            // When nothing is stored or clearLastDevice wrote "", the value is "" and Gson returns
            // null for empty input, so the result is null.
            return@runBlocking mGson.fromJson(value, BundedDevice::class.java)
        }
    }


    fun clearLastDevice() {
        Logger.d(TAG, "clearLastDevice ")
        val PRE_KEY = preferencesKey<String>(LAST_DEVICE)
        runBlocking {
            val value = async(start = CoroutineStart.LAZY) {
                mDataStorePre!!.edit { objPreferences ->
                    objPreferences[PRE_KEY] = ""
                }
            }
            value.await()
        }
    }

    /**
     * 设置已连接的设备
     */
    fun setConnectedDevice(bundedDevice: BundedDevice) {
        Logger.d(TAG, "setConnectedDevice :" + bundedDevice.name)
        val PRE_KEY = preferencesKey<String>(CONNECTED_DEVICE)
        runBlocking {
            val value = async(start = CoroutineStart.LAZY) {
                mDataStorePre!!.edit { objPreferences ->
                    objPreferences[PRE_KEY] = mGson.toJson(bundedDevice).toString()
                }
            }
            Logger.d(TAG, "setConnectedDevice :${value.await()[PRE_KEY]}")
        }
    }

    /**
     * 获取已连接的设备
     */
    fun getConnectedDevice(): BundedDevice? {
        val PRE_KEY = preferencesKey<String>(CONNECTED_DEVICE)
        return runBlocking {
            val value = async(start = CoroutineStart.LAZY) {
                mDataStorePre!!.data.map { preferences ->
                    preferences[PRE_KEY] ?: ""
                }
            }.await().first()
            Logger.d(TAG, "getConnectedDevice :$value")
            // As in getLastDevice, an absent entry reads as "" and parses to null.
            return@runBlocking mGson.fromJson(value, BundedDevice::class.java)
        }
    }

}
