/*
 * Drives a workout session with the connected wearable under command 0x05 and turns the wearable's
 * reports into stored records and UI updates. Control methods send [type, action] packets.
 * Incoming frames reach onDataReceive, and parseData routes them by key byte to the live-progress,
 * end-of-workout, GPS-request, state and time handlers; unknown keys go to
 * SportHealthySyncManager. Live frames feed the per-kilometre pace, heart-rate and per-minute step
 * stores, and the end report or manualCreateSportRecord reads those stores back over the window
 * from mStartTimeStamp to the end time to build a SportTotalDataModel. Worker threads pass results
 * to mHandler, which calls whichever UI callbacks are registered. setSportType must hold 0 to 4
 * before startSport, pauseSport, continueSport or stopSport, because each indexes SPORT_TYPE_VALUE
 * with it.
 */
package com.iflytek.jzapp.ui.device.interfaces;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.utils.thread.ThreadPoolManager;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.companion.CompanionClientManager;
import com.iflytek.jzapp.ui.device.companion.SessionCategory;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2CMDPacket;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2KeyPacket;
import com.iflytek.jzapp.ui.device.data.common.HeartRateType;
import com.iflytek.jzapp.ui.device.data.entity.HeartRate;
import com.iflytek.jzapp.ui.device.data.entity.Movement;
import com.iflytek.jzapp.ui.device.data.entity.PerKiloMovement;
import com.iflytek.jzapp.ui.device.data.entity.PerMinStep;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.GpsInfoManager;
import com.iflytek.jzapp.ui.device.data.manager.HeartRateManager;
import com.iflytek.jzapp.ui.device.data.manager.MovementManager;
import com.iflytek.jzapp.ui.device.data.manager.PerKiloMovementManager;
import com.iflytek.jzapp.ui.device.data.manager.PerMinStepManager;
import com.iflytek.jzapp.ui.device.model.CmdInfo;
import com.iflytek.jzapp.ui.device.model.SportTotalDataModel;
import com.iflytek.jzapp.ui.device.utils.ByteUtils;
import com.iflytek.jzapp.ui.device.utils.DataConverter;
import com.iflytek.jzapp.ui.device.utils.DataReportUtils;
import com.iflytek.jzapp.ui.device.utils.DeviceSpUtils;
import com.iflytek.jzapp.ui.device.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * One shared instance serves live sessions and also parses batched history records. It keeps
 * per-type running totals in DeviceSpUtils under TOTAL_SPORT_DISTANCE_KEY followed by the type
 * number.
 */
public class SportManager extends BaseDataManager implements DeviceDataManager.DeviceConnectStatusListener {

    /**
     * Receives the result of getBraceletStatus: 2 at once when isRealtimeTranscribe is true,
     * otherwise 0, 1 or 2 from the range check in onDataSend.
     */
    public interface GetBraceletStatusCallback {
        void onGetBraceletStatus(int btStatus);
    }

    /**
     * Phone-side state, stored as its int key in mSportStatus; parseData compares against
     * SPORT_IDLE to decide whether end and live frames belong to a session.
     */
    public enum SportStatus {
        SPORT_IDLE(0),//未决策运动
        SPORT_RUNNING(1);//运动中
        private int keyValue;

        SportStatus(int keyValue) {
            this.keyValue = keyValue;
        }

        public int getSportStatus() {
            return this.keyValue;
        }
    }

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static SportManager SPORT_MANAGER = null;
    /**
     * Static so the private constructor can read it; getInstance overwrites it on every call, so
     * all later uses see the most recent context passed in.
     */
    private static Context mContext;
    private static String[] mStringArray;

    private final String TAG = SportManager.class.getName();

    private static final int UPDATE_SPORTING_UI = 1006;

    /**
     * Command id of every sport packet this class sends, also returned by getCommandId.
     */
    private static final byte CMD = 0x05;//cmd

    /**
     * Maps sport types 0 to 4 onto wire values 1 to 5; any type outside 0 to 4, including the
     * initial -1, throws ArrayIndexOutOfBoundsException when used as an index.
     */
    private static final byte[] SPORT_TYPE_VALUE = new byte[]{0x01, 0x02, 0x03, 0x04, 0x05};
    private static final byte SPORT_HISTORY_KEY = (byte) 0x01;//运动历史数据 key
    private static final byte SPORT_ONE_KEY = (byte) 0x02;//运动一体化 key
    private static final byte SPORT_REAL_KEY = (byte) 0x03;//实时运动 key
    /**
     * The payload under this key is [wire type, action], where the control methods use action 1 to
     * start, 2 to stop, 3 to pause and 4 to continue.
     */
    private static final byte SPORT_CONTROL_KEY = (byte) 0x10;//设置运动状态 key
    /**
     * Key for the 14-byte location packet built by getGPSDataByte.
     */
    private static final byte SPORT_GPS_KEY = (byte) 0x11;//gps 数据 key
    /**
     * Used by sendSportTimeData, whose payload is mCurrentSportTime narrowed to int and turned
     * into bytes.
     */
    private static final byte SPORT_SEND_BRACELET_TIME_KEY = (byte) 0x14;//手机发送运动时间 key
    private static final byte SPORT_RECEIVE_BRACELET_TIME_KEY = (byte) 0x15;//从手环获取运动时长 key

    private final SportHealthySyncManager mSportHealthySyncManager;
    //运动开始时的时间戳
    private long mStartTimeStamp;

    /**
     * Prefix of the per-type total, for example "total_sport_distance_2"; for type 4 the stored
     * total is summed calories rather than distance.
     */
    public static final String TOTAL_SPORT_DISTANCE_KEY = "total_sport_distance_";

    //当前运动类型: -1-初始状态
    private int mCurrentSportType = -1;

    private String mapResPath;//地图图片存储路径

    /**
     * Cleared by stopSport and stopExceptionSport; otherwise only set and read through its
     * accessors.
     */
    private long mPauseTime = 0;

    //保存运动内容模型
    private static final int UPDATE_SPORT_END_REPORT_UI = 1001;

    //蓝牙状态改变
    private static final int UPDATE_BT_STATE = 1008;

    //运动总里程改变
    private static final int UPDATE_SPORT_TOTAL_DISTANCE = 1009;

    //设备运动状态
    private static final int UPDATE_SPORT_STATE = 1010;

    //结束运动时，同步地图数据
    private static final int QUERY_GPS_INFO = 1011;

    //更新运动时间 UI
    private static final int UPDATE_SPORT_TIME = 1012;

    //添加运动历史数据
    private static final int INIT_SPORT_DATA_LIST = 1007;

    private static final int SEND_GPS_DATA_TO_BRACELET = 1005;

    /**
     * Next threshold for a live per-kilometre pace record, compared with the reported distance
     * times 10; it starts at 1000, rises by 1000 per record and is reset when an end frame
     * arrives.
     */
    private int isToSavePace = 1000;//每公里配速

    /**
     * Despite its name, this is the next mCurrentSportTime threshold for a per-minute step record;
     * it starts at 60, rises by 60 and is reset on an end frame.
     */
    private int isToSaveHeartRate = 60;//每分钟一存储

    private final MovementManager mMovementManager;

    /**
     * Baseline for getSpeed: time of the last fix in milliseconds, plus oldLat and oldLon as
     * coordinates scaled by one million. Both coordinates at 0 mean no baseline yet, and state 4
     * in parseRbSportState restores that.
     */
    public double curTime = 0;
    public double oldLat = 0;
    public double oldLon = 0;

    /**
     * Supplied from outside through setSportTime. It drives the per-minute threshold, the record
     * rule for type 4 and the value sent by sendSportTimeData.
     */
    private long mCurrentSportTime;//当前运动时间

    /**
     * Latest live distance times 10; getIsCreateSportRecord needs at least 100 here for types
     * other than 4.
     */
    private float mCurrentDistance;//当前运动距离

    private SportUpdateUICallback mSportUpdateUICallback;
    private SportsFragmentCallback mSportsFragmentCallback;
    private SyncStatusCallback mSyncStatusCallback;

    private GetBraceletStatusCallback mGetBraceletStatusCallback;

    /**
     * Only read and written through getSporting and setSporting; none of the protocol handlers
     * touch it.
     */
    private boolean mSporting = false;// 是否正在运动当中

    /**
     * Holds a SportStatus key; parseData resets it to idle on every end frame.
     */
    private int mSportStatus;//手机运动状态

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * every callback below runs on that thread even when the message comes from a worker thread.
     * Each case checks its callback for null, so a message that arrives while no screen is
     * registered is dropped.
     */
    @SuppressLint("HandlerLeak")
    public final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Logger.d(TAG, "handleMessage: " + msg.what);
            switch (msg.what) {
                case UPDATE_SPORTING_UI:
                    if (mSportUpdateUICallback != null) {
                        mSportUpdateUICallback.updateSportingUI((Movement) msg.obj);
                    }
                    break;

                case UPDATE_SPORT_END_REPORT_UI:
                    if (mSportUpdateUICallback != null) {
                        mSportUpdateUICallback.updateSportEndUI((SportTotalDataModel) msg.obj);
                    }
                    break;

                // The list arrives newest first because getSportRecordListData inserts each record
                // at index 0.
                case INIT_SPORT_DATA_LIST:
                    if (mSportUpdateUICallback != null) {
                        mSportUpdateUICallback.initSportRecord((ArrayList<SportTotalDataModel>) msg.obj);
                    }
                    break;

                // arg1 carries the wearable's state byte (1 end, 2 pause, 3 continue) from
                // parseRbSportState.
                case UPDATE_SPORT_STATE:
                    if (mSportsFragmentCallback != null) {
                        //更新运动状态
                        mSportsFragmentCallback.updateSportStateFromWatche(msg.arg1);
                    }
                    break;

                // obj is false when the 20-second disconnect countdown runs out, and true when the
                // link returns while the countdown is still pending.
                case UPDATE_BT_STATE:
                    if (mSportsFragmentCallback != null) {
                        Logger.d(TAG, "handleMessage: state change");
                        //更新蓝牙状态
                        mSportsFragmentCallback.onUpdateBtState((Boolean) msg.obj);
                    }
                    break;

                // Posted by both end paths with the GPS points between mStartTimeStamp and the end
                // time, so the screen can draw the route snapshot.
                case QUERY_GPS_INFO:
                    Logger.d(TAG, "handleMessage: " + mSportsFragmentCallback);
                    //同步GPS 信息并更新 Ui
                    if (mSportsFragmentCallback != null) {
                        mSportsFragmentCallback.notifyShotMap((List) msg.obj, true);
                    }
                    break;

                case UPDATE_SPORT_TIME:
                    if (mSportsFragmentCallback != null) {
                        mSportsFragmentCallback.onUpdateSportTimeUi((Long) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters: super and init read the static mContext, which getInstance sets before
     * calling here. init registers data, status and connection listeners, and the resource array,
     * data managers and idle status are loaded after that.
     */
    private SportManager() {
        super(mContext);
        init();
        mStringArray = mContext.getResources().getStringArray(R.array.sports_type_name);
        mMovementManager = MovementManager.getInstance(mContext);
        mSportHealthySyncManager = SportHealthySyncManager.getInstance(mContext);
        mSportStatus = SportStatus.SPORT_IDLE.getSportStatus();
    }

    /**
     * Every numeric field of the wearable reports is turned into a decimal string through these
     * helpers before it is stored in a Movement.
     */
    private String byte2int2string(byte source) {
        return String.valueOf(ByteUtils.byteToInt(source));
    }

    /**
     * Reads the whole array as one number by way of its hex text, so a field of two or four bytes
     * becomes a single value, e.g. a two-byte step count.
     */
    private String byte2int2string(byte[] source) {
        return String.valueOf(ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(source)));
    }

    public boolean getBtState() {
        return DeviceDataManager.getInstance(mContext).isConnect();
    }

    /**
     * Scales degrees to an int with six decimals: formatting with Locale.US keeps '.' as the
     * separator, so removing it multiplies by one million. For example 31.123456 becomes
     * "31.123456" and then 31123456, and -117.5 becomes "-117.500000" and then -117500000. Values
     * up to 180 degrees fit in an int.
     */
    private int getFormatIntData(double data) {
        return Integer.parseInt(String.format(Locale.US, "%.6f", data).replace(".", ""));
    }

    //解析心率列表
    private ArrayList<Integer> getHeartRateList(ArrayList<HeartRate> heartRateList) {
        ArrayList<Integer> tempList = new ArrayList<>();
        for (int i = 0; i < heartRateList.size(); i++) {
            tempList.add(Integer.parseInt(heartRateList.get(i).value));
        }
        return tempList;
    }

    /**
     * Returns two parallel lists, with cadence at index 0 and stride at index 1;
     * getSportRecordListData reads them by those positions.
     */
    private ArrayList<ArrayList<Integer>> getStepInfoList(ArrayList<PerMinStep> listValue) {
        ArrayList<ArrayList<Integer>> tempList = new ArrayList<>();
        ArrayList<Integer> arrCadence = new ArrayList<>();
        ArrayList<Integer> arrStride = new ArrayList<>();
        for (int i = 0; i < listValue.size(); i++) {
            arrCadence.add(listValue.get(i).sportCadence);
            arrStride.add(listValue.get(i).sportStride);
        }
        tempList.add(arrCadence);
        tempList.add(arrStride);
        return tempList;
    }

    //解析速度的配速字符串列表
    private ArrayList<Integer> getPaceList(ArrayList<PerKiloMovement> listValue) {
        ArrayList<Integer> tempList = new ArrayList<>();
        for (int i = 0; i < listValue.size(); i++) {
            tempList.add(Integer.parseInt(listValue.get(i).pace));
        }
        return tempList;
    }

    //返回最慢配速
    private int getSlowPace(ArrayList<Integer> paceList) {
        int slowPace = 0;
        if (paceList != null && !paceList.isEmpty()) {
            slowPace = paceList.get(0);
            for (int i = 1; i < paceList.size(); i++) {
                if (paceList.get(i) - slowPace < 0) {
                    slowPace = paceList.get(i);
                }
            }
        }
        return slowPace;
    }

    //返回最快配速
    private int getFastPace(ArrayList<Integer> paceList) {
        int fastPace = 0;
        if (paceList != null && !paceList.isEmpty()) {
            fastPace = paceList.get(0);
            for (int i = 1; i < paceList.size(); i++) {
                if ((paceList.get(i) - fastPace) > 0) {
                    fastPace = paceList.get(i);
                }
            }
        }
        return fastPace;
    }

    //返回平均配速，列表为空时返回空字符串
    private String getAveragePace(ArrayList<Integer> paceList) {
        if (paceList != null && !paceList.isEmpty()) {
            int tempAverageSpeed = 0;
            for (int i = 0; i < paceList.size(); i++) {
                tempAverageSpeed += paceList.get(i);
            }
            return String.valueOf(tempAverageSpeed / paceList.size());
        }
        return "";
    }

    //返回均值心率，列表为空时返回空字符串
    private String getAverageHeartRate(ArrayList<Integer> heetRateList) {
        if (heetRateList != null && !heetRateList.isEmpty()) {
            int tempAverageHeartRate = 0;
            for (int i = 0; i < heetRateList.size(); i++) {
                tempAverageHeartRate += heetRateList.get(i);
            }
            return "" + tempAverageHeartRate / heetRateList.size();
        }
        return "";
    }

    /**
     * Goes through the acknowledged send path, unlike the control commands.
     */
    public void sendSportTimeData() {
        Logger.d(TAG, "sendSportTimeData");
        sendSportCommandForResult(CMD, SPORT_SEND_BRACELET_TIME_KEY, getSportTimeDataByte());
    }

    /**
     * mCurrentSportTime is narrowed to int before being turned into bytes.
     */
    private byte[] getSportTimeDataByte() {
        byte[] sportTime = ByteUtils.intToByteArray((int) mCurrentSportTime);
        Logger.d(TAG, "getSportTimeDataByte: " + sportTime.length);
        return sportTime;
    }

    /**
     * Synchronized so that two first callers cannot build two instances. The context is stored
     * before construction because the constructor reads the static field.
     */
    public static synchronized SportManager getInstance(Context context) {
        mContext = context;
        if (SPORT_MANAGER == null) {
            SPORT_MANAGER = new SportManager();
        }
        return SPORT_MANAGER;
    }

    /**
     * Called from the constructor, so this instance receives data and connection events from the
     * moment it exists.
     */
    private void init() {
        registerReceiveDataCallback();
        registerStatusDataCallback();
        DeviceDataManager.getInstance(mContext).setDeviceConnectStatusListener(this);
    }

    /**
     * Checks only the type range 0 to 4 and that distance, steps, slowestSpeed, fastSpeed and
     * calories are not negative. Each field goes through Integer.valueOf, so a non-numeric or
     * empty string throws NumberFormatException instead of returning false.
     */
    private boolean judgeSportDataIsNormal(Movement movement) {
        Logger.d(TAG, "judgeSportDataIsNormal: " + movement);
        if (movement.type < 0 || movement.type > 4) {
            return false;
        }
        if (Integer.valueOf(movement.distance) < 0) {
            return false;
        }
        if (Integer.valueOf(movement.steps) < 0) {
            return false;
        }
        if (Integer.valueOf(movement.slowestSpeed) < 0) {
            return false;
        }
        if (Integer.valueOf(movement.fastSpeed) < 0) {
            return false;
        }
        if (Integer.valueOf(movement.calories) < 0) {
            return false;
        }
        Logger.d(TAG, "judgeSportDataIsNormal: " + true);
        return true;
    }

    /**
     * Frames need at least 5 bytes: index 2 is the key and parseData drops the first five bytes as
     * header.
     */
    @Override
    public void onDataReceive(byte[] value) {
        Logger.d(TAG, "handleMessage: receive data = " + value[2] + ";length == " + value.length);
        parseData(value);
    }

    /**
     * Synchronized so frames are handled one at a time, which keeps the thresholds and baselines
     * consistent. The payload is everything from index 5, so a 16-byte live frame leaves the 11
     * bytes parseSportingDataValueToUI reads.
     */
    private synchronized void parseData(byte[] value) {
        byte key = value[2];
        Logger.d(TAG, "parseData: key == " + key);
        byte[] realValue = new byte[value.length - 5];
        System.arraycopy(value, 5, realValue, 0, realValue.length);
        switch (key) {
            // A record is built only when a type is set, the phone is not idle and
            // getIsCreateSportRecord passes; otherwise the dialog is closed. In every case the
            // thresholds and step baselines are reset afterwards and the phone returns to idle.
            case (byte) 0x82://运动结束
                Logger.d(TAG, "本次运动结束" + getSportType() + " sportStatus: " + getPhoneSportStatus());
                if (getSportType() != -1) {
                    if (getPhoneSportStatus() != SportStatus.SPORT_IDLE.getSportStatus()) {
                        if (getIsCreateSportRecord()) {
                            parseSportedDataValueToSportModle(realValue);
                        } else {
                            Logger.d(TAG, "本次运动结束不生成运动记录");
                            if (mSportUpdateUICallback != null) {
                                mSportUpdateUICallback.closeDialog();
                            }
                        }
                    }
                }
                isToSaveHeartRate = 60;
                isToSavePace = 1000;
                this.mLastStep = 0;
                this.mLastDistance = 0;
                setPhoneSportStatus(SportStatus.SPORT_IDLE);
                break;
            // A live frame that arrives while the phone is idle is treated as a stray session:
            // stopExceptionSport tells the wearable to stop and releases the session, and the
            // frame is dropped.
            case (byte) 0x83://运动中
                int phoneStatus = getPhoneSportStatus();
                Logger.d(TAG, "实时运动" + phoneStatus);
                if (phoneStatus == SportStatus.SPORT_IDLE.getSportStatus()) {
                    this.stopExceptionSport();
                    return;
                }
                parseSportingDataValueToUI(realValue);
                break;
            case (byte) 0x91://请求 GPS 数据
                Logger.d(TAG, "请求GPS数据");
                sendGpsData();
                break;

            //上报运动状态
            case (byte) 0x92:
                Logger.d(TAG, "手环运动状态上报");
                parseRbSportState(realValue);
                break;

            //请求更新时间
            case (byte) 0x15:
                Logger.d(TAG, "手环请求更新时间");
                parseSportTime(realValue);
                break;
            // Passes the full frame, header included, rather than the stripped payload.
            default:
                Logger.d(TAG, "未知key");
                SportHealthySyncManager.getInstance(mContext).onDataReceive(value);
                break;
        }
    }

    /**
     * Derived only from mStartTimeStamp, so both end paths of one workout produce the same file
     * name: "sport_" plus 14 date digits plus ".png" under the app files directory.
     * SimpleDateFormat uses the default time zone here.
     */
    public String getMapResPath() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        mapResPath = mContext.getFilesDir().getPath() + "/sport_" + simpleDateFormat.format(new Date(mStartTimeStamp)) + ".png";
        return mapResPath;
    }

    /**
     * 上报运动时间
     */
    private void parseSportTime(byte[] value) {
        long sportTime = Long.valueOf(byte2int2string(value));
        Logger.d(TAG, "parseSportTime: " + value.length + " sportTime: " + sportTime);
        Message message = Message.obtain();
        message.obj = sportTime;
        message.what = UPDATE_SPORT_TIME;
        mHandler.sendMessage(message);
    }

    /**
     * 解析运动状态
     */
    private void parseRbSportState(byte[] value) {
        byte sportType = value[0];
        byte spotState = value[1];

        switch (spotState) {
            case 0x01:
                Logger.d(TAG, "parseRbSportState: 结束");
                if (PHONE_SPORTING) {//查看手机是否处于运动中状态
                    Message message = Message.obtain();
                    message.arg1 = ByteUtils.byteToInt(spotState);
                    message.what = UPDATE_SPORT_STATE;
                    mHandler.sendMessage(message);
                }
                PHONE_SPORTING = false;
                break;
            case 0x02:
            case 0x03:
                // State 3 falls through with state 2, so it closes the pause dialog and then sends
                // the same state notification.
                if (spotState == 0x03) {
                    Logger.d(TAG, "parseRbSportState: 继续");
                    if (mSportUpdateUICallback != null) {
                        mSportUpdateUICallback.continueSportCloseDialog();
                    }

                }
                Logger.d(TAG, "parseRbSportState: 暂停 PHONE_SPORTING = " + PHONE_SPORTING);
                if (PHONE_SPORTING) {
                    Message message = Message.obtain();
                    message.arg1 = ByteUtils.byteToInt(spotState);
                    message.what = UPDATE_SPORT_STATE;
                    mHandler.sendMessage(message);
                }
                break;

            case 0x04:
                Logger.d(TAG, "parseRbSportState: 开始");
                // Makes the next getGPSDataByte call restart the warm-up counter and packet id;
                // the zeroed coordinates make getSpeed take a new baseline.
                isFirstGps = true;
                curTime = 0;
                oldLat = 0;
                oldLon = 0;
                break;

            default:
                break;
        }
        Logger.d(TAG, "parseRbSportState: sportType = " + sportType + ";spotState = " + spotState);
    }

    /**
     * Cumulative step and distance values at the last per-minute record, reset on each end frame;
     * getStepInfo takes its deltas from them.
     */
    private int mLastStep = 0;
    private float mLastDistance = 0;

    /**
     * GPS warm-up counter: below 10 means a good fix is still awaited, and above 10 means normal
     * running.
     */
    private int mStartGpsCount;
    /**
     * Number of poor fixes in a row dropped while running; after three, one packet is sent anyway.
     */
    public int mSportingCount = 0;

    /**
     * 解析运动中数据为 Ui 中的值
     */
    private void parseSportingDataValueToUI(byte[] value) {
        byte[] tempStep = Arrays.copyOfRange(value, 0, 2);
        byte[] tempCalories = Arrays.copyOfRange(value, 2, 6);
        byte[] tempDistance = Arrays.copyOfRange(value, 6, 8);
        byte[] tempPace = Arrays.copyOfRange(value, 8, 10);
        byte tempHeartRate = value[10];
        Message message = new Message();
        Movement movement = new Movement();
        movement.steps = byte2int2string(tempStep);
        movement.calories = byte2int2string(tempCalories);
        movement.distance = byte2int2string(tempDistance);
        movement.pace = byte2int2string(tempPace);
        movement.averageHeartRate = byte2int2string(tempHeartRate);
        mCurrentDistance = (Integer.valueOf(movement.distance) * 10);
        if ((Integer.valueOf(movement.distance) * 10) >= isToSavePace) {//每公里配速存储
            isToSavePace += 1000;
            PerKiloMovementManager.getInstance(mContext).addPerKiloMovement(new PerKiloMovement(DeviceManager.getInstance(mContext).getConnectedDevice(), System.currentTimeMillis(), movement.pace, 1));
        }
        // The heart-rate sample is stored on the thread pool each time, so storage work stays off
        // this synchronized path.
        Logger.d(TAG, "mCurrentSportTime: " + mCurrentSportTime + " isToSaveHeartRate: " + isToSaveHeartRate);
        //每次上报都存储一次心率
        ThreadPoolManager.EXECUTOR.submit(() -> HeartRateManager.getInstance(mContext).addHeartRate(
                new HeartRate(DeviceManager.getInstance(mContext).getConnectedDevice(),
                        System.currentTimeMillis(), System.currentTimeMillis(), movement.averageHeartRate, HeartRateType.MOVE)
        ));
        // Strictly greater: with the threshold at 60, a time of 61 stores a step record and moves
        // the threshold to 120. Type 3 never stores step records, but its threshold still
        // advances.
        if (mCurrentSportTime > isToSaveHeartRate) {
            isToSaveHeartRate += 60;
            if (mCurrentSportType != 3) {
                int[] stepInfo = getStepInfo(movement);
                //每分钟存储
                PerMinStepManager.getInstance(mContext).addPerMinStep(new PerMinStep(DeviceManager.getInstance(mContext).getConnectedDevice(), System.currentTimeMillis(), stepInfo[0], stepInfo[1]));
            }
        }
        // Kept for manualCreateSportRecord, which builds its record from the last live frame.
        mLastMovement = movement;
        message.what = UPDATE_SPORTING_UI;
        message.obj = movement;
        mHandler.sendMessage(message);
    }

    /**
     * info[0] is steps since the last record, and a lower count is treated as no change. info[1]
     * casts the distance difference to int before multiplying: distance 120 over 100 and steps
     * 1500 over 1460 give 20 × 1000 / 40 = 500. Zero steps give a stride of 0 instead of dividing
     * by zero.
     */
    private int[] getStepInfo(Movement movement) {
        int[] info = new int[2];
        int currentStep = Integer.valueOf(movement.steps);
        Logger.d(TAG, "currentStep: " + currentStep + " mLastStep: " + mLastStep);
        if (currentStep < mLastStep) {
            currentStep = mLastStep;
        }
        info[0] = currentStep - mLastStep;
        if (info[0] == 0) {
            info[1] = 0;
        } else {
            info[1] = (int) (Float.valueOf(movement.distance) - mLastDistance) * 1000 / info[0];
        }
        mLastDistance = Float.valueOf(movement.distance);
        mLastStep = currentStep;
        return info;
    }

    /**
     * Null until the first live frame is parsed, and manualCreateSportRecord reads its fields, so
     * that method needs at least one live frame first.
     */
    private Movement mLastMovement;

    /**
     * 解析运动完成数据为 bean
     */
    private void parseSportedDataValueToSportModle(byte[] value) {
        long endTime = System.currentTimeMillis();
        //结束运动时，同步地图数据
        ThreadPoolManager.EXECUTOR.submit(() -> {
            List gpsList = GpsInfoManager.getInstance(SportManager.mContext).queryCurrentGpsInfo(DeviceManager.getInstance(SportManager.mContext).getConnectedDevice(), mStartTimeStamp, endTime, "1");
            Logger.d(TAG, "run: gpsList" + gpsList.size());
            Message message = Message.obtain();
            message.what = QUERY_GPS_INFO;
            message.obj = gpsList;
            mHandler.sendMessage(message);
        });
        new Thread(() -> {
            Logger.d(TAG, "valueByte length: " + value.length);
            byte[] tempStep = Arrays.copyOfRange(value, 0, 2);
            byte tempHeartRate = value[2];
            byte[] tempDuration = Arrays.copyOfRange(value, 3, 7);
            byte[] tempDistance = Arrays.copyOfRange(value, 7, 9);
            byte[] tempCalories = Arrays.copyOfRange(value, 9, 13);
            byte[] tempSlowestSpeed = Arrays.copyOfRange(value, 13, 15);
            byte[] tempFastestSpeed = Arrays.copyOfRange(value, 15, 17);
            byte[] tempCadence = Arrays.copyOfRange(value, 17, 19);
            byte[] tempStride = Arrays.copyOfRange(value, 19, 21);
            byte[] tempKm = Arrays.copyOfRange(value, 21, 23);
            byte tempState = value[23];

            String heartRate = byte2int2string(tempHeartRate);
            String sportDuration = byte2int2string(tempDuration);
            String distance = byte2int2string(tempDistance);
            String pace = String.valueOf((ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(tempKm))) * 1.0d / 100.0d);

            UUID.randomUUID().toString();
            // Stored before the heart-rate query below, so the final sample appears in the report.
            HeartRate lastHeartRate = new HeartRate(DeviceManager.getInstance(mContext).getConnectedDevice(), System.currentTimeMillis(), System.currentTimeMillis(), heartRate, HeartRateType.MOVE);
            HeartRateManager.getInstance(mContext).addHeartRate(lastHeartRate);

            boolean sportDataIsNormal = true;

            Movement movement = new Movement(DeviceManager.getInstance(mContext).getConnectedDevice(), endTime, Long.valueOf(sportDuration), getSportType(), distance,
                    byte2int2string(tempStep), byte2int2string(tempCalories),
                    byte2int2string(tempSlowestSpeed), byte2int2string(tempFastestSpeed),
                    byte2int2string(tempStride), byte2int2string(tempCadence), byte2int2string(tempState), pace, getSportType() != 2 ? getMapResPath() : "", mStartTimeStamp, endTime, 1);
            SportTotalDataModel sportTotalDataModel = new SportTotalDataModel();

            // Data that fails the check is replaced by an all-zero Movement over the same window.
            // The screen still gets a report, but the sportDataIsNormal flag keeps it out of the
            // database and the totals.
            if (!judgeSportDataIsNormal(movement)) {
                sportDataIsNormal = false;
                movement = new Movement(DeviceManager.getInstance(mContext).getConnectedDevice(), endTime, Long.valueOf(0), 0, "0", "0", "0",
                        "0", "0", "0", "0", "0", "0", "", mStartTimeStamp, endTime, 1);
            }

            // The final pace entry, with flag 2, is stored whether or not the check passed and
            // before the pace list is read back, so the list always ends with it.
            PerKiloMovementManager.getInstance(mContext).addPerKiloMovement(new PerKiloMovement(DeviceManager.getInstance(mContext).getConnectedDevice(), Long.valueOf(movement.endTime),
                    movement.pace, 2));
            ArrayList<PerKiloMovement> perKiloMovements = (ArrayList<PerKiloMovement>) PerKiloMovementManager.getInstance(mContext).getPerKiloMovements(DeviceManager.getInstance(mContext).getConnectedDevice(),
                    Long.valueOf(movement.startTime), Long.valueOf(movement.endTime));
            sportTotalDataModel.setSportPace(getPaceList(perKiloMovements));
            List<PerMinStep> perMinSteps = PerMinStepManager.getInstance(mContext).getPerMinSteps(DeviceManager.getInstance(mContext).getConnectedDevice(),
                    Long.valueOf(movement.startTime), Long.valueOf(movement.endTime));
            ArrayList<Integer> arrCadence = new ArrayList<>();
            ArrayList<Integer> arrStride = new ArrayList<>();
            for (int i = 0; i < perMinSteps.size(); i++) {
                Logger.d(TAG, "perMinSteps: " + perMinSteps.get(i));
                arrStride.add(Integer.parseInt(String.valueOf((perMinSteps.get(i).sportStride))));
                arrCadence.add(Integer.parseInt(String.valueOf((perMinSteps.get(i).sportCadence))));
            }
            sportTotalDataModel.setSportStride(arrStride);
            sportTotalDataModel.setSportCadence(arrCadence);
            ArrayList<HeartRate> heartRates = (ArrayList<HeartRate>) HeartRateManager.getInstance(mContext)
                    .getHeartRates(DeviceManager.getInstance(mContext).getConnectedDevice(), Long.valueOf(movement.startTime), Long.valueOf(movement.endTime), HeartRateType.MOVE);
            sportTotalDataModel.setSportHeartrate(getHeartRateList(heartRates));
            sportTotalDataModel.setMovement(movement);
            Message message = Message.obtain();
            message.what = UPDATE_SPORT_END_REPORT_UI;
            message.obj = sportTotalDataModel;
            Logger.d(TAG, "parseSportedDataValueToSportModle: " + movement.toString());
            mHandler.sendMessage(message);

            if (sportDataIsNormal) {
                //保存本次运动至数据库
                mMovementManager.addMovement(movement);
                // Type 4 adds calories instead of distance to its total; a stored 1200 plus "350"
                // is written back as 1550.
                String currentDistance = getSportType() == 4 ? sportTotalDataModel.getMovement().calories : sportTotalDataModel.getMovement().distance;
                float preSportDistance = DeviceSpUtils.getInstance(mContext).getFloat(TOTAL_SPORT_DISTANCE_KEY + getSportType(), 0);
                //更新当前运动总距离
                updateSportTotalDistance(getSportType(), preSportDistance + Float.valueOf(currentDistance));
            }

            // The end time of the report is the start plus the reported duration in seconds times
            // 1000, not the phone's endTime.
            DataReportUtils.generateSportRecord(mContext, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mStartTimeStamp)),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mStartTimeStamp + (Long.valueOf(byte2int2string(tempDuration)) * 1000))), getSportType());
        }).start();
    }

    //更新运动总距离
    public void updateSportTotalDistance(int sportType, float totalSportDistance) {
        DeviceSpUtils.getInstance(mContext).putFloat(TOTAL_SPORT_DISTANCE_KEY + sportType, totalSportDistance);
    }

    /**
     * Remaining countdown time from the last tick; 0 means no countdown is pending. onFinish does
     * not clear it, so a reconnect after expiry still cancels the timer and posts true.
     */
    private long mMillisUntilFinished = 0;

    /**
     * Runs for 20 s with 1 s ticks. onConnectionStatus starts it when the link drops during a
     * session, and when it runs out the main screen is told the link is lost.
     */
    private final CountDownTimer mTimer = new CountDownTimer(20000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            mMillisUntilFinished = millisUntilFinished;
            Logger.d(TAG, "onTick: millisUntilFinished = " + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            Message message = Message.obtain();
            message.what = UPDATE_BT_STATE;
            message.obj = false;
            mHandler.sendMessage(message);
        }
    };

    @Override
    public byte getCommandId() {
        return CMD;
    }

    /**
     * The caller's callback replaces any earlier one, so only the latest caller hears the outcome;
     * it always returns true because the result arrives through the callback.
     */
    @Override
    public boolean syncData(SyncStatusCallback callback) {
        this.mSyncStatusCallback = callback;
        mSportHealthySyncManager.syncData(syncStatusCallback);
        return true;
    }

    /**
     * Relays success and failure from SportHealthySyncManager to whoever called syncData last; the
     * start event is ignored.
     */
    public SyncStatusCallback syncStatusCallback = new SyncStatusCallback() {

        @Override
        public void onSyncSuccess() {
            Logger.d(TAG, "onSyncSuccess: .....");
            if (mSyncStatusCallback != null) {
                mSyncStatusCallback.onSyncSuccess();
            }
        }

        @Override
        public void onSyncFail(int code) {
            Logger.d(TAG, "onSyncFail: .....");
            if (mSyncStatusCallback != null) {
                mSyncStatusCallback.onSyncFail(code);
            }
        }

        @Override
        public void onSyncStart() {
        }
    };

    /**
     * Once the transfer session is ready, it sends the system status query whose answer arrives in
     * onDataSend under key 0x89.
     */
    @Override
    public void onReady(int status) {
        Logger.d(TAG, "handleMessage: onready  status == " + status);
        if (status == SessionCategory.TRANSFER_READY) {
            sendData(L2CMDPacket.preparePacket(CmdConstants.CMD_SYSTEM,
                    L2KeyPacket.preparePacket(CmdConstants.CMD_SYSTEM_SYNC_STATUS, null)));
        }
    }

    /**
     * 开始运动
     */
    public void startSport() {
        PHONE_SPORTING = true;
        Logger.d(TAG, "startSport");
        mStartTimeStamp = System.currentTimeMillis();
        sendSportCommand(CMD, SPORT_CONTROL_KEY, new byte[]{SPORT_TYPE_VALUE[getSportType()], (byte) 0x01});
    }

    /**
     * Takes the type from the "cache_sport_type" preferences (default 0) instead of
     * mCurrentSportType, so it can stop a session even after the current type was reset to -1.
     * PHONE_SPORTING is left as it is.
     */
    public void stopExceptionSport() {
        int sportType = mContext.getSharedPreferences("cache_sport_type", 0).getInt("sport_type_key", 0);
        Logger.d(TAG, "stopExceptionSport: " + sportType);
        mMillisUntilFinished = 0;
        mPauseTime = 0;
        sendSportCommand(CMD, SPORT_CONTROL_KEY, new byte[]{SPORT_TYPE_VALUE[sportType], (byte) 0x02});
        releaseTrans(SessionCategory.SPORT_SESSION);
    }

    /**
     * 暂停运动
     */
    public void pauseSport() {
        Logger.d(TAG, "pauseSport");
        sendSportCommand(CMD, SPORT_CONTROL_KEY, new byte[]{SPORT_TYPE_VALUE[getSportType()], (byte) 0x03});
    }

    /**
     * 结束运动
     */
    public void stopSport() {
        PHONE_SPORTING = false;
        mMillisUntilFinished = 0;
        Logger.d(TAG, "stopSport");
        mPauseTime = 0;
        sendSportCommand(CMD, SPORT_CONTROL_KEY, new byte[]{SPORT_TYPE_VALUE[getSportType()], (byte) 0x02});
        releaseTrans(SessionCategory.SPORT_SESSION);
    }

    /**
     * 继续运动
     */
    public void continueSport() {
        Logger.d(TAG, "continueSport");
        sendSportCommand(CMD, SPORT_CONTROL_KEY, new byte[]{SPORT_TYPE_VALUE[getSportType()], (byte) 0x04});
    }

    /**
     * 发送运动指令  带ack
     */
    private void sendSportCommandForResult(byte cmd, byte key, byte[] value) {
        Logger.d(TAG, "sendSportCommand: cmd == " + cmd + "key == " + key);
        sendData(L2CMDPacket.preparePacket(cmd, L2KeyPacket.preparePacket(key, value)));
    }

    /**
     * 发送运动指令  不带ack
     */
    private void sendSportCommand(byte cmd, byte key, byte[] value) {
        Logger.d(TAG, "sendSportCommand: cmd == " + cmd + "key == " + key);
        sendDataNoAck(L2CMDPacket.preparePacket(cmd, L2KeyPacket.preparePacket(key, value)));
    }

    /**
     * 获取手环 Gps 数据包
     *
     * @return Gps 数据包，定位不可用时返回长度为 1 的数组
     */
    private byte[] getGPSDataByte() {
        if (isFirstGps) {
            GpsManager.getInstance(mContext).setFirstStartGps(true);
            isFirstGps = false;
            gpsId = 0;
            mStartGpsCount = 0;
        }
        GpsManager.getInstance(mContext).gpsIsOpen();
        Location location = GpsManager.getInstance(mContext).getLocation();
        double longitude = 0;
        double latitude = 0;

        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }

        // With no fix, both coordinates, speed and accuracy stay 0 and the status byte is 0.
        int latData = getFormatIntData(latitude);
        int lonData = getFormatIntData(longitude);
        int speedHour = (int) (location != null ? getSpeed(location, lonData, latData) * 360 : 0d);
        float accuracy = location != null ? location.getAccuracy() : 0;
        Logger.d(TAG, "mStartGpsCount: " + mStartGpsCount + " accuracy: " + accuracy);
        if (mStartGpsCount < 10) {
            if (location != null && accuracy <= 9) {
                mStartGpsCount = 10;
            } else {
                mStartGpsCount++;
                return new byte[1];
            }
        } else if (mStartGpsCount > 10) {
            if (mSportingCount < 3) {
                mSportingCount++;
                if (location != null && accuracy <= 9) {
                    mSportingCount = 0;
                } else {
                    return new byte[1];
                }
            } else {
                mSportingCount = 0;
            }
        }
        mStartGpsCount++;

        //返回值是约定的运动 Gps 数据包
        byte[] result = new byte[14];
        byte locationStatus = (byte) (location != null ? 1 : 0);

        byte[] gpsId = int2Bytes(this.gpsId++, 4);

        //高精度经度
        byte[] btd_Second = int2Bytes(lonData, 5);

        //高精度纬度
        byte[] btd_third = int2Bytes(latData, 4);

        byte[] speed = int2Bytes(speedHour, 4);

        result[0] = locationStatus;
        System.arraycopy(Arrays.copyOfRange(gpsId, 2, 4), 0, result, 1, Arrays.copyOfRange(gpsId, 2, 4).length);
        System.arraycopy(btd_Second, 0, result, 3, btd_Second.length);
        System.arraycopy(btd_third, 0, result, 8, btd_third.length);
        System.arraycopy(Arrays.copyOfRange(speed, 2, 4), 0, result, 12, Arrays.copyOfRange(speed, 2, 4).length);
        Logger.d(TAG, "getGPSDataByte: Lat = " + latData + "; Long = " + lonData + " speed: " + speedHour);
        return result;
    }

    /**
     * Haversine distance on a sphere of radius 6378.137, so the result is in kilometres: 0.001
     * degrees of latitude gives about 0.1113.
     */
    public double calculationByDistance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));
        return 6378.137 * c;
    }

    /**
     * The first fix only records a baseline and returns the platform Location speed. An unchanged
     * scaled position returns 0 and moves only the time. Otherwise the distance in km is divided
     * by elapsed milliseconds, e.g. 0.1113 over 1000 gives 0.0001113. The previous position is
     * held scaled by one million and divided back before use.
     */
    public double getSpeed(Location location, int lonInt, int latInt) {
        double newTime = System.currentTimeMillis();
        double newLat = location.getLatitude();
        double newLon = location.getLongitude();

        double distance;
        double speed;

        if (oldLat == 0 && oldLon == 0) {
            curTime = newTime;
            oldLat = latInt;
            oldLon = lonInt;
            return location.getSpeed();
        } else if (latInt == oldLat && lonInt == oldLon) {
            curTime = newTime;
            return 0;
        } else {
            distance = calculationByDistance(newLat, newLon, oldLat / 1000000d, oldLon / 1000000d);
            Logger.d(TAG, "getSpeed distance: " + distance);
            speed = distance / (newTime - curTime);
            curTime = newTime;
            oldLat = latInt;
            oldLon = lonInt;
        }
        Logger.d(TAG, "speed: " + speed);
        return speed;
    }

    /**
     * Relies on ByteUtils.intToByteArray giving four bytes, as the index 4 − length implies.
     * Lengths over 4 put zero bytes in front: length 5 gives [0, b0, b1, b2, b3]. Shorter lengths
     * keep the last bytes: length 2 gives [b2, b3].
     */
    private byte[] int2Bytes(int data, int length) {
        Logger.d(TAG, "int2Bytes: value = " + data + ";length = " + length);
        byte[] result = new byte[length];
        byte[] source = ByteUtils.intToByteArray(data);
        if (length > 4) {
            System.arraycopy(source, 0, result, length - 4, source.length);
        } else {
            result = Arrays.copyOfRange(source, 4 - length, 4);
        }
        Logger.d(TAG, "double2Bytes: data = " + DataConverter.bytes2Hex(source) + ";length = " + length + " data: " + result);
        return result;
    }

    /**
     * Counts sent GPS packets and is reset by the first packet after a start; only its low two
     * bytes reach the wire, so it repeats every 65536 packets.
     */
    private int gpsId = 0;
    private boolean isFirstGps = true;

    /**
     * 上传 Gps 数据
     */
    public void sendGpsData() {
        byte[] gpsData = getGPSDataByte();
        if (gpsData.length == 1) {
            Logger.d(TAG, "偏移量过大");
            return;
        }
        sendSportCommand(CMD, SPORT_GPS_KEY, gpsData);
    }

    /**
     * The stored total divided by 100, e.g. 12345 gives 123.45.
     */
    public float getSportDistanceByType() {
        return DeviceSpUtils.getInstance(mContext).getFloat(TOTAL_SPORT_DISTANCE_KEY + mCurrentSportType, 0) / 100f;
    }

    /**
     * Reads the same key unscaled, the form used for type 4, whose total holds calories.
     */
    public float getSportCaloriesByType() {
        return DeviceSpUtils.getInstance(mContext).getFloat(TOTAL_SPORT_DISTANCE_KEY + mCurrentSportType, 0);
    }

    public void setPauseTime(long time) {
        this.mPauseTime = time;
    }

    public long getPauseTime() {
        return this.mPauseTime;
    }

    /**
     * True from startSport until stopSport or a state-1 report from the wearable; it gates state
     * notifications and the disconnect countdown, and isSporting reports it.
     */
    private boolean PHONE_SPORTING = false;

    @Override
    public boolean isSporting() {
        return PHONE_SPORTING;
    }

    public int getPhoneSportStatus() {
        return mSportStatus;
    }

    public void setPhoneSportStatus(SportStatus sportStatus) {
        mSportStatus = sportStatus.getSportStatus();
    }

    /**
     * Compared against thresholds in steps of 60 and against 60 for type 4 records, so callers
     * must use the matching unit.
     */
    public void setSportTime(long currentSportTime) {
        this.mCurrentSportTime = currentSportTime;
    }

    @Override
    public void onConnectStatusChanged() {

    }

    /**
     * The main screen's Bluetooth flag is true whenever the link is not connected. A reconnect
     * while a countdown is pending cancels it and posts true. Only STATE_DISCONNECTED during a
     * session with no countdown pending starts the timer; other non-connected states do not.
     */
    @Override
    public void onConnectionStatus(int status) {
        Logger.d(TAG, "onConnectionStatus: state change = " + status + " mMillisUntilFinished: " + mMillisUntilFinished + " PHONE_SPORTING: " + PHONE_SPORTING);
        if (status != CompanionClientManager.STATE_CONNECTED) {
            if (mSportsFragmentCallback != null) {
                mSportsFragmentCallback.onUpdateBtUi(true);
            }
        } else if(status == CompanionClientManager.STATE_CONNECTED){
            if (mSportsFragmentCallback != null) {
                mSportsFragmentCallback.onUpdateBtUi(false);
            }
        }
        if (status == CompanionClientManager.STATE_CONNECTED && mMillisUntilFinished != 0) {
            mTimer.cancel();
            mMillisUntilFinished = 0l;
            Message message = Message.obtain();
            message.what = UPDATE_BT_STATE;
            message.obj = true;
            mHandler.sendMessage(message);
        } else if (status == CompanionClientManager.STATE_DISCONNECTED && mMillisUntilFinished == 0 && PHONE_SPORTING) {
            //运动中断开连接时开始倒计时
            mTimer.start();
        }
    }

    @Override
    public void onBraceletStatus(int braceletStatus) {

    }


    /**
     * @param value 日历方式记录每次运动时长 value
     */
    public void parseSportHistoryData(byte[] value) {
        Logger.d(TAG, "parseSportHistoryData: size = " + value.length);
        byte[] temp = value;
        ArrayList<PerKiloMovement> perKiloMovements = new ArrayList<>();
        ArrayList<HeartRate> heartRateArrayList = new ArrayList<>();
        ArrayList<PerMinStep> perMinStepArrayList = new ArrayList<>();
        ArrayList<Movement> movementArrayList = new ArrayList<>();
        while (temp != null && temp.length > 0) {
            byte[] realData = Arrays.copyOfRange(temp, 0, 11);
            byte[] startBytes = Arrays.copyOfRange(realData, 0, 4);
            byte[] endBytes = Arrays.copyOfRange(realData, 4, 8);
            long startTime = ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(startBytes)) + 946656000;
            long endTime = ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(endBytes)) + 946656000;
            long duration = endTime - startTime;
            int dataPointNum = ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(Arrays.copyOfRange(realData, 8, 10)));
            byte sportType = realData[10];
            //单次运动记录的总长度：头部、数据点和尾部
            int itemLength = 5 + ((dataPointNum) * 11) + 6;
            byte[] heartRateValueByte = Arrays.copyOfRange(temp, 0, itemLength);
            Logger.d(TAG, "parseSportHistoryData: itemCount " + dataPointNum);
            // Counts kilometres per record: a point whose distance times 10 reaches age × 1000
            // adds a pace record with flag 1 and moves on to the next kilometre.
            int age = 1;
            // max and min track the two-byte value at bytes 8-9 of each point; zeros are skipped
            // for min, and min stays Integer.MAX_VALUE if every value is 0.
            int max = -1;
            int min = Integer.MAX_VALUE;
            // Local baselines that shadow the fields, so each record starts its per-minute deltas
            // from zero.
            int mLastStep = 0;
            int mLastDistance = 0;
            for (int i = 0; i < dataPointNum; i++) {
                byte[] tempByte = Arrays.copyOfRange(heartRateValueByte, (i + 1) * 11, (i + 2) * 11);
                int tempHeartRate = ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(Arrays.copyOfRange(tempByte, 8, 10)));
                if (tempHeartRate > max) {
                    max = tempHeartRate;
                }
                if (tempHeartRate != 0 && tempHeartRate < min) {
                    min = tempHeartRate;
                }
                // Adding the point index to the start time gives each sample of a record its own
                // millisecond timestamp; the heart rate comes from byte 10.
                heartRateArrayList.add(new HeartRate(DeviceManager.getInstance(mContext).getConnectedDevice(), startTime * 1000 + i, System.currentTimeMillis(),
                        byte2int2string(tempByte[10]), HeartRateType.MOVE));
                //步幅步频以分钟为单位更新入库
                byte[] distanceBytes = Arrays.copyOfRange(tempByte, 6, 8);
                byte[] currentPace = Arrays.copyOfRange(tempByte, 8, 10);
                Logger.d(TAG, "distance: : " + ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(distanceBytes))
                        + " pace: " + byte2int2string(currentPace));
                // Every 60th point stores cumulative steps minus the last value and the distance
                // difference times 1000 per step: at point 60 with steps 120 and distance 8,
                // cadence is 120 and stride 8000 / 120 = 66.
                if ((i + 1) % 60 == 0) {
                    byte[] sportCadence = Arrays.copyOfRange(tempByte, 0, 2);
                    byte[] sportDistance = Arrays.copyOfRange(tempByte, 6, 8);
                    int step = ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(sportCadence));
                    int totalDistance = ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(sportDistance)) * 1000;
                    int stepCadence = step - mLastStep;
                    mLastStep = step;
                    Logger.d(TAG, "totalDistance: " + totalDistance + " mLastDistance: " + mLastDistance);
                    int stepStride = stepCadence == 0 ? 0 : (totalDistance - mLastDistance) / stepCadence;
                    mLastDistance = totalDistance;
                    Logger.d(TAG, "stepCadence: " + stepCadence + " stepStride: " + stepStride);
                    perMinStepArrayList.add(new PerMinStep(DeviceManager.getInstance(mContext).getConnectedDevice(),
                            startTime * 1000 + i, stepCadence, stepStride));
                }
                //配速
                if (i == (dataPointNum - 1)) {
                    byte[] sportCadence = Arrays.copyOfRange(tempByte, 0, 2);
                    byte[] warmupBytes = Arrays.copyOfRange(tempByte, 2, 6);
                    byte[] distanceBytesKm = Arrays.copyOfRange(tempByte, 6, 8);
                    byte[] paceBytes = Arrays.copyOfRange(tempByte, 8, 10);
                    String steps = byte2int2string(sportCadence);
                    String warmupTime = byte2int2string(warmupBytes);
                    String distance = byte2int2string(distanceBytesKm);
                    String pace = byte2int2string(paceBytes);
                    if ((ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(distanceBytesKm)) * 10) >= age * 1000) {
                        age++;
                        perKiloMovements.add(new PerKiloMovement(DeviceManager.getInstance(mContext).getConnectedDevice(), endTime * 1000, byte2int2string(paceBytes), 1));
                    } else {
                        perKiloMovements.add(new PerKiloMovement(DeviceManager.getInstance(mContext).getConnectedDevice(), endTime * 1000, byte2int2string(paceBytes), 2));
                    }
                    byte[] othersByte = Arrays.copyOfRange(heartRateValueByte, heartRateValueByte.length - 5, heartRateValueByte.length);
                    byte[] calorieBytes = Arrays.copyOfRange(othersByte, 0, 2);
                    byte[] speedBytes = Arrays.copyOfRange(othersByte, 2, 4);
                    byte averageHeartRate = othersByte[4];
                    String calorie = byte2int2string(calorieBytes);
                    String uuid = UUID.randomUUID().toString();

                    Logger.d(TAG, "parseSportHistoryData: type = " + ByteUtils.byteToInt(sportType));

                    // The wire type minus 1 turns values 1 to 5 into types 0 to 4; a record that
                    // fails judgeSportDataIsNormal is left out, while its samples are still saved.
                    Movement movement = new Movement(DeviceManager.getInstance(mContext).getConnectedDevice(), endTime * 1000, duration,
                            ByteUtils.byteToInt(sportType) - 1, distance, steps, warmupTime, pace, calorie,
                            max + "", min + "", byte2int2string(averageHeartRate),
                            String.valueOf((ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(speedBytes))) * 1.0d / 100.0d),
                            "", startTime * 1000, endTime * 1000, 0);
                    if (judgeSportDataIsNormal(movement)) {
                        movementArrayList.add(movement);
                    }
                } else {
                    byte[] distanceBytesKm = Arrays.copyOfRange(tempByte, 6, 8);
                    byte[] paceBytes = Arrays.copyOfRange(tempByte, 8, 10);
                    if ((ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(distanceBytesKm)) * 10) >= age * 1000) {
                        age++;
                        perKiloMovements.add(new PerKiloMovement(DeviceManager.getInstance(mContext).getConnectedDevice(), startTime * 1000 + i, byte2int2string(paceBytes), 1));
                    }
                }
            }
            // Moves to the next record; a record with zero points still uses its 11-byte header.
            temp = Arrays.copyOfRange(temp, itemLength, temp.length);
        }
        //批量入库
        String mDeviceId = DeviceManager.getInstance(mContext).getConnectedDevice();
        // Saving needs a connected device id and the value "0" from Utils.get for
        // "debug.pressure.test.sport", which is also the default. Totals are then recomputed from
        // the database.
        if (!"".equals(mDeviceId) && null != mDeviceId) {
            String type = Utils.get("debug.pressure.test.sport", "0");
            //不为 0 则不入库
            if (type.equals("0")) {
                PerKiloMovementManager.getInstance(mContext).addAllKiloMovement(perKiloMovements);
                HeartRateManager.getInstance(mContext).addHeartRates(heartRateArrayList);
                PerMinStepManager.getInstance(mContext).addAllPerMinStep(perMinStepArrayList);
                MovementManager.getInstance(mContext).addMovements(movementArrayList);
                syncUpdateSportTotalDistance();
            }
            Logger.d(TAG, "历史运动同步完成");
        }
    }

    //同步更新总运动里程
    private void syncUpdateSportTotalDistance() {
        //更新当前运动总距离，供从手环获取
        new Thread(() -> {
            float distance = 0;
            for (int type = 0; type < 4; type++) {
                ArrayList<Movement> movements = (ArrayList<Movement>) mMovementManager.getMovementsByType(DeviceManager.getInstance(mContext).getConnectedDevice(), type);
                for (int j = 0; j < movements.size(); j++) {
                    distance += Float.valueOf(movements.get(j).distance);
                }
                updateSportTotalDistance(type, distance);
                distance = 0;
            }
            ArrayList<Movement> movements = (ArrayList<Movement>) mMovementManager.getMovementsByType(DeviceManager.getInstance(mContext).getConnectedDevice(), 4);
            for (int j = 0; j < movements.size(); j++) {
                distance += Float.valueOf(movements.get(j).calories);
            }
            updateSportTotalDistance(4, distance);
        }).start();
    }

    /**
     * 获取运动记录列表
     */
    public void getSportRecordListData() {
        Logger.d(TAG, "getSportRecordListData");
        new Thread(() -> {
            ArrayList<SportTotalDataModel> sportRecordList = new ArrayList<>();
            ArrayList<Movement> movements = (ArrayList<Movement>) mMovementManager.getMovements(DeviceManager.getInstance(mContext).getConnectedDevice(),
                    Long.valueOf(0L), Long.valueOf(System.currentTimeMillis()));
            // Each record gathers pace, cadence, stride and heart rate from the stores over its
            // own start-to-end window.
            for (int i = 0; i < movements.size(); i++) {
                Movement movement = movements.get(i);
                SportTotalDataModel sportTotalDataModel = new SportTotalDataModel();
                sportTotalDataModel.setSportPace(getPaceList((ArrayList<PerKiloMovement>) PerKiloMovementManager.getInstance(mContext)
                        .getPerKiloMovements(DeviceManager.getInstance(mContext).getConnectedDevice(),
                                Long.valueOf(movement.startTime).longValue(), Long.valueOf(movement.endTime).longValue())));
                ArrayList<ArrayList<Integer>> stepInfoList = getStepInfoList((ArrayList<PerMinStep>) PerMinStepManager.getInstance(mContext)
                        .getPerMinSteps(DeviceManager.getInstance(mContext).getConnectedDevice(),
                                Long.valueOf(movement.startTime), Long.valueOf(movement.endTime)));
                sportTotalDataModel.setSportCadence(stepInfoList.get(0));
                sportTotalDataModel.setSportStride(stepInfoList.get(1));
                sportTotalDataModel.setSportHeartrate(getHeartRateList((ArrayList<HeartRate>) HeartRateManager.getInstance(mContext)
                        .getHeartRates(DeviceManager.getInstance(mContext).getConnectedDevice(),
                                Long.valueOf(movement.startTime), Long.valueOf(movement.endTime), HeartRateType.MOVE)));
                sportTotalDataModel.setMovement(movement);
                //最新的记录放在最前面
                sportRecordList.add(0, sportTotalDataModel);
            }
            Message message = new Message();
            message.what = INIT_SPORT_DATA_LIST;
            message.obj = sportRecordList;
            mHandler.sendMessage(message);
        }).start();
        syncUpdateSportTotalDistance();
    }

    /**
     * 生成运动记录
     */
    public void manualCreateSportRecord() {
        long endTime = System.currentTimeMillis();
        ThreadPoolManager.EXECUTOR.submit(() -> {
            List gpsList = GpsInfoManager.getInstance(SportManager.mContext).queryCurrentGpsInfo(DeviceManager.getInstance(SportManager.mContext).getConnectedDevice(), mStartTimeStamp, endTime, "1");
            Logger.d(TAG, "run: gpsList--" + gpsList.size());
            Message message = Message.obtain();
            message.what = QUERY_GPS_INFO;
            message.obj = gpsList;
            mHandler.sendMessage(message);
        });
        new Thread(() -> {
            ArrayList<PerKiloMovement> perKiloMovements = (ArrayList<PerKiloMovement>) PerKiloMovementManager.getInstance(mContext).
                    getPerKiloMovements(DeviceManager.getInstance(mContext).getConnectedDevice(), mStartTimeStamp, endTime);
            ArrayList<Integer> paceList = getPaceList(perKiloMovements);
            List<PerMinStep> perMinSteps = PerMinStepManager.getInstance(mContext).getPerMinSteps(DeviceManager.getInstance(mContext).getConnectedDevice(),
                    mStartTimeStamp, endTime);
            List<HeartRate> heartRates = HeartRateManager.getInstance(mContext).getHeartRates(DeviceManager.getInstance(mContext).getConnectedDevice(), mStartTimeStamp, endTime, HeartRateType.MOVE);
            ArrayList<Integer> heartList = getHeartRateList((ArrayList<HeartRate>) heartRates);
            Movement movement = new Movement(DeviceManager.getInstance(mContext).getConnectedDevice(), endTime, mCurrentSportTime, getSportType(),
                    mLastMovement.distance, mLastMovement.steps, mLastMovement.calories, mLastMovement.pace, "", "", "", "",
                    "", getSportType() != 2 ? getMapResPath() : "", mStartTimeStamp, endTime, 1);
            Message message = new Message();
            message.what = UPDATE_SPORT_END_REPORT_UI;
            SportTotalDataModel sportTotalDataModel = new SportTotalDataModel();
            //数组长度为 0 时，添加一个数据点，负责绘制袁形
            if (paceList.size() == 0) {
                paceList.add(0);
            }
            sportTotalDataModel.setSportPace(paceList);
            ArrayList<Integer> arrCadence = new ArrayList<>();
            ArrayList<Integer> arrStride = new ArrayList<>();
            for (int i = 0; i < perMinSteps.size(); i++) {
                arrStride.add(Integer.parseInt(String.valueOf((perMinSteps.get(i).sportStride))));
                arrCadence.add(Integer.parseInt(String.valueOf((perMinSteps.get(i).sportCadence))));
            }
            sportTotalDataModel.setSportStride(arrStride);
            sportTotalDataModel.setSportCadence(arrCadence);
            sportTotalDataModel.setSportHeartrate(heartList);
            sportTotalDataModel.setMovement(movement);
            message.obj = sportTotalDataModel;
            Logger.d(TAG, "manualCreateSportRecord: " + movement.toString());
            mHandler.sendMessage(message);
            //保存本次运动至数据库
            mMovementManager.addMovement(movement);
            DataReportUtils.generateSportRecord(mContext, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(mStartTimeStamp)),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(endTime)), getSportType());
        }).start();
    }

    /**
     * 处理手环状态查询的应答
     */
    @Override
    public void onDataSend(int status, byte[] dataBack) {
        Logger.d(TAG, "handleMessage: send data callback  status == " + status);
        CmdInfo cmdInfo = new CmdInfo(status, dataBack);
        if (cmdInfo.getCmd() == CmdConstants.CMD_SYSTEM) {
            switch (cmdInfo.getKey()) {
                case (byte) 0x89:
                    byte value = Byte.parseByte(DataConverter.bytes2Hex(cmdInfo.getValue()));
                    Logger.d(TAG, "bracelet status = " + value);
                    if (value >= 1 && value <= 6) {
                        mGetBraceletStatusCallback.onGetBraceletStatus(1);
                        releaseTrans(SessionCategory.SPORT_SESSION);
                    } else if (value >= 10 && value <= 41) {
                        mGetBraceletStatusCallback.onGetBraceletStatus(2);
                        releaseTrans(SessionCategory.SPORT_SESSION);
                    } else {
                        mGetBraceletStatusCallback.onGetBraceletStatus(0);
                    }
                    break;
                default:
                    Logger.d(TAG, "onDataSend: default");
                    break;
            }
        }
    }

    /**
     * 当前运动类型
     */
    public int getSportType() {
        return mCurrentSportType;
    }

    /**
     * 运动记录心率刻度列表
     */
    public ArrayList<String> getHeartItems() {
        ArrayList<String> heatList = new ArrayList<>();
        heatList.add("40");
        heatList.add("85");
        heatList.add("130");
        heatList.add("175");
        heatList.add("220");
        return heatList;
    }

    /**
     * Six step axis labels from 15 to 90, 15 apart.
     */
    public ArrayList<String> getStepItems() {
        ArrayList<String> stepList = new ArrayList<>();
        stepList.add("" + 15);
        stepList.add("" + 30);
        stepList.add("" + 45);
        stepList.add("" + 60);
        stepList.add("" + 75);
        stepList.add("" + 90);
        return stepList;
    }

    /**
     * Horizontal axis labels "1" to "5".
     */
    public ArrayList getHoriItems() {
        ArrayList<String> horiList = new ArrayList<>();
        int size = 5;
        for (int i = 1; i <= size; i++) {
            horiList.add(i + "");
        }
        return horiList;
    }

    /**
     * 注册运动界面的回调接口
     *
     * @param sportUpdateUICallback
     */
    public void registerCallback(SportUpdateUICallback sportUpdateUICallback) {
        mSportUpdateUICallback = sportUpdateUICallback;
    }

    /**
     * 注销注册的回调接口
     */
    public void unRegisterCallback() {
        mSportUpdateUICallback = null;
    }

    /**
     * 注销主页运动状态回调接口
     */
    public void unRegisterFragmentUICallback() {
        mSportsFragmentCallback = null;
    }

    /**
     * 注册主页运动状态回调接口
     *
     * @param sportUpdateUICallback
     */
    public void registerFragmentUICallback(SportsFragmentCallback sportUpdateUICallback) {
        mSportsFragmentCallback = sportUpdateUICallback;
    }

    /**
     * 设置当前运动类型  -1-运动初始状态
     *
     * @param sportType
     */
    public void setSportType(int sportType) {
        mCurrentSportType = sportType;
    }

    /**
     * 检查是否生成运动记录
     */
    public boolean getIsCreateSportRecord() {
        Logger.d(TAG, "getSportType: " + getSportType() + " mCurrentSportTime: " + mCurrentSportTime);
        return getSportType() == 4 ? mCurrentSportTime >= 60 : mCurrentDistance >= 100;
    }

    /**
     * 释放运动通道
     */
    public void releaseSportTrans() {
        releaseTrans(SessionCategory.SPORT_SESSION);
    }

    public boolean getSporting() {
        return mSporting;
    }

    public void setSporting(boolean sporting) {
        mSporting = sporting;
    }

    //获取手环状态的监听
    public void getBraceletStatus(GetBraceletStatusCallback callback) {
        mGetBraceletStatusCallback = callback;
        if (isRealtimeTranscribe()) {
            mGetBraceletStatusCallback.onGetBraceletStatus(2);
        } else {
            requestTransfer(SessionCategory.SPORT_SESSION);
        }
    }
}
