/*
 * Supplies two fixed sets of 128-bit UUID strings as maps whose values are all null, so only the
 * keys carry information. Each call builds a new HashMap, so a caller can change the one it
 * receives without affecting later calls.
 */
package com.elsavia.bluetooth.presenter;

import java.util.HashMap;
import java.util.Map;

public class BleServiceUuids {

    /**
     * Returns ten keys that differ only in their first segment. The keys are uppercase, so a
     * lookup with a lowercase string misses.
     */
    public static Map getServiceUuids() {
        Map mapService = new HashMap();
        mapService.put("00008621-0000-1000-8000-00805F9B34FB", null);
        mapService.put("00008622-0000-1000-8000-00805F9B34FB", null);
        mapService.put("00008623-0000-1000-8000-00805F9B34FB", null);
        mapService.put("00008624-0000-1000-8000-00805F9B34FB", null);
        mapService.put("00008625-0000-1000-8000-00805F9B34FB", null);
        mapService.put("00008626-0000-1000-8000-00805F9B34FB", null);
        mapService.put("00008627-0000-1000-8000-00805F9B34FB", null);
        mapService.put("00008628-0000-1000-8000-00805F9B34FB", null);
        mapService.put("00008629-0000-1000-8000-00805F9B34FB", null);
        mapService.put("00008630-0000-1000-8000-00805F9B34FB", null);
        return mapService;
    }


    /**
     * Returns seven keys in the same uppercase form. Every value is null, so get cannot tell a
     * listed key from an absent one; containsKey can.
     */
    public static Map getCharacteristicUuids() {
        Map map = new HashMap();
        map.put("00008601-0000-1000-8000-00805F9B34FB", null);
        map.put("00008602-0000-1000-8000-00805F9B34FB", null);
        map.put("00008603-0000-1000-8000-00805F9B34FB", null);
        map.put("00008604-0000-1000-8000-00805F9B34FB", null);
        map.put("00008605-0000-1000-8000-00805F9B34FB", null);
        map.put("00008606-0000-1000-8000-00805F9B34FB", null);
        map.put("00008607-0000-1000-8000-00805F9B34FB", null);
        return map;
    }
}
