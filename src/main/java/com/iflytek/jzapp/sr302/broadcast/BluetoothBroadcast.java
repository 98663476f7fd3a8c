/*
 * Turns adapter state-change broadcasts into the app's own state codes and posts them to the
 * shared LiveData in BluetoothStateUtils, so anything observing it learns when Bluetooth goes on
 * or off.
 */
package com.iflytek.jzapp.sr302.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.text.StringsKt;

public final class BluetoothBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int state;
        String action = intent != null ? intent.getAction() : null;
        // Null-safe, case-sensitive comparison: a null intent or any other action returns without
        // posting anything.
        if (!StringsKt.equals(action, "android.bluetooth.adapter.action.STATE_CHANGED", false)) {
            return;
        }
        // A missing extra reads as Integer.MIN_VALUE, which matches no branch below and so ends up
        // as 0.
        Integer intExtra = intent != null ? Integer.valueOf(intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE)) : null;
        if (intExtra != null && intExtra.intValue() == BluetoothAdapter.STATE_OFF) {
            state = BluetoothStateUtils.Companion.getOFF();
        } else if (intExtra != null && intExtra.intValue() == BluetoothAdapter.STATE_TURNING_OFF) {
            state = BluetoothStateUtils.Companion.getTURNING_OFF();
        } else if (intExtra != null && intExtra.intValue() == BluetoothAdapter.STATE_ON) {
            state = BluetoothStateUtils.Companion.getON();
        } else {
            state = intExtra != null && intExtra.intValue() == BluetoothAdapter.STATE_TURNING_ON ? BluetoothStateUtils.Companion.getTURNING_ON() : 0;
        }
        // postValue can be called off the main thread; if several posts land before the main
        // thread runs, observers see only the last one.
        BluetoothStateUtils.Companion.getInstance().getCurrentState().postValue(state);
    }
}
