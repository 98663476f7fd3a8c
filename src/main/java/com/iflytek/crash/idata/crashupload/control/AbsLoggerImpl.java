/*
 * Front end of a logging SDK. Each public call packs its arguments into an android.os.Message with
 * a numeric what code and a Bundle, then passes it to checkAndSendMessage. That method sends it to
 * an in-process LogHandler, or, when LogService is declared for the app, to the bound service
 * through IProcessSyncInterface. Before init sets mInited, several calls are wrapped as Runnables
 * in a static list of at most 20 and replayed once init finishes. While the service is not
 * connected, messages wait in a queue and config flags wait in a pending set, and
 * onServiceConnected drains both. Config listeners live in a listener-to-flag map that the local
 * onConfigChange path and the remote callback stub both read under the instance lock.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iflytek.common.util.io.FileUtils;
import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.entity.UploadFileEntity;
import com.iflytek.crash.idata.crashupload.interfaces.FileUploadListener;
import com.iflytek.crash.idata.crashupload.interfaces.IApiCallReport;
import com.iflytek.crash.idata.crashupload.interfaces.IConfigChangeListener;
import com.iflytek.crash.idata.crashupload.interfaces.ILogConfig;
import com.iflytek.crash.idata.crashupload.internal.interfaces.DataInterfaceAdapter;
import com.iflytek.crash.idata.crashupload.internal.interfaces.IConfigChangeManager;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;
import com.iflytek.crash.idata.crashupload.network.file.FileUploadNetwork;
import com.iflytek.crash.idata.crashupload.network.file.FileUploadRequest;
import com.iflytek.crash.idata.crashupload.utils.LogUtils;
import com.iflytek.crash.idata.crashupload.utils.LogX;
import com.iflytek.sync.IConfigChangeCallback;
import com.iflytek.sync.IProcessSyncInterface;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据收集的入口类
 */
public class AbsLoggerImpl implements IConfigChangeManager
{
    /**
     * Log tag used for this class's LogX debug output.
     */
    public final static String TAG = "LoggerImpl";
    
    /**
     * 缓存的方法最大个数
     */
    private static final int MAX_CACHE_FUNC_SIZE = 20;
    
    /**
     * 接口提供的数据信息
     */
    private DataInterfaceAdapter mDataInterface;
    
    /**
     * api调用日志接口
     */
    private IApiCallReport mApiCallReport;
    
    /**
     * 日志控制接口
     */
    private ILogConfig mLogConfig;
    
    /**
     * application的context
     */
    private Context mContext;
    
    /**
     * 是否需要进行多进程处理
     */
    private boolean isNeedProcessMultiProcess = false;
    
    /**
     * 服务是否连接成功
     */
    private volatile boolean mIsConnected = false;
    
    /**
     * 跨进程远程调用接口
     */
    private IProcessSyncInterface mInterface;
    
    /**
     * 消息队列缓存
     */
    private Queue<Message> mMessageBlockingQueue;
    
    /**
     * 日志处理
     */
    public static LogHandler mLogHandler;
    
    /**
     * 为了跨进程，当重新绑定后，重新设置该参数
     */
    private IConfigChangeCallback mConfigChangeCallback;
    
    /**
     * 配置回调的类<callback:flag>
     */
    private Map<IConfigChangeListener, String> mConfigChangeListenerMap;
    
    /**
     * 在bindService回调之前，保存对flag的注册
     */
    private Set<String> mPendingRegfocusFlag;
    
    /**
     * 未初始化前，缓存的函数
     */
    private static LinkedList<Runnable> mCachedFuncList;
    
    /**
     * Set to true only at the end of init, after the first message has been sent. release does not
     * clear it, so calls made after release are not cached again.
     */
    public boolean mInited = false;
    
    /**
     * 绑定日志服务
     * 
     * @param context
     */
    private void bindLogService(Context context)
    {
        // A null context returns without binding. This happens if a send is attempted before init
        // has stored mContext.
        if (context == null)
        {
            return;
        }
        // The same connection object is reused on every bind attempt. With BIND_AUTO_CREATE the
        // service is created if needed, and the result arrives later in mServiceConnection.
        ServiceConnection connection = mServiceConnection;
        Intent intent = new Intent(context, LogService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
    
    /**
     * 缓存消息
     * 
     * @param message
     */
    private void cacheMessage(Message message)
    {
        // The queue is created lazily and has no size limit. It is a concurrent queue because
        // caller threads add to it while onServiceConnected drains it without taking a lock.
        if (mMessageBlockingQueue == null)
        {
            mMessageBlockingQueue = new ConcurrentLinkedQueue<Message>();
        }
        mMessageBlockingQueue.offer(message);
    }
    
    private String convertMapToJsonString(Map<String, String> params)
    {
        // A null or empty map gives null, so the event is then sent with no "parameters" entry at
        // all.
        if (params == null || params.isEmpty())
        {
            return null;
        }
        
        JSONObject jsonObject = new JSONObject();
        for (Entry<String, String> entry : params.entrySet())
        {
            // An entry that JSONObject rejects is dropped on its own, and the remaining pairs are
            // still written.
            try
            {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            catch (JSONException e)
            {
                continue;
            }
        }
        return jsonObject.toString();
    }
    
    /**
     * 若缓存了要执行的方法，则在初始化时集中执行。
     */
    private synchronized void execCachedFuncs()
    {
        // Null means nothing was cached before init.
        if (mCachedFuncList == null)
        {
            return;
        }
        
        // The runnables run in the order they were cached. mInited is already true here, so each
        // replayed call sends its message instead of caching itself again.
        for (Runnable func : mCachedFuncList)
        {
            func.run();
        }
        
        // Dropping the list lets the static field be created afresh if caching is ever needed
        // again.
        mCachedFuncList.clear();
        mCachedFuncList = null;
    }
    
    /**
     * 初始化时，将未执行的函数加入缓存列表，待初始化完成后再执行。
     * 
     * @param runnable
     */
    public synchronized void cacheFunc(Runnable runnable)
    {
        // After init the runnable runs at once on the caller's thread rather than being stored.
        if (mInited)
        {
            runnable.run();
            return;
        }
        if (mCachedFuncList == null)
        {
            mCachedFuncList = new LinkedList<Runnable>();
        }
        // Once 20 runnables are queued, later ones are dropped without notice. For example, a 21st
        // upload call made before init is never replayed.
        if (mCachedFuncList.size() < MAX_CACHE_FUNC_SIZE)
        {
            mCachedFuncList.add(runnable);
        }
    }
    
    /**
     * 发送消息，跨进程时若服务未连接则缓存消息并重新绑定服务
     * 
     * @param message
     */
    public void checkAndSendMessage(Message message)
    {
        // A null message is ignored.
        if (message == null)
        {
            return;
        }
        // 是否需要进行跨进程
        if (isNeedProcessMultiProcess)
        {
            // While disconnected, the message waits in the queue and a bind is started.
            // onServiceConnected later sends it in arrival order.
            if (!mIsConnected)
            {
                cacheMessage(message);
                bindLogService(mContext);
            }
            else
            {
                sendMessage(message);
            }
        }
        else
        {
            // The handler is created on the first in-process message. setInterface runs first so
            // the handler sees the adapters. mLogHandler is static, so all instances share it.
            if (mLogHandler == null)
            {
                LogHandler.setInterface(mDataInterface, mApiCallReport, mLogConfig);
                mLogHandler = new ExtLogHandler(mContext, this);
            }
            mLogHandler.sendMessage(message);
        }
    }
    
    /**
     * bind服务
     */
    private ServiceConnection mServiceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            if (LogX.isDebugable())
            {
                LogX.d(TAG, "onServiceConnected()");
            }
            
            // mInterface and the pending-flag set are updated under the class lock, the same lock
            // onServiceDisconnected uses.
            synchronized (AbsLoggerImpl.class)
            {
                // Wraps the raw binder in the generated AIDL proxy for the sync interface.
                mInterface = IProcessSyncInterface.Stub.asInterface(service);
                
                // 注册配置变化回调，因为mInterface第一次由于没连上服务为null
                if (mConfigChangeCallback != null)
                {
                    try
                    {
                        mInterface.registerConfigChangeCallback(mConfigChangeCallback);
                        
                        // 第一次由于没连上服务而未能注册的focusflag注册一下
                        if (mPendingRegfocusFlag != null)
                        {
                            // Flags that addConfigChangeListener stored while mInterface was null
                            // are now attached to the shared callback, then the pending set is
                            // discarded.
                            for (String flag : mPendingRegfocusFlag)
                            {
                                mInterface.addCallbackFocusFlag(mConfigChangeCallback, flag);
                            }
                            mPendingRegfocusFlag.clear();
                            mPendingRegfocusFlag = null;
                        }
                    }
                    catch (RemoteException e)
                    {
                    }
                }
            }
            
            // Refreshes the static adapters in LogHandler before any cached message is forwarded.
            LogHandler.setInterface(mDataInterface, mApiCallReport, mLogConfig);
            
            // The first drain sends what was queued up to now. The second drain runs after
            // mIsConnected is set and picks up messages that checkAndSendMessage queued while the
            // flag was still false.
            processCacheMessage();
            
            // From here on, checkAndSendMessage sends directly instead of queueing.
            mIsConnected = true;
            processCacheMessage();
        }
        
        // 处理缓存的消息
        private void processCacheMessage()
        {
            // Returns early when nothing was ever queued or the queue is already empty.
            if (mMessageBlockingQueue == null || mMessageBlockingQueue.isEmpty())
            {
                return;
            }
            
            // The loop is bounded by a snapshot of the size. A message that sendMessage queues
            // again after a RemoteException is therefore not retried over and over within the same
            // drain.
            int count = mMessageBlockingQueue.size();
            while (count-- > 0 && !mMessageBlockingQueue.isEmpty())
            {
                Message message = mMessageBlockingQueue.poll();
                sendMessage(message);
            }
        }
        
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            if (LogX.isDebugable())
            {
                LogX.d(TAG, "onServiceDisconnected()");
            }
            synchronized (AbsLoggerImpl.class)
            {
                // Clearing the proxy makes sendMessage skip sends until a new connection arrives.
                mInterface = null;
            }
            // Once the flag is false, the next checkAndSendMessage queues its message and binds
            // again.
            mIsConnected = false;
        }
    };
    
    private void sendMessage(Message message)
    {
        // Sends are serialized on the instance lock. If mInterface is null, the message is not
        // sent and not queued.
        synchronized (this)
        {
            try
            {
                if (message != null && mInterface != null)
                {
                    mInterface.send(message);
                }
            }
            catch (RemoteException e)
            {
                // A failed remote send puts the message back in the queue and starts a rebind, so
                // it is retried after the next connection.
                if (LogX.isDebugable())
                {
                    LogX.d(TAG, "collect log exception", e);
                }
                cacheMessage(message);
                bindLogService(mContext);
            }
        }
    }
    
    /**
     * Unbinds when running across processes, then unregisters the config callback if one exists and mInterface
     * is still set.
     */
    private void unbindLogService()
    {
        // Unbinding only applies in service mode. An IllegalArgumentException, thrown when the
        // connection is not currently bound, is ignored.
        if (isNeedProcessMultiProcess)
        {
            try
            {
                mContext.unbindService(mServiceConnection);
            }
            catch (IllegalArgumentException e)
            {
            }
            mIsConnected = false;
        }
        // Unbinding does not run onServiceDisconnected, so mInterface is still set here and can be
        // used to unregister the shared callback.
        if (mInterface != null && mConfigChangeCallback != null)
        {
            try
            {
                mInterface.unregisterConfigChangeCallback(mConfigChangeCallback);
            }
            catch (RemoteException e)
            {
            }
        }
    }
    
    public void setChannelId(String channelId)
    {
        // This setter is not deferred before init. Before init its message goes through
        // checkAndSendMessage while isNeedProcessMultiProcess is still false.
        if (LogX.isDebugable())
        {
            LogX.d(TAG, "channelId(), channelId is " + channelId);
        }
        // Channel id goes out under what code 4 with the key "channelId".
        Message message = Message.obtain(null, 4);
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        message.setData(bundle);
        checkAndSendMessage(message);
    }
    
    public void setExtraParams(final Map<String, String> extraParams)
    {
        // A null or empty map is ignored and is never cached.
        if (extraParams == null || extraParams.isEmpty())
        {
            return;
        }
        
        if (!mInited)
        {
            // The TreeMap copy is made when the runnable is replayed, from the caller's map.
            // Changes the caller makes to that map before init finishes are therefore picked up.
            cacheFunc(new Runnable()
            {
                
                @Override
                public void run()
                {
                    setExtraParams(new TreeMap<String, String>(extraParams));
                }
            });
            return;
        }
        
        // Each map pair becomes its own string entry in the Bundle, under what code 2.
        Message message = Message.obtain(null, 2);
        Bundle bundle = new Bundle();
        for (String key : extraParams.keySet())
        {
            bundle.putString(key, extraParams.get(key));
        }
        message.setData(bundle);
        checkAndSendMessage(message);
    }
    
    public void upload(final String eventType)
    {
        // Only null is rejected here. An empty eventType is still sent, unlike onEvent, which
        // rejects empty types.
        if (eventType == null)
        {
            throw new RuntimeException("eventType" + " is empty!");
        }
        if (!mInited)
        {
            cacheFunc(new Runnable()
            {
                
                @Override
                public void run()
                {
                    upload(eventType);
                }
            });
            return;
        }
        
        if (LogX.isDebugable())
        {
            LogX.d(TAG, "uploadLog()");
        }
        // The eventType travels under what code 7.
        Message message = Message.obtain(null, 7, null);
        Bundle bundle = new Bundle();
        bundle.putString("eventType", eventType);
        message.setData(bundle);
        checkAndSendMessage(message);
    }
    
    public void setAppId(String appId)
    {
        // Like setChannelId, this is sent at once without deferral, under what code 3 with the key
        // "appId".
        if (LogX.isDebugable())
        {
            LogX.d(TAG, "setAppId(), appId is " + appId);
        }
        Message message = Message.obtain(null, 3);
        Bundle bundle = new Bundle();
        bundle.putString("appId", appId);
        message.setData(bundle);
        checkAndSendMessage(message);
    }
    
    /**
     * 获取uid，跨进程时通过服务获取
     *
     */
    public String getUid()
    {
        // In service mode, null is returned while disconnected or after a remote failure, and a
        // bind is started. Callers must ask again once the service is up.
        if (isNeedProcessMultiProcess)
        {
            if (!mIsConnected)
            {
                bindLogService(mContext);
                return null;
            }
            if (mInterface != null)
            {
                try
                {
                    return mInterface.getUid();
                }
                catch (RemoteException e)
                {
                    if (LogX.isDebugable())
                    {
                        LogX.d(TAG, "collect log exception", e);
                    }
                    bindLogService(mContext);
                    return null;
                }
            }
            return null;
        }
        else
        {
            // In-process mode reads the uid from the UidManager singleton directly.
            return UidManager.getInstance().getUid();
        }
    }
    
    /**
     * 设置用户id
     *
     */
    public void setUserId(final String userId)
    {
        if (LogX.isDebugable())
        {
            LogX.d(TAG, "setUserId, userId is " + userId);
        }
        
        // userId is carried both as the Message obj and in the Bundle under "userId", with what
        // code 30. This call is not deferred before init.
        Message message = Message.obtain(null, 30, userId);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        message.setData(bundle);
        checkAndSendMessage(message);
    }
    
    /**
     * 日志动态结构变化
     * 
     * @param type
     *            收集的类型
     * @param target
     *            收集的参数
     */
    public void addLogStructure(final String type, final int target)
    {
        if (LogX.isDebugable())
        {
            LogX.d(TAG, "addLogStructure() " + type + "  " + target);
        }
        
        // An empty or null type is ignored after the debug log, with no exception.
        if (TextUtils.isEmpty(type))
        {
            return;
        }
        
        if (!mInited)
        {
            cacheFunc(new Runnable()
            {
                @Override
                public void run()
                {
                    addLogStructure(type, target);
                }
            });
            return;
        }
        
        // type is sent under the key "eventType" and target as an int, with what code 29.
        Message message = Message.obtain(null, 29);
        Bundle bundle = new Bundle();
        bundle.putString("eventType", type);
        bundle.putInt("target", target);
        message.setData(bundle);
        checkAndSendMessage(message);
    }
    
    /**
     * 获取服务端定制日志配置
     * 
     * @param flag
     *            配置标识
     * @return 指定日志类获取配置
     */
    public List<Map> getConfigListByFlag(final String flag)
    {
        // Before init this returns null instead of caching, because the caller needs a value now.
        if (!mInited)
        {
            return null;
        }
        
        if (isNeedProcessMultiProcess)// 配置数据
        {
            // In service mode a disconnected or failing service gives null and triggers a rebind.
            // The caller only gets data on a later call.
            if (!mIsConnected)
            {
                bindLogService(mContext);
                return null;
            }
            
            if (mInterface != null)
            {
                try
                {
                    return mInterface.getConfigListByFlag(flag);
                }
                catch (RemoteException e)
                {
                    bindLogService(mContext);
                }
            }
            return null;
        }
        
        // In-process mode reads directly from LogConfigurationController.
        return LogConfigurationController.getConfigListByFlag(flag);
    }
    
    /**
     * 发送日志
     * 
     * @param eventType
     *            事件类型
     * @param controlCode
     *            自定义的编码，保证唯一性
     * @param eventName
     *            事件名称
     * @param paramKey
     *            参数在消息中的键
     * @param parameters
     *            参数内容
     */
    
    private void onEvent(final String eventType, final String controlCode, final String eventName,
            final String paramKey, final String parameters)
    {
        // The empty check runs before the init check, so an empty type throws even before init.
        if (TextUtils.isEmpty(eventType))
        {
            throw new RuntimeException("event type" + " is empty!");
        }
        
        if (!mInited)
        {
            final String capturedEventName = eventName;
            cacheFunc(new Runnable()
            {
                @Override
                public void run()
                {
                    onEvent(eventType, controlCode, capturedEventName, paramKey, parameters);
                }
            });
            return;
        }
        
        if (LogX.isDebugable())
        {
            LogX.d(TAG, "onEvent " + eventType + ": controlCode is " + controlCode + ", eventName is " + eventName);
        }
        
        // Both onEvent overloads and onStatsEvent use what code 6. onStatsEvent sets the extra
        // flag "eventIsStat" to tell them apart.
        Message message = Message.obtain(null, 6);
        Bundle bundle = new Bundle();
        bundle.putString("eventType", eventType);
        bundle.putString("controlCode", controlCode);
        // A null eventName is sent as an empty string.
        bundle.putString("eventName", eventName == null ? "" : eventName);
        // The payload goes under a caller-chosen key: "jsonOrJsonArrayLog" for raw logs and
        // "parameters" for map-derived JSON. It is left out entirely when null.
        if (parameters != null)
        {
            bundle.putString(paramKey, parameters);
        }
        message.setData(bundle);
        checkAndSendMessage(message);
    }
    
    public void onStatsEvent(final String eventType, final String controlCode, final String eventName, final int count)
    {
        
        // Here the event name must be non-empty. eventType and controlCode are passed through
        // unchecked.
        if (TextUtils.isEmpty(eventName))
        {
            throw new RuntimeException("event name is empty!");
        }
        
        if (!mInited)
        {
            cacheFunc(new Runnable()
            {
                @Override
                public void run()
                {
                    onStatsEvent(eventType, controlCode, eventName, count);
                }
            });
            return;
        }
        
        if (LogX.isDebugable())
        {
            LogX.i(TAG, "onStatsEvent: controlCode is " + controlCode + ", eventName is " + eventName + ", count is " + count);
        }
        
        Message message = Message.obtain(null, 6);
        Bundle bundle = new Bundle();
        bundle.putString("eventType", eventType);
        bundle.putString("controlCode", controlCode);
        bundle.putString("eventName", eventName);
        // The count is an int, and "eventIsStat" marks the message as a counted statistic rather
        // than a plain event.
        bundle.putInt("eventCount", count);
        bundle.putBoolean("eventIsStat", true);
        message.setData(bundle);
        checkAndSendMessage(message);
        
    }
    
    public void addLogExtraParam(String key, String value)
    {
        // These three extra-param methods go straight to the AppEnvironment singleton. They send
        // no message and are not deferred before init.
        AppEnvironment.getInstance().addLogExtraParam(key, value);
    }
    
    public void addLogExtraParam(Map<String, String> extParam)
    {
        AppEnvironment.getInstance().addLogExtraParam(extParam);
    }
    
    public void removeLogExtraParam(String... extParamkeys)
    {
        AppEnvironment.getInstance().removeLogExtraParam(extParamkeys);
    }
    
    public void onActiveEvent(String eventName)
    {
        // The short form sends null for all four activity fields.
        onActiveEvent(eventName, null, null, null, null);
    }
    
    /**
     * 主动发起事件
     * 
     * @param eventName
     *            事件名称
     * @param appid
     *            活动唯一id
     * @param appver
     *            活动版本
     * @param ad
     *            活动figure
     * @param extinfo
     *            活动extinfo
     */
    public void onActiveEvent(final String eventName, final String appid, final String appver, final String ad,
            final String extinfo)
    {
        if (!mInited)
        {
            cacheFunc(new Runnable()
            {
                @Override
                public void run()
                {
                    onActiveEvent(eventName, appid, appver, ad, extinfo);
                }
            });
            return;
        }
        
        if (LogX.isDebugable())
        {
            LogX.d(TAG, "onActiveEvent(), eventName is " + eventName);
        }
        
        Message message = Message.obtain(null, 8);
        Bundle bundle = new Bundle();
        bundle.putString("eventName", eventName);
        // The bundle keys differ from the parameter names: appver becomes "actver" and ad becomes
        // "actdf".
        bundle.putString("appid", appid);
        bundle.putString("actver", appver);
        bundle.putString("actdf", ad);
        // extinfo is written under "bundleinfo" only when non-null.
        if (extinfo != null)
        {
            bundle.putString("bundleinfo", extinfo);
        }
        message.setData(bundle);
        checkAndSendMessage(message);
    }
    
    /**
     * @param eventType
     * @param controlCode
     * @param eventName
     * @param log
     */
    public void onEvent(String eventType, String controlCode, String eventName, String log)
    {
        // This repeats the private onEvent's empty check so the throw happens before the debug
        // log.
        if (TextUtils.isEmpty(eventType))
        {
            throw new RuntimeException("event type" + " is empty!");
        }
        
        if (LogX.isDebugable())
        {
            LogX.r(TAG, "onEvent " + eventType + ": controlCode is " + controlCode + ", log is " + log);
        }
        // The raw log string is stored under "jsonOrJsonArrayLog".
        onEvent(eventType, controlCode, eventName, "jsonOrJsonArrayLog", log);
    }
    
    public void onEvent(String eventType, String controlCode, String eventName, Map<String, String> paramsMap)
    {
        // For example, {a=1} becomes {"a":"1"} under "parameters", while an empty map sends no
        // parameters at all.
        String parameters = convertMapToJsonString(paramsMap);
        onEvent(eventType, controlCode, eventName, "parameters", parameters);
    }
    
    /**
     * 配置发生变化回调
     * 
     */
    @Override
    public void onConfigChange()
    {
        synchronized (this)
        {
            // With no listeners registered, no config is fetched.
            if (mConfigChangeListenerMap == null || mConfigChangeListenerMap.isEmpty())
            {
                return;
            }
            
            // One lookup covers the distinct flags. Three listeners on flags a, a and b ask for
            // {a, b}.
            Map<String, List<Map>> dataMap = LogConfigurationController
                    .getConfigListByFlagList(new HashSet<String>(mConfigChangeListenerMap.values()));
            if (dataMap == null || dataMap.isEmpty())
            {
                return;
            }
            for (Entry<IConfigChangeListener, String> entry : mConfigChangeListenerMap.entrySet())
            {
                // A listener whose flag has no entry in the result receives null.
                entry.getKey().onConfigChange(dataMap.get(entry.getValue()));
            }
        }
    }
    
    /**
     * 添加配置变化监听
     * 
     * @param listener
     *            监听器
     * @param flag
     *            监听器聚焦事件标识
     * 
     */
    public void addConfigChangeListener(final IConfigChangeListener listener, final String flag)
    {
        if (listener == null)
        {
            // A null listener throws at once, even before init.
            throw new RuntimeException("listener is null!");
        }
        
        if (!mInited)
        {
            cacheFunc(new Runnable()
            {
                @Override
                public void run()
                {
                    addConfigChangeListener(listener, flag);
                }
            });
            return;
        }
        
        if (LogX.isDebugable())
        {
            LogX.d(TAG, "add config change listener with flag: " + flag);
        }
        
        synchronized (this)
        {
            if (mConfigChangeListenerMap == null)
            {
                mConfigChangeListenerMap = new HashMap<IConfigChangeListener, String>();
            }
            
            // A listener already registered keeps its first flag. Adding it again with another
            // flag changes nothing locally, although in service mode the new flag is still added
            // to the remote focus set.
            if (!mConfigChangeListenerMap.containsKey(listener))
            {
                mConfigChangeListenerMap.put(listener, flag);
            }
            
            if (!isNeedProcessMultiProcess) // 如果SDK运行在同一进程时
            {
                if (LogX.isDebugable())
                {
                    LogX.d("CFGListener", "addConfigChangeListener: no cross");
                }
                // In-process mode hands the current config to the new listener straight away, but
                // only when it is non-empty.
                List<Map> dataList = LogConfigurationController.getConfigListByFlag(flag);
                if (dataList != null && !dataList.isEmpty())
                {
                    listener.onConfigChange(dataList);
                }
            }
            else// 如果SDK运行在service中
            {
                if (LogX.isDebugable())
                {
                    LogX.d("CFGListener", "addConfigChangeListener: cross");
                }
                boolean doRegister = false;
                // A single callback stub serves every listener and is registered with the service
                // only when it is first created.
                if (mConfigChangeCallback == null)
                {
                    mConfigChangeCallback = new IConfigChangeCallback.Stub()
                    {
                        @Override
                        public void onConfigChange(Map dataMap) throws RemoteException
                        {
                            synchronized (AbsLoggerImpl.this)
                            {
                                if (mConfigChangeListenerMap == null)
                                {
                                    return;
                                }
                                for (Entry<IConfigChangeListener, String> entry : mConfigChangeListenerMap.entrySet())
                                {
                                    // The remote data map is keyed by flag. Only listeners whose
                                    // flag is present are called.
                                    if (dataMap.containsKey(entry.getValue()))
                                    {
                                        entry.getKey().onConfigChange((List<Map>) dataMap.get(entry.getValue()));
                                    }
                                }
                            }
                        }
                    };
                    doRegister = true;
                }
                // With a live proxy, the flag is attached now. Otherwise it is kept in
                // mPendingRegfocusFlag for onServiceConnected. A RemoteException is swallowed, so
                // that flag is not retried.
                if (mInterface != null)
                {
                    try
                    {
                        if (doRegister)
                        {
                            mInterface.registerConfigChangeCallback(mConfigChangeCallback);
                        }
                        mInterface.addCallbackFocusFlag(mConfigChangeCallback, flag);
                    }
                    catch (RemoteException e)
                    {
                    }
                }
                else
                {
                    if (mPendingRegfocusFlag == null)
                    {
                        mPendingRegfocusFlag = new HashSet<String>();
                    }
                    mPendingRegfocusFlag.add(flag);
                }
            }
        }
    }
    
    /**
     * 取消配置回调
     * 
     */
    public void removeConfigChangeListener(final IConfigChangeListener listener)
    {
        if (listener == null)
        {
            throw new RuntimeException("listener is null!");
        }
        
        if (!mInited)
        {
            cacheFunc(new Runnable()
            {
                @Override
                public void run()
                {
                    removeConfigChangeListener(listener);
                }
            });
            return;
        }
        
        if (LogX.isDebugable())
        {
            LogX.d(TAG, "remove config change listener");
        }
        
        // Nothing to remove if no listener was ever added. This check happens before taking the
        // lock.
        if (mConfigChangeListenerMap == null)
        {
            return;
        }
        
        synchronized (this)
        {
            // Gets the flag before removing, so it can be checked whether any other listener still
            // uses it.
            String flag = mConfigChangeListenerMap.get(listener);
            mConfigChangeListenerMap.remove(listener);
            // Without a live proxy and callback, only the local map changes and the service is not
            // told.
            if (mInterface != null && mConfigChangeCallback != null)
            {
                try
                {
                    // When the last listener goes, the map and the callback are both dropped and
                    // the callback is unregistered. A later add creates and registers a new stub.
                    if (mConfigChangeListenerMap.size() == 0)//注销回调
                    {
                        mConfigChangeListenerMap.clear();
                        mConfigChangeListenerMap = null;
                        mInterface.unregisterConfigChangeCallback(mConfigChangeCallback);
                        mConfigChangeCallback = null;
                    }
                    else if (!mConfigChangeListenerMap.values().contains(flag))//取消关注
                    {
                        mInterface.removeCallbackFocusFlag(mConfigChangeCallback, flag);
                    }
                    
                }
                catch (RemoteException e)
                {
                }
            }
        }
    }
    
    /*
     * 用于文件上传
     */
    public void uploadFileSynWithListener(final UploadFileEntity entry, FileUploadListener listener)
    {
        // Before init the upload is skipped with only a debug log. It is not cached.
        if (!mInited)
        {
            if (LogX.isDebugable())
            {
                LogX.d(TAG, "uploadFileSynWithListener:not init");
            }
            return;
        }
        // The entity needs an existing file, and AppEnvironment must be initialised. The request
        // is built from the entity's fields with the listener attached.
        if (isUploadEntityLegal(entry) && AppEnvironment.getInstance().isInited())
        {
            FileUploadRequest request = new FileUploadRequest(new File(entry.filePath), entry.fileBiz, entry.createTime,
                    entry.tag, entry.extra);
            request.setDumpFileUploadListener(listener);
            FileUploadNetwork.performUploadSynWithListener(request);
        }
        else
        {
            if (LogX.isDebugable())
            {
                LogX.e(TAG, "upload failure! current process is not stassdk running service");
            }
        }
    }
    
    /**
     * 检测构造的文件实体是否正常
     * 
     * @return
     */
    public boolean isUploadEntityLegal(UploadFileEntity entry)
    {
        // Returns true only for a non-null entity whose path is non-empty and names an existing
        // file.
        return entry != null && !TextUtils.isEmpty(entry.filePath) && FileUtils.isExist(entry.filePath);
    }
    
    public void notifyNetworkOk()
    {
        // Uses the static handler directly. In the shown code it is only created by the in-process
        // branch of checkAndSendMessage.
        mLogHandler.notifyNetworkOk();
    }
    
    public void init(Context context, DataInterfaceAdapter dataProiver, IApiCallReport apiCallReport,
            ILogConfig logConfig)
    {
        if (LogX.isDebugable())
        {
            LogX.d(TAG, "init()");
        }
        
        // A null context throws before any state is set.
        if (context == null)
        {
            throw new RuntimeException("context can not be null!");
        }
        
        try
        {
            // A non-Application context only produces a debug hint. Initialisation continues
            // either way.
            if (context instanceof Application)
            {
                
            }
            else
            {
                if (LogX.isDebugable())
                {
                    LogX.d(TAG, "if need init pagestat from statsdk, use instance of application as context");
                }
            }
            
        }
        catch (Throwable e)
        {
            if (LogX.isDebugable())
            {
                LogX.d(TAG, "pagestatsdk not compiled");
            }
        }
        
        // Only the application context is stored, so the SDK does not hold a reference to an
        // Activity.
        mContext = context.getApplicationContext();
        mDataInterface = dataProiver;
        mApiCallReport = apiCallReport;
        mLogConfig = logConfig;
        
        // Service mode is chosen by whether LogService is registered for the app. This decides the
        // routing in every later send, getUid and config lookup.
        isNeedProcessMultiProcess = LogUtils.isServiceRegistered(mContext, LogService.class);
        
        if (LogX.isDebugable())
        {
            LogX.d(TAG, "init(), isNeedProcessMultiProcess is " + isNeedProcessMultiProcess);
        }
        
        // checkAndSendMessage中会有服务绑定操作。
        Message msg = Message.obtain(null, 1);
        // The first message, what code 1, is sent before mInited is set. In service mode it is
        // queued and starts the first bind.
        checkAndSendMessage(msg);
        
        // mInited must be set before the replay. Otherwise each replayed call would see mInited
        // false and cache itself again.
        mInited = true;
        execCachedFuncs();
    }
    
    public void release()
    {
        // Does nothing if init never ran.
        if (!mInited)
        {
            return;
        }
        Message message = Message.obtain(null, 11);
        // The release message, what code 11, is sent only when it can go out at once. In service
        // mode it is not queued while disconnected.
        if (isNeedProcessMultiProcess)
        {
            if (mIsConnected)
            {
                sendMessage(message);
            }
        }
        else
        {
            if (mLogHandler != null)
            {
                mLogHandler.sendMessage(message);
            }
        }
        
        // Unbinding and unregistering the callback happen after the release message, so that
        // message goes out over the still-bound connection.
        unbindLogService();
    }
    
}
