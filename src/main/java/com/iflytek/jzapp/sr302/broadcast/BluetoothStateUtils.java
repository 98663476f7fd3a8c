/*
 * Holds one process-wide MutableLiveData of Bluetooth state codes that BluetoothBroadcast writes
 * and other code observes; the Companion exposes the single instance and the four code values.
 */
package com.iflytek.jzapp.sr302.broadcast;

import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BluetoothStateUtils {
    public static final Companion Companion = new Companion(null);
    /**
     * Taken from SingletonHolder when this class initializes, so every getInstance call returns
     * the same object.
     */
    private static final BluetoothStateUtils instance = SingletonHolder.INSTANCE.getHolder();
    /**
     * App codes 1 to 4, not the adapter's own state constants; the receiver maps between them and
     * posts 0 for any other state.
     */
    private static final int OFF = 1;
    private static final int TURNING_OFF = 2;
    private static final int ON = 3;
    private static final int TURNING_ON = 4;
    /**
     * Holds no value until the first broadcast is posted.
     */
    private MutableLiveData<Integer> currentState = new MutableLiveData<>();

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final BluetoothStateUtils getInstance() {
            return BluetoothStateUtils.instance;
        }

        public final int getOFF() {
            return BluetoothStateUtils.OFF;
        }

        public final int getON() {
            return BluetoothStateUtils.ON;
        }

        public final int getTURNING_OFF() {
            return BluetoothStateUtils.TURNING_OFF;
        }

        public final int getTURNING_ON() {
            return BluetoothStateUtils.TURNING_ON;
        }
    }

    public static final class SingletonHolder {
        public static final SingletonHolder INSTANCE = new SingletonHolder();
        private static final BluetoothStateUtils holder = new BluetoothStateUtils();

        private SingletonHolder() {
        }

        public final BluetoothStateUtils getHolder() {
            return holder;
        }
    }

    public final MutableLiveData<Integer> getCurrentState() {
        return this.currentState;
    }

    /**
     * Observers attached to the replaced LiveData stop getting updates, because the receiver posts
     * to whatever getCurrentState returns at that moment; a null argument throws.
     */
    public final void setCurrentState(MutableLiveData<Integer> mutableLiveData) {
        Intrinsics.checkNotNullParameter(mutableLiveData, "value");
        this.currentState = mutableLiveData;
    }
}
