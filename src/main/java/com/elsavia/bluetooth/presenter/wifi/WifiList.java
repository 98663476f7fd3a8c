/*
 * Keeps a list of access points plus an index from SSID to the entries with that SSID, so a new
 * point can be merged into existing ones instead of being added again. Every method that reads or
 * changes them is synchronized except getAccessPoints, which returns the live
 * CopyOnWriteArrayList. Its iterators see a snapshot, so callers can iterate it while the list
 * changes.
 */
package com.elsavia.bluetooth.presenter.wifi;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.iflytek.base.lib_app.jzapp.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WifiList {


    public Context context;
    public WifiManager wifiManager;

    public CopyOnWriteArrayList<WifiAccessPoint> accessPoints;
    public MultiValueMap<String, WifiAccessPoint> accessPointsByKey;


    public WifiList(Context context) {
        Logger.d("iflynet-WifiList", "WifiList: ");

        accessPoints = new CopyOnWriteArrayList<>();
        accessPointsByKey = new MultiValueMap<String, WifiAccessPoint>();
        this.context = context;
        wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

    }

    public synchronized void clearAll(){
        Logger.d("iflynet-WifiList", "clean: ");
        accessPoints.clear();
        // Clears the index together with the list, so neither keeps entries the other lacks.
        accessPointsByKey.clear();
    }


    public synchronized WifiAccessPoint findByNetworkId(int id) {
        // Searches from the end, so when ids repeat the most recently added entry is returned.
        for (int i = accessPoints.size() - 1; i >= 0; --i) {
            final WifiAccessPoint accessPoint = accessPoints.get(i);
            if (accessPoint.getNetworkId() == id) {
                return accessPoint;
            }
        }
        return null;
    }


    /**
     * @return 获取已连接的WifiAccessPoint
     */
    public synchronized WifiAccessPoint getConnectedAccessPoint(){
        if(accessPoints == null){
            Logger.d("iflynet-WifiList", "getConnectAccessPoint mWifiAccessPointList is null");
            return null;
        }
        for (WifiAccessPoint point : accessPoints) {
            // A null entry ends the search with null, even if a later entry is connected.
            if(point == null){
                Logger.d("iflynet-WifiList", "getConnectAccessPoint point is null.");
                return null;
            }else{
                Logger.d("iflynet-WifiList", "point: "+point.getSsid()+", state:"+ point.getState());
                if(point.getState() == NetworkInfo.DetailedState.CONNECTED){
                    return  point;
                }
            }
        }
        return null;
    }

    public synchronized void addOrMerge(WifiAccessPoint point) {
        boolean isMerge = false;
        for (WifiAccessPoint another : accessPointsByKey.getAll(point.getSsid())) {
            // mergeFrom runs first so every same-SSID entry is updated even after an earlier one
            // matched; with the operands reversed, || would skip the rest.
            isMerge = another.mergeFrom(point) || isMerge;
        }

        // A point with the same SSID but a different security is not merged, so that SSID's index
        // list then holds several entries.
        if (!isMerge) {
            accessPoints.add(point);
            accessPointsByKey.put(point.getSsid(), point);
        }
    }

    public synchronized void resetStatesForNetwork(int networkId) {
        if (networkId == -1) {
            return;
        }

        for (int i = accessPoints.size() - 1; i >= 0; --i) {
            accessPoints.get(i).resetStateForNetwork(networkId);
        }

        // Re-sorts with WifiAccessPoint.compareTo, since entries whose state was cleared now
        // belong behind those that still have one.
        Collections.sort(accessPoints);
    }

    public List<WifiAccessPoint> getAccessPoints() {
        return accessPoints;
    }




    public class MultiValueMap<K, V> {
        public HashMap<K, List<V>> map;

        public MultiValueMap() {
            map = new HashMap<K, List<V>>();
        }

        public List<V> getAll(K key) {
            List<V> l = map.get(key);
            if (l == null) {
                // The empty list is immutable; addOrMerge only iterates it.
                return Collections.emptyList();
            }
            return l;
        }

        public void put(K key, V value) {
            List<V> l = map.get(key);
            if (l == null) {
                l = new ArrayList<V>(3);
                map.put(key, l);
            }
            l.add(value);
        }

        public void clear() {
            map.clear();
        }
    }
}
