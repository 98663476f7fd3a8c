/*
 * Runs a firmware-update exchange with a connected device over the command channel inherited from
 * BaseDataManager, using command id 0x26 with one key id per step. startOTA builds or reuses a
 * parameter packet and sends it. The device's parameter reply triggers startRealOTA, which loads
 * the file and sends a check packet holding the MD5, version and size. The device then requests
 * byte ranges; each range is cut into indexed chunks and sent, and a later bitmap reply names the
 * chunks to resend. sendOTAData and each chunk batch arm a 20-second timeout on a private
 * HandlerThread, which any received OTA frame cancels. In stress mode the cycle restarts after
 * each end or reconnect, while in normal mode the manager releases its state.
 */
package com.iflytek.jzapp.ui.device.interfaces;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.bean.ConfigBeans;
import com.iflytek.base.lib_app.jzapp.utils.md5string.MD5;
import com.iflytek.base.lib_app.utils.FileUtils;
import com.iflytek.jzapp.ui.device.companion.CompanionClientManager;
import com.iflytek.jzapp.ui.device.companion.SessionCategory;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2CMDPacket;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2KeyPacket;
import com.iflytek.jzapp.ui.device.utils.ByteUtils;
import com.iflytek.jzapp.ui.device.utils.DataConverter;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public class OtaManager extends BaseDataManager {

    private static final String TAG = "OtaManager";
    /**
     * Key ids for each step: the app sends 0x01, 0x03, 0x04 and 0x09 to 0x0C, and the device sends
     * 0x81, 0x83, 0x85, 0x87 and 0x89 to 0x8C, where a reply is the request id with the high bit
     * set.
     */
    public static final byte OTA_CHECK = 1;
    public static final byte OTA_CHECK_BACK = (byte) 0x81;
    public static final byte OTA_REQUEST = (byte) 0x83;

    public static final byte OTA_REQUEST_BACK = 3;
    public static final byte OTA_SEND_DATA = 4;

    public static final byte OTA_SEND_DATA_REQUEST = (byte) 0x85;
    public static final byte OTA_SEND_DATA_END = (byte) 0x87;

    public static final byte OTA_STOP = (byte) 0x09;
    public static final byte OTA_STOP_BACK = (byte) 0x89;
    public static final byte OTA_STRESS_TEST = (byte) 0x0A;
    public static final byte OTA_STRESS_TEST_BACK = (byte) 0x8A;
    public static final byte OTA_SET_PARAMETERS = (byte) 0x0B;
    public static final byte OTA_SET_PARAMETERS_BACK = (byte) 0x8B;
    public static final byte OTA_GET_STATE = (byte) 0x0C;
    public static final byte OTA_GET_STATE_BACK = (byte) 0x8C;

    /**
     * Command id carried by every packet this manager builds; parseData drops frames with any
     * other id.
     */
    public static final byte CMD_OTA = (byte) 0x26;

    /**
     * Results of the check step: parseData releases on any nonzero value, and code 2 is also
     * raised locally when a requested range runs past the end of the file.
     */
    public static final int OTA_CHECK_BACK_SUCCESS = 0;
    public static final int OTA_CHECK_BACK_ERROR_1 = 1;
    public static final int OTA_CHECK_BACK_ERROR_2 = 2;
    public static final int OTA_CHECK_BACK_ERROR_3 = 3;

    //0x03：超时
    public static final int OTA_SEND_DATA_END_STATE_0 = 0;
    /**
     * Values passed to onSendEnd; state 3 also comes locally from mRunnable when no frame arrives
     * within 20 seconds of a send.
     */
    public static final int OTA_SEND_DATA_END_STATE_1 = 1;
    public static final int OTA_SEND_DATA_END_STATE_2 = 2;
    public static final int OTA_SEND_DATA_END_STATE_3 = 3;

    /**
     * Single instance, created lazily under the class lock in getInstance.
     */
    private static OtaManager OTA_MANAGER;

    /**
     * Static, and replaced on every getInstance call even after the singleton already exists.
     */
    private static Context mContext;

    // 0:正常模式  1:压测模式
    private int stressState = 0;

    /**
     * Posts only the timeout runnable, on the looper of mHandlerThread that init creates.
     */
    private Handler mHandler;
    /**
     * Set true at the end of onRelease; while true, parseData ignores input and OTASendFileData
     * stops. Each command-sending method sets it back to false.
     */
    private boolean isRelease = false;
    // 发送文件的byte[]
    private byte[] mFileBytes;
    /**
     * End offset of the last range cut by createNextFileSendList; it is reported as progress
     * before the next range is cut.
     */
    private int mFileOffset = 0;
    // 传输的列表中每条数据大小
    private int mFileUnitSize = 160;
    // 需要发送的完整数据
    private final CopyOnWriteArrayList<byte[]> mFileSendArrayList = new CopyOnWriteArrayList<>();
    // 待发送数据的index列表
    private final CopyOnWriteArrayList<Integer> mFileSendArrayListIndex = new CopyOnWriteArrayList<>();

    // 一批包的数量
    private int mNum = 0x10;
    // 文件路径
    private String mFilePath;
    /**
     * Kept by startOTA until the parameter reply arrives; startRealOTA requires exactly 6 bytes.
     */
    private byte[] mVersion;
    /**
     * Whole parameter packet built by setParameters. Null makes startOTA rebuild it from config or
     * defaults, stress mode resends it, and onRelease clears it.
     */
    private byte[] mParameters = null;

    /**
     * 超时未收到应答时回调 onSendEnd(3)
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.d(TAG, "mRunnable run.");
            if (mOATListener != null) {
                mOATListener.onSendEnd(OTA_SEND_DATA_END_STATE_3);
            }
        }
    };

    public interface OATListener {
        /**
         * Forwarded unchanged from the inherited connection-status callback.
         */
        void onConnectionStatus(int status);

        /**
         * 设置pack_num，pack_size
         */
        void onSetParametersBack(int result);

        /**
         * 检验返回状态
         */
        void onCheckCallback(int result);

        /**
         * 发送的反馈
         */
        void onSendDataCallBack(int totalLength, int offset);

        /**
         * 指定文件发完以后的状态
         */
        void onSendEnd(int result);

        /**
         * Receives the device's result; a result of 0 means the manager has flipped its stress
         * state.
         */
        void onSetStressBack(int result);

        /**
         * Receives the first byte of the device's state reply as an unsigned int.
         */
        void onGetStateBack(int state);
    }

    /**
     * Only one listener; onRelease clears it, so it must be set again before another run.
     */
    private OATListener mOATListener;

    private HandlerThread mHandlerThread;

    /**
     * Private, so only getInstance creates it; init runs once per instance.
     */
    private OtaManager(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * 获取实例
     *
     * @param context 上下文
     * @return OTA对象
     */
    public static synchronized OtaManager getInstance(Context context) {
        mContext = context;
        if (null == OTA_MANAGER) {
            OTA_MANAGER = new OtaManager(context);
        }
        return OTA_MANAGER;
    }

    /**
     * 初始化工作
     */
    private void init() {
        registerReceiveDataCallback();
        registerStatusDataCallback();
        //创建和初始化HandlerThread
        mHandlerThread = new HandlerThread("OtaManager");
        //启动HandlerThread
        mHandlerThread.start();
        // Timeout callbacks therefore run on the background thread, not on the thread that sends.
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * Only logs; no step of the update depends on it.
     */
    @Override
    public void onReady(int status) {
        Logger.d(TAG, "onReady: " + status);
    }

    @Override
    public byte getCommandId() {
        return CMD_OTA;
    }

    @Override
    public void onConnectionStatus(int status) {
        Logger.d(TAG, "onConnectionStatus() called with: status = [" + status + "]");
        if (mOATListener != null) {
            mOATListener.onConnectionStatus(status);
        }
        // 压测时断开连接，重新连接后接着继续压测
        // 连接成功
        if (status == CompanionClientManager.STATE_CONNECTED) {
            // In stress mode a reconnect sleeps 3 seconds on the thread that delivers the status,
            // then resends the parameters, whose reply restarts the check and transfer.
            if (stressState == 1) {
                SystemClock.sleep(3000);
                sendOTAData(mParameters);
            }
        }

    }

    /**
     * Every incoming frame goes through parseData.
     */
    @Override
    public void onDataReceive(byte[] data) {
        Logger.d(TAG, "onDataReceive,  data = " + DataConverter.bytes2Hex(data));
        parseData(data);
    }

    @Override
    public void onDataSend(int code, byte[] data) {
        Logger.d(TAG, "onDataSend status = " + code + " data = " + DataConverter.bytes2Hex(data));
    }


    /**
     * 解析返回数据
     *
     * @param data 数据
     */
    private void parseData(byte[] data) {
        if (data == null) {
            return;
        }
        if (isRelease) {
            Logger.d(TAG, "parseData isRelease return.");
            return;
        }

        // One frame carries a command id and a list of key packets, handled in order, so a single
        // frame can drive several steps.
        L2CMDPacket packet = new L2CMDPacket();
        packet.parseData(data);
        byte commandId = packet.getCommandId();
        if (commandId != CMD_OTA) {
            Logger.d(TAG, "parseData, unknown command id return.");
            return;
        }

        // Any OTA frame counts as a reply, so the pending timeout is cancelled before the keys are
        // read; the send paths arm it again.
        mHandler.removeCallbacks(mRunnable);

        for (L2KeyPacket keyPacket : packet.getKeyPacketArrays()) {
            byte keyId = keyPacket.getKey();
            byte[] keyData = keyPacket.getKeyData();
            Logger.d(TAG, "parseData commandId:" + DataConverter.bytes2Hex(new byte[]{commandId}) + ",keyId:" + DataConverter.bytes2Hex(new byte[]{keyId}) + ",keyData:" + DataConverter.bytes2Hex(keyData));
            // Every case below reads keyData[0], so empty keys are skipped to avoid an index
            // error.
            if (keyData == null || keyData.length == 0) {
                Logger.d(TAG, "parseData, empty key data: " + keyId);
                continue;
            }

            switch (keyId) {
                case OTA_STOP_BACK:
                    Logger.d(TAG, "parseData OTA_STOP_BACK stopState:" + ByteUtils.byteToInt(keyData[0]));
                    break;
                case OTA_STRESS_TEST_BACK:
                    int testState = ByteUtils.byteToInt(keyData[0]);
                    // A zero result flips stressState between 0 and 1; any other result leaves it
                    // unchanged and is only forwarded.
                    if (testState == 0) {
                        // 状态处理
                        if (stressState == 0) {
                            // 正常模式 转为 压测模式
                            stressState = 1;
                        } else if (stressState == 1) {
                            // 压测模式 转为 正常模式
                            stressState = 0;
                        }
                    }
                    if (mOATListener != null) {
                        mOATListener.onSetStressBack(testState);
                    }
                    break;
                // Whatever the result, startRealOTA then runs with the path and version that
                // startOTA saved.
                case OTA_SET_PARAMETERS_BACK:
                    if (mOATListener != null) {
                        mOATListener.onSetParametersBack(ByteUtils.byteToInt(keyData[0]));
                    }
                    // 设置后启动OTA流程
                    startRealOTA(mFilePath, mVersion);
                    break;
                case OTA_GET_STATE_BACK:
                    if (mOATListener != null) {
                        mOATListener.onGetStateBack(ByteUtils.byteToInt(keyData[0]));
                    }
                    break;
                case OTA_SEND_DATA_END:
                    if (mOATListener != null) {
                        mOATListener.onSendEnd(ByteUtils.byteToInt(keyData[0]));
                    }
                    // 正常模式
                    if (stressState == 0) {
                        onRelease();
                    } else if (stressState == 1) {
                        // 压测模式3秒以后重新发送参数
                        SystemClock.sleep(3000);
                        sendOTAData(mParameters);
                    }
                    break;
                case OTA_CHECK_BACK:
                    int checkState = ByteUtils.byteToInt(keyData[0]);
                    if (mOATListener != null) {
                        mOATListener.onCheckCallback(checkState);
                    }
                    // 检测失败后释放
                    if (checkState != 0) {
                        onRelease();
                    }
                    break;
                case OTA_REQUEST:
                    // A request needs 6 bytes of data and a file already loaded by startRealOTA.
                    if (keyData.length < 6 || mFileBytes == null) {
                        Logger.d(TAG, "parseData OTA_REQUEST invalid data return.");
                        break;
                    }
                    // 前3字节为请求大小，后3字节为请求偏移
                    int mU16ReqBuffSize = (keyData[0] & 0xff) << 16 | (keyData[1] & 0xff) << 8 | (keyData[2] & 0xff);
                    int reqOffset = (keyData[3] & 0xff) << 16 | (keyData[4] & 0xff) << 8 | (keyData[5] & 0xff);
                    Logger.d(TAG, "parseData OTA_REQUEST mFileOffset:" + mFileOffset + ",offset:" + reqOffset + ",size:" + mU16ReqBuffSize);
                    // Example: for a 6000-byte file, offset 5120 with size 2560 is rejected
                    // because 2560 > 880. An offset past the end makes the right side negative, so
                    // that request is rejected too.
                    if (mU16ReqBuffSize > mFileBytes.length - reqOffset) {
                        Logger.d(TAG, "parseData OTA_CHECK_BACK_ERROR_2");
                        if (mOATListener != null) {
                            mOATListener.onCheckCallback(OTA_CHECK_BACK_ERROR_2);
                        }
                        // 回复结束
                        byte[] requestEnd = new byte[]{0x01};
                        sendData(L2CMDPacket.preparePacket(CMD_OTA, L2KeyPacket.preparePacket(OTA_REQUEST_BACK, requestEnd)));
                        onRelease();
                        break;
                    }
                    // The offset reported is the end of the previous range, since the new range is
                    // cut afterwards.
                    if (mOATListener != null) {
                        mOATListener.onSendDataCallBack(mFileBytes.length, mFileOffset);
                    }
                    createNextFileSendList(reqOffset, mU16ReqBuffSize);
                    OTASendFileData(mFileSendArrayList, mFileSendArrayListIndex);
                    break;
                case OTA_SEND_DATA_REQUEST:
                    mFileSendArrayListIndex.clear();
                    // Bit i%8 of byte i/8, lowest bit first, marks chunk i; a clear bit means
                    // resend. Example: mNum 3 and byte 0x05 resend only chunk 1. The loop stops at
                    // mNum or at the end of the bitmap. An all-set bitmap sends nothing but still
                    // re-arms the timeout.
                    for (int i = 0; i < mNum && i / 8 < keyData.length; i++) {
                        // 表示第i+1个包未校验成功
                        if ((keyData[i / 8] >> (i % 8) & 0x01) == 0) {
                            mFileSendArrayListIndex.add(i);
                        }
                    }
                    Logger.d(TAG, "parseData OTA_SEND_DATA_REQUEST mFileSendArrayListIndex:" + mFileSendArrayListIndex);
                    OTASendFileData(mFileSendArrayList, mFileSendArrayListIndex);
                    break;
                default:
                    Logger.d(TAG, "parseData, unknown key id: " + keyId);
                    break;
            }
        }
    }

    /**
     * Sends the chunks named by the index list, in list order, as key-4 packets without per-send
     * callbacks, then arms the 20-second reply timeout. Release midway, or an index outside the
     * chunk list, returns early without arming the timeout.
     */
    private void OTASendFileData(CopyOnWriteArrayList<byte[]> fileSendArrayList, CopyOnWriteArrayList<Integer> fileSendArrayListIndex) {
        for (int i : fileSendArrayListIndex) {
            if (isRelease) {
                Logger.d(TAG, "OTASendFileData isRelease return.");
                return;
            }
            if (i < 0 || i >= fileSendArrayList.size()) {
                Logger.d(TAG, "OTASendFileData i>sendArrayList.size return.");
                return;
            }
            byte[] packetKeyData = L2KeyPacket.preparePacket(OTA_SEND_DATA, fileSendArrayList.get(i));
            byte[] data = L2CMDPacket.preparePacket(CMD_OTA, packetKeyData);
            sendDataWithoutCallback(data);
        }
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 20000);
    }

    /**
     * Cuts the range from reqOffset of the given size into chunks of mFileUnitSize data bytes.
     * Each chunk gets one trailing byte holding its index, truncated to 8 bits, and every index is
     * queued for sending. Example with unit 160 and size 400: chunks of 160, 160 and 80 bytes
     * tagged 0, 1 and 2, so mNum is 3. The loop runs only while more than one unit remains, so
     * size 320 gives two full chunks; size 0 gives one chunk holding just its index.
     */
    private void createNextFileSendList(int reqOffset, int mU16ReqBuffSize) {
        mFileSendArrayList.clear();
        mFileSendArrayListIndex.clear();
        mFileOffset = reqOffset;
        // 本批数据的结束位置
        int sizeTemp = mU16ReqBuffSize + reqOffset;
        int index = 0;
        while ((sizeTemp - mFileOffset) > mFileUnitSize) {
            byte[] lastBytes = new byte[mFileUnitSize + 1];
            System.arraycopy(mFileBytes, mFileOffset, lastBytes, 0, mFileUnitSize);
            lastBytes[mFileUnitSize] = (byte) index;
            mFileSendArrayList.add(lastBytes);
            mFileSendArrayListIndex.add(index);
            mFileOffset += mFileUnitSize;
            index++;
        }
        int lastSize = sizeTemp - mFileOffset;
        byte[] lastBytes = new byte[lastSize + 1];
        System.arraycopy(mFileBytes, mFileOffset, lastBytes, 0, lastSize);
        lastBytes[lastSize] = (byte) (index);
        mFileSendArrayList.add(lastBytes);
        mFileSendArrayListIndex.add(index);
        mFileOffset = sizeTemp;
        // mNum becomes the packet count.
        mNum = index + 1;
        Logger.d(TAG, "createNextFileSendList leftover:" + lastSize + ",mNum:" + mNum);
    }

    /**
     * 检包
     *
     * @param path    本地路径
     * @param version 参数
     */
    private void startRealOTA(String path, byte[] version) {
        Logger.d(TAG, "startRealOTA: ");

        // Resets progress and reads the whole file into memory. A missing file returns without
        // sending, so no timeout is armed.
        isRelease = false;
        mFileOffset = 0;

        File file = new File(path);
        if (!file.exists()) {
            Logger.d(TAG, "OTACheck file is null! ");
            return;
        }

        mFileBytes = FileUtils.getFileBytes(path);

        long size = file.length();
        // Check payload layout: bytes 0-15 hold the MD5, bytes 16-21 the version, and bytes 22-24
        // a copy of bytes 5-7 of the length array.
        byte[] data = new byte[25];
        byte[] md5Bytes = MD5.getStreamMD5(path);
        byte[] lengthByte = ByteUtils.longToByteArray(size);
        Logger.d(TAG, "OTACheck md5Bytes.length:" + md5Bytes.length + ",versionBytes.length:" + version.length + ",lengthBytes.length:" + lengthByte.length);
        // Nothing is sent unless the MD5 is 16 bytes and the version exactly 6.
        if (md5Bytes.length != 16 || version.length != 6) {
            Logger.d(TAG, "OTACheck length is error!");
            return;
        }
        System.arraycopy(md5Bytes, 0, data, 0, md5Bytes.length);
        System.arraycopy(version, 0, data, 16, version.length);
        System.arraycopy(lengthByte, 5, data, 22, 3);

        byte[] packetKyeData = L2KeyPacket.preparePacket(OTA_CHECK, data);
        byte[] data1 = L2CMDPacket.preparePacket(CMD_OTA, packetKyeData);
        sendOTAData(data1);
    }

    /**
     * 发送升级数据、包括特征值指令
     */
    public boolean sendOTAData(byte[] data) {
        Logger.d(TAG, "sendOTAData: ");
        // Arms the timeout before sending, so each command expects a frame back within 20 seconds;
        // the return value is what sendDataWithoutCallback reports.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 20000);
        return sendDataWithoutCallback(data);
    }

    /**
     * 开始升级
     *
     * @param path    本地路径
     * @param version 版本号
     */
    public void startOTA(String path, byte[] version) {
        // Path and version are only stored here; the file is read later, when the parameter reply
        // calls startRealOTA.
        isRelease = false;

        this.mFilePath = path;
        this.mVersion = version;
        // 设置参数
        if (mParameters == null) {
            // Config values go through Integer.parseInt, so a non-numeric field throws
            // NumberFormatException; without config the defaults give packets of 160 bytes with
            // pack_num 32.
            ConfigBeans.ConfigDTO configBeansDown = JZHelp.getInstance().getConfigBeansDown();
            if (configBeansDown == null) {
                setParameters(0, 32, 160, 15, 15, 0, 1000);
            } else {
                setParameters(0, Integer.parseInt(configBeansDown.getPackNum()),
                        Integer.parseInt(configBeansDown.getByteNum()),
                        Integer.parseInt(configBeansDown.getIntervalMin()),
                        Integer.parseInt(configBeansDown.getIntervalMax()),
                        Integer.parseInt(configBeansDown.getConnLatency()),
                        Integer.parseInt(configBeansDown.getTimeout()));
            }
        }
        // The parameter packet is sent first, then the OTA transfer session is requested.
        sendOTAData(mParameters);
        requestTransfer(SessionCategory.OTA_SESSION);
    }

    /**
     * 设置升级参数
     *
     * @param otaMode         升级模式
     * @param stressPackNum   pack_num
     * @param stressPackSize  pack_size 数据传输长度
     * @param intervalMin     期望最小间隔
     * @param intervalMax     期望最大间隔
     * @param connSlaveSetCfg 从设备延时
     * @param connSuperTime   超时
     */
    public void setParameters(int otaMode, int stressPackNum, int stressPackSize, int intervalMin, int intervalMax, int connSlaveSetCfg, int connSuperTime) {
        // Only builds and stores the packet; startOTA sends it. The chunk size takes the pack size
        // directly.
        isRelease = false;
        mFileUnitSize = stressPackSize;
        byte[] data = new byte[11];
        data[0] = (byte) (otaMode & 0xff);
        // pack_num and pack_size go as single bytes, so values above 255 keep only their low 8
        // bits; the other four go as big-endian 16-bit fields.
        data[1] = (byte) (stressPackNum & 0xff);
        data[2] = (byte) (stressPackSize & 0xff);
        data[3] = (byte) ((intervalMin >> 8) & 0xff);
        data[4] = (byte) (intervalMin & 0xff);
        data[5] = (byte) ((intervalMax >> 8) & 0xff);
        data[6] = (byte) (intervalMax & 0xff);
        data[7] = (byte) ((connSlaveSetCfg >> 8) & 0xff);
        data[8] = (byte) (connSlaveSetCfg & 0xff);
        data[9] = (byte) ((connSuperTime >> 8) & 0xff);
        data[10] = (byte) (connSuperTime & 0xff);
        Logger.d(TAG, "setParameters data:" + DataConverter.bytes2Hex(data));
        mParameters = L2CMDPacket.preparePacket(CMD_OTA, L2KeyPacket.preparePacket(OTA_SET_PARAMETERS, data));
    }

    /**
     * 配置压测模式
     *
     * @param stress int型 0关闭压测模式，1打开模式
     */
    public void setStress(int stress) {
        isRelease = false;
        // Set before the device answers; a zero reply then flips it again in parseData.
        stressState = stress;
        byte[] stressData = new byte[1];
        stressData[0] = (byte) (stress & 0xff);
        byte[] packetKyeData = L2KeyPacket.preparePacket(OTA_STRESS_TEST, stressData);
        byte[] data1 = L2CMDPacket.preparePacket(CMD_OTA, packetKyeData);
        sendOTAData(data1);
    }

    /**
     * 查询状态
     */
    public void getState() {
        isRelease = false;
        byte[] packetKyeData = L2KeyPacket.preparePacket(OTA_GET_STATE, null);
        byte[] data1 = L2CMDPacket.preparePacket(CMD_OTA, packetKyeData);
        sendOTAData(data1);
    }

    /**
     * 停止升级
     */
    public void stopOTA() {
        Logger.d(TAG, "stopOTA mFileOffset:" + mFileOffset);
        // Sends the stop key and arms the timeout; the device's stop reply is only logged.
        isRelease = false;
        byte[] packetKyeData = L2KeyPacket.preparePacket(OTA_STOP, null);
        byte[] data1 = L2CMDPacket.preparePacket(CMD_OTA, packetKyeData);
        sendOTAData(data1);
    }

    /**
     * 发送释放资源
     */
    public void onRelease() {
        Logger.d(TAG, "onRelease isRelease:" + isRelease);
        // Repeated calls do nothing until a command method clears the flag.
        if (isRelease) {
            return;
        }
        // stopOTA clears isRelease and arms the timeout, so the callback removal must come after
        // it; isRelease is set true only at the end.
        stopOTA();
        // 取消异步队列
        mHandler.removeCallbacks(mRunnable);
        //释放数据传输
        releaseTrans(SessionCategory.OTA_SESSION);
        // 置空回调
        removeOATListener();

        // Clearing the parameters makes the next startOTA rebuild them from config or defaults.
        mParameters = null;
        mFileBytes = null;
        mFileOffset = 0;
        mFileSendArrayList.clear();
        mFileSendArrayListIndex.clear();
        isRelease = true;
    }

    /**
     * 设置监听
     */
    public void setOATListener(OATListener listener) {
        // Replaces any earlier listener; there is one listener at a time.
        mOATListener = listener;
    }

    /**
     * 置空解绑回调
     */
    public void removeOATListener() {
        if (mOATListener != null) {
            mOATListener = null;
        }
    }
}
