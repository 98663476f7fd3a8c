/*
 * Runs a bound Android service through which other processes receive configuration updates and
 * hand log messages to this process. A client binds, gets the ProcessSyncBinder from onBind,
 * registers an IConfigChangeCallback and then adds or removes string flags. Each callback's flag
 * set is kept as its RemoteCallbackList cookie. On onConfigChange, each callback gets only the
 * configuration that LogConfigurationController matches to its own flags. Log messages and the
 * init check go to the ExtLogHandler built in onCreate. Every read or change of the callback list
 * is serialized on one static lock.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.internal.interfaces.IConfigChangeManager;
import com.iflytek.crash.idata.crashupload.utils.LogX;
import com.iflytek.sync.IConfigChangeCallback;
import com.iflytek.sync.IProcessSyncInterface;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LogService extends Service implements IConfigChangeManager {
    private ProcessSyncBinder mBinder;
    private LogHandler mLogHandler;
    /**
     * Each callback is registered with its own mutable HashSet of flags as the cookie; null until
     * the first registration and reset to null once unregistering leaves no callbacks.
     */
    private RemoteCallbackList<IConfigChangeCallback> mConfigChangeCallbackList;
    /**
     * A zero-length array used only as a monitor; being static, it is shared by every instance of
     * this service.
     */
    private final static byte[] lock = new byte[0];

    @Override
    public void onConfigChange() {
        // The list is created by the first registration and set back to null when the last
        // callback unregisters, so null means there is no one to notify.
        // beginBroadcast and finishBroadcast must be paired and cannot nest. The lock keeps this
        // broadcast apart from register, unregister and the flag edits, which also broadcast.
        synchronized (lock) {
            if (mConfigChangeCallbackList == null) {
                return;
            }
            int N = mConfigChangeCallbackList.beginBroadcast();
            for (int i = 0; i < N; i++) {
                IConfigChangeCallback callback = mConfigChangeCallbackList.getBroadcastItem(i);
                if (callback == null) {
                    continue;
                }
                // The cookie is the same HashSet given at registration and changed in place by the
                // flag methods, so it holds the callback's current flags.
                Set<String> flagSet = (Set<String>) mConfigChangeCallbackList.getBroadcastCookie(i);
                Map<String, Map<String, String>> config = LogConfigurationController.getConfigListByFlagList(flagSet);
                if (config != null && !config.isEmpty()) {
                    try {
                        // An exception from one callback is swallowed, so the loop still reaches
                        // the rest and finishBroadcast still runs.
                        callback.onConfigChange(config);
                    } catch (Exception e) {

                    }
                }
            }
            mConfigChangeCallbackList.finishBroadcast();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // An existing handler is kept; the handler gets the application context and this service
        // as its config-change manager.
        if (mLogHandler == null) {
            mLogHandler = new ExtLogHandler(getApplicationContext(), this);
        }
        // Built on each creation; onBind returns this same instance to every client.
        mBinder = new ProcessSyncBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Its methods are called across processes, so each one that touches the callback list takes
     * the shared lock.
     */
    public class ProcessSyncBinder extends IProcessSyncInterface.Stub {

        private ProcessSyncBinder() {
        }

        @Override
        public void addCallbackFocusFlag(IConfigChangeCallback callback, String flag) throws RemoteException {
            synchronized (lock) {
                int N = mConfigChangeCallbackList.beginBroadcast();
                try {
                for (int i = 0; i < N; i++) {
                    // Callbacks are matched by binder identity, because the proxy object received
                    // from another process can differ from the registered one while its asBinder
                    // is the same.
                    if (mConfigChangeCallbackList.getBroadcastItem(i).asBinder() != callback.asBinder()) {
                        continue;
                    }
                    Set<String> flagSet = (Set<String>) mConfigChangeCallbackList.getBroadcastCookie(i);
                    flagSet.add(flag);
                    if (LogX.isDebugable()) {
                        LogX.d("CFGListener", "addCallbackFocusFlag: flag list : " + flagSet);
                    }
                    // Only the new flag is looked up, so the caller gets the current config for
                    // that flag at once rather than for its whole set.
                    Set<String> newFlag = new HashSet<>();
                    newFlag.add(flag);
                    Map<String, Map<String, String>> config = LogConfigurationController.getConfigListByFlagList(newFlag);
                    if (config != null && !config.isEmpty()) {
                        callback.onConfigChange(config);
                    }
                    // Stops at the first match; a client not registered falls through with nothing
                    // changed.
                    break;
                }
                } finally {
                    // finally closes the broadcast even when the remote callback throws a
                    // RemoteException, which this method passes on to the caller.
                    mConfigChangeCallbackList.finishBroadcast();
                }
            }
        }

        @Override
        public void registerConfigChangeCallback(IConfigChangeCallback callback) throws RemoteException {
            synchronized (lock) {
                if (mConfigChangeCallbackList == null) {
                    mConfigChangeCallbackList = new RemoteCallbackList<IConfigChangeCallback>();
                }
                // A new client starts with an empty flag set and gains flags only through
                // addCallbackFocusFlag.
                mConfigChangeCallbackList.register(callback, new HashSet<String>());
                if (LogX.isDebugable()) {
                    // The begin and finish pair is used only to read the current count for the
                    // log.
                    int N = mConfigChangeCallbackList.beginBroadcast();
                    mConfigChangeCallbackList.finishBroadcast();
                    if (LogX.isDebugable()) {
                        LogX.d("CFGListener", "registerConfigChangeCallback: service listener size: " + N);
                    }
                }
            }
        }

        @Override
        public void removeCallbackFocusFlag(IConfigChangeCallback callback, String flag) throws RemoteException {
            synchronized (lock) {
                int N = mConfigChangeCallbackList.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    if (mConfigChangeCallbackList.getBroadcastItem(i).asBinder() != callback.asBinder()) {
                        continue;
                    }
                    Set<String> flagSet = (Set<String>) mConfigChangeCallbackList.getBroadcastCookie(i);
                    // Removing a flag the callback does not have changes nothing.
                    if (flagSet != null && flagSet.contains(flag)) {
                        flagSet.remove(flag);
                        if (LogX.isDebugable()) {
                            LogX.d("CFGListener", "removeCallbackFocusFlag: flag list : " + flagSet);
                        }
                    }
                    break;
                }
                mConfigChangeCallbackList.finishBroadcast();
            }
        }

        @Override
        public void unregisterConfigChangeCallback(IConfigChangeCallback callback) throws RemoteException {
            synchronized (lock) {
                if (mConfigChangeCallbackList == null) {
                    return;
                }
                mConfigChangeCallbackList.unregister(callback);

                // The count of callbacks left comes from a begin and finish pair; at zero the list
                // is dropped, so onConfigChange returns early and the next registration builds a
                // new list.
                int N = mConfigChangeCallbackList.beginBroadcast();
                mConfigChangeCallbackList.finishBroadcast();
                if (N == 0) {
                    mConfigChangeCallbackList = null;
                }
                if (LogX.isDebugable()) {
                    LogX.d("CFGListener", "unregisterConfigChangeCallback: service  listener size: " + N);
                }
            }
        }

        @Override
        public List<Map> getConfigListByFlag(String flag) throws RemoteException {
            return LogConfigurationController.getConfigListByFlag(flag);
        }

        @Override
        public String getUid() throws RemoteException {
            return UidManager.getInstance().getUid();
        }

        @Override
        public boolean isLoggerInitCompleted() throws RemoteException {
            // Relies on the handler created in onCreate.
            return mLogHandler.isInit();
        }

        @Override
        public void send(Message message) throws RemoteException {
            // The message is handed to the log handler, which does the processing.
            mLogHandler.sendMessage(message);
        }
    }

}
