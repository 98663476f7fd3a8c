/*
 * Forwards phone notifications and call events to a connected companion device, and ends the
 * current call when the device sends back a reject command. A single instance, built through
 * getInstance with the application context, registers a phone-state receiver and the base class's
 * data callback. Incoming numbers are looked up in contacts and sent as call packets. Posted or
 * removed status-bar notifications must pass a connection check, the global notification switch
 * and a per-app switch. They are then packed with their id, a clear flag, a padded title and
 * truncated content, and wrapped in key and command packets for sendData. Connection state arrives
 * through onConnectionStatus and gates both notification and call sends.
 */
package com.iflytek.jzapp.ui.device.interfaces;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.companion.CompanionClientManager;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2CMDPacket;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2KeyPacket;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.NoticeAppManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.utils.DataConverter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class CompanionNotificationManager extends BaseDataManager {

    private static final String TAG = CompanionNotificationManager.class.getSimpleName();
    /**
     * Key id for call-event packets. MSG_KEY (0x03) is the key for notification packets, and both
     * are wrapped under command 0x21, which getCommandId also reports.
     */
    private static final byte PHONE_KEY = 0x08;
    private static final byte PHONE_CMD = 0x21;
    private static final byte MSG_KEY = 0x03;
    /**
     * Upper bound for one notification payload. Content is cut to this limit minus the 32-byte
     * title and the 6-byte header, i.e. 1011 - 32 - 6 = 973 bytes.
     */
    private static final int MAX_NOTIFICATION_PAYLOAD_LENGTH = 1011;
    private static final int TITLE_LENGTH = 32;
    private Context mContext;
    private PhoneStateReceiver mPhoneStateReceiver;
    /**
     * Written only by onConnectionStatus and false until a connected status arrives, so nothing is
     * sent before then.
     */
    private boolean mIsConnected = false;
    private static CompanionNotificationManager INSTANCE;

    /**
     * 电话状态监听类，接打电话时有效
     */
    @SuppressLint("MissingPermission")
    public class PhoneStateReceiver extends BroadcastReceiver {

        private PhoneStateReceiver() {
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取状态，里面有三个值
            // 第一个为：挂断(CALL_STATE_IDLE)
            // 第二个为：接听(CALL_STATE_OFFHOOK)
            // 第三个为：响铃(CALL_STATE_RINGING)
            TelephonyManager ts = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
            // The state comes from TelephonyManager, and only the number is read from the intent.
            // When the intent has no number, checkCondition drops the event.
            int state = ts.getCallState();
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.d(TAG, "call state idle");
                    String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    Logger.d(TAG, "CALL_STATE_IDLE: ");
                    if (checkCondition(incomingNumber)) {
                        // Idle and off-hook both send flag 1 and ringing sends flag 0. The number
                        // is replaced by a contact name when one matches.
                        sendCallRing(getContacts(incomingNumber), (byte) 1);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.d(TAG, "call state off hook");
                    String incomingOffhook = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    if (checkCondition(incomingOffhook)) {
                        sendCallRing(getContacts(incomingOffhook), (byte) 1);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.d(TAG, "call ringing.");
                    String incomingNum = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    if (checkCondition(incomingNum)) {
                        sendCallRing(getContacts(incomingNum), (byte) 0);
                    }
                    break;
            }
        }
    }

    /**
     * Registers for phone-state broadcasts and for device data, so the instance receives both as
     * soon as it is created.
     */
    private CompanionNotificationManager(Context context) {
        super(context);
        mContext = context;
        mPhoneStateReceiver = new PhoneStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        mContext.registerReceiver(mPhoneStateReceiver, filter);
        registerReceiveDataCallback();
    }

    /**
     * Synchronized so concurrent first calls build one instance. Once the instance exists, the
     * context argument is ignored.
     */
    public static synchronized CompanionNotificationManager getInstance(Context context) {

        if (INSTANCE == null) {
            INSTANCE = new CompanionNotificationManager(context.getApplicationContext());
        }

        return INSTANCE;
    }

    /**
     * Returns the display name of the first contact whose number, with spaces removed, equals the
     * given number exactly. Otherwise it returns the number itself, as it also does without
     * READ_CONTACTS or on any query exception. For example, a stored "123 456" matches "123456",
     * but a stored "+1 123456" does not.
     */
    private String getContacts(String number) {
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS)) {
            Logger.d(TAG, "getContacts: Not read contacts permission. ");
            return number;
        }
        Cursor cursor = null;
        try {
            // Reads every phone row with no selection and compares in Java, so the cost grows with
            // the size of the address book.
            cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER
                    },
                    null, null, null);

            Logger.i(TAG, "getContacts cursor.size: " + cursor.getCount());
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String newNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "");
                Logger.d(TAG, "getContacts: new number = " + newNumber + ", phoneNumber = " + number);
                if (newNumber.equals(number)) {
                    Logger.d(TAG, "getContacts: " + name);
                    return name;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "getContacts exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return number;
    }

    private byte[] concat(byte[] a, byte[] b) {

        int aLen = a.length;
        int bLen = b.length;
        byte[] c = new byte[aLen + bLen];
        System.arraycopy(a, 0, c, 0, aLen);
        System.arraycopy(b, 0, c, aLen, bLen);

        return c;

    }

    @Override
    public byte getCommandId() {
        return PHONE_CMD;
    }

    @Override
    public void onConnectionStatus(int status) {
        // Any status other than STATE_CONNECTED counts as disconnected.
        mIsConnected = status == CompanionClientManager.STATE_CONNECTED;
    }

    @Override
    public void onDataSend(int sn, byte[] data) {


        Logger.d(TAG, "onDataSend:" + DataConverter.bytes2Hex(data));
    }

    @Override
    public void onDataReceive(byte[] data) {

        Logger.d(TAG, "onDataReceive:" + DataConverter.bytes2Hex(data));
        // The payload starts after a 5-byte header, and byte 2 selects the handler, so data must
        // be at least 5 bytes long or copyOfRange throws.
        byte[] payload = Arrays.copyOfRange(data, 5, data.length);
        switch (data[2]) {
            // 0x88 is PHONE_KEY (0x08) with its top bit set. It is the only key handled here;
            // others are just logged.
            case (byte) 0x88:
                handlePhoneReject(payload);
                break;
            default:
                Logger.d(TAG, "receive unknown command:" + data[2]);
        }

    }

    @Override
    public void onReady(int status) {

    }

    /**
     * Ends the current call only when the first payload byte is 1. An empty payload or any other
     * value does nothing.
     */
    private void handlePhoneReject(byte[] payload) {
        if (payload.length == 0) {
            return;
        }

        if (payload[0] == 1) {
            // Below Android P the call is ended through reflection: the phone service binder is
            // looked up by name, turned into the telephony interface, and endCall is invoked. Any
            // failure is only printed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                try {
                    Class<?> telephonyClass = Class.forName("com.android.internal.telephony.ITelephony");
                    // Takes the first nested class of the interface and uses its asInterface to
                    // convert the binder.
                    Class<?> stubClass = telephonyClass.getClasses()[0];

                    Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
                    Class<?> serviceManagerNativeClass = Class.forName("android.os.ServiceManagerNative");
                    Method getService = serviceManagerClass.getMethod("getService", String.class);
                    Method asInterface = serviceManagerNativeClass.getMethod("asInterface", IBinder.class);

                    Binder tmpBinder = new Binder();
                    tmpBinder.attachInterface(null, "fake");

                    Object serviceManagerObject = asInterface.invoke(null, tmpBinder);
                    IBinder retbinder = (IBinder) getService.invoke(serviceManagerObject, "phone");
                    Method serviceAsInterface = stubClass.getMethod("asInterface", IBinder.class);
                    Object telephonyObject = serviceAsInterface.invoke(null, retbinder);
                    Method endCall2 = telephonyClass.getMethod("endCall");
                    endCall2.invoke(telephonyObject);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // From Android P on, TelecomManager.endCall is used only when ANSWER_PHONE_CALLS
                // is granted. Without that permission the request is silently ignored.
                TelecomManager telecomManager = (TelecomManager) mContext.getSystemService(Context.TELECOM_SERVICE);

                Logger.d(TAG, "handlePhoneReject: permission check = " + (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED));
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ANSWER_PHONE_CALLS) == PackageManager.PERMISSION_GRANTED) {
                    telecomManager.endCall();
                }
            }
        }
    }

    /**
     * Maps a package name to the device's message type: a few named packages give 1 to 3, the
     * messaging packages give 4, and any other name ending in ".mms" also gives 4. Everything else
     * gives 5, e.g. "com.example.mms" returns 4 and "com.example.mail" returns 5.
     */
    private byte getMsgIdByPackageName(String packageName) {
        Logger.d(TAG, "getMsgIdByPackageName: " + packageName);
        switch (packageName) {

            case "com.android.mms":
            case "com.android.mms.service":
                return 4;

            case "com.tencent.mm":
                return 1;

            case "com.tencent.mobileqq":
            case "com.tencent.qqlite":
                return 2;

            case "com.sina.weibo":
                return 3;
        }

        if (packageName.endsWith(".mms")) {
            return 4;
        } else {
            return 5;
        }
    }

    /**
     * Sends to the device only when connected, the global switch is on and this app is enabled. A
     * notification without text is dropped even if it has a title.
     */
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!mIsConnected) {
            Logger.d(TAG, "onNotificationPosted:bluetooth not connected.");
            return;
        }

        if (!isNotificationSyncEnabled()) {
            return;
        }

        if (!isAppNotificationSyncEnabled(sbn.getPackageName())) {
            return;
        }

        byte msgId = getMsgIdByPackageName(sbn.getPackageName());

        Bundle extras = sbn.getNotification().extras;
        CharSequence bigText = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
        Logger.d(TAG, "onNotificationPosted: bigText = " + bigText);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        String textStr = text == null ? null : text.toString();
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        String titleStr = title == null ? null : title.toString();
        byte[] b = null;
        // An empty title still fills the 32-byte slot with zeros, so content starts at offset 38
        // in the payload.
        if (TextUtils.isEmpty(titleStr)) {
            b = new byte[TITLE_LENGTH];
        } else {
            try {
                b = titleStr.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Example: a 40-byte title keeps at most its first 32 bytes, cut at a UTF-8 character
            // boundary, and a 10-byte title gets 22 zero bytes appended.
            if (b.length > TITLE_LENGTH) {
                int end = TITLE_LENGTH;
                // Steps back while the byte at the cut is a UTF-8 continuation byte (10xxxxxx), so
                // the kept prefix ends before a whole character.
                while (end > 0 && (b[end] & 0xC0) == 0x80) {
                    end--;
                }
                b = Arrays.copyOf(b, end);
            }
            if (b.length < TITLE_LENGTH) {
                b = concat(b, new byte[TITLE_LENGTH - b.length]);
            }
            Logger.d(TAG, "onNotificationPosted title bytes " + DataConverter.bytes2Hex(b));
        }

        Logger.d(TAG, "onNotificationPosted: " + textStr);
        if (!TextUtils.isEmpty(textStr)) {
            // withData true gives clear byte 0. The content is encoded with the platform default
            // charset. If truncation returns null, only the header and title are sent.
            byte[] b2 = buildNotificationCommandPayload(sbn.getId(), msgId, true, b,
                    truncateContentIfNecessary(textStr.getBytes()));
            sendNotification(b2);
        } else {
            Logger.d(TAG, "onNotificationPosted notification content is null .");
        }
    }

    /**
     * Asks the device to clear a notification under the same checks and the same id as when it was
     * posted. It sends clear byte 1 with no title or content, a 6-byte payload.
     */
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (!mIsConnected) {
            Logger.d(TAG, "onNotificationRemoved:bluetooth not connected.");
            return;
        }

        if (!isNotificationSyncEnabled()) {
            return;
        }

        if (!isAppNotificationSyncEnabled(sbn.getPackageName())) {
            return;
        }

        byte msgId = getMsgIdByPackageName(sbn.getPackageName());

        byte[] b = buildNotificationCommandPayload(sbn.getId(), msgId, false, null, null);
        sendNotification(b);
    }

    /**
     * Reads the app settings of the connected device's address. An app is enabled only if its
     * package is a key whose value parses as boolean true ("true" in any case). A missing map or a
     * missing package means disabled.
     */
    private boolean isAppNotificationSyncEnabled(String pkgName) {
        String mac = DeviceManager.getInstance(mContext).getConnectedDevice();
        Map<String, String> selectedPackages = NoticeAppManager.getInstance(mContext).getNoticeAppSetting(mac);
        Logger.d(TAG, "onNotificationPosted: selectedPackages = " + selectedPackages);
        if (selectedPackages == null) {
            Logger.d(TAG, "onNotificationPosted: No selected notification package,not post");
            return false;
        }

        Logger.d(TAG, "onNotificationPosted: sbn packageName = " + pkgName);

        for (Map.Entry<String, String> entry : selectedPackages.entrySet()) {
            Logger.d(TAG, "onNotificationPosted: DB packageName = " + entry.getKey());
            if (entry.getKey().equals(pkgName)) {
                return Boolean.parseBoolean(entry.getValue());
            }
        }

        return false;
    }

    /**
     * A missing setting or the exact string "false" means off; any other stored value counts as
     * on.
     */
    private boolean isNotificationSyncEnabled() {
        String mac = DeviceManager.getInstance(mContext).getConnectedDevice();
        com.iflytek.jzapp.ui.device.data.entity.System sys = SystemManager.getInstance(mContext).getSetting(mac, Key.NOTIFICATION_SETTING);
        if (sys == null || "false".equals(sys.value)) {
            Logger.d(TAG, "onNotificationPosted: the notification switch is off, not post");
            return false;
        }

        return true;
    }

    private byte[] truncateContentIfNecessary(byte[] content) {
        // Content shorter than 973 bytes is returned unchanged. Longer content is cut so that it
        // ends before any partial UTF-8 character.
        if (content != null && content.length >= MAX_NOTIFICATION_PAYLOAD_LENGTH - TITLE_LENGTH - 6) {
            int i = 0;
            // 向前查找 UTF-8 字符边界，避免截断多字节字符
            for (i = MAX_NOTIFICATION_PAYLOAD_LENGTH - TITLE_LENGTH - 6; i > 0; i--) {
                byte b = content[i - 1];
                if ((b & 0x80) == 0) {
                    break;
                }

                // A lead byte (11xxxxxx) starts a character that would be cut, so it is excluded
                // too. For example, if bytes 971 and 972 are the first two bytes of a 3-byte
                // character, i steps from 973 to 971 and 971 bytes are kept. Pure ASCII input
                // keeps 973 bytes.
                if ((b & 0xC0) == 0xC0) {
                    i--;
                    break;
                }
            }

            // If every byte scanned is a continuation byte, no boundary is found and null is
            // returned.
            if (i <= 0) {
                return null;
            }

            byte[] retrunValue = new byte[i];
            System.arraycopy(content, 0, retrunValue, 0, i);

            content = retrunValue;
        }

        return content;
    }

    /**
     * |--------------------------|
     * |  command id  | 1 byte    |
     * |--------------------------|
     * |  notification id | 4 bytes|
     * |--------------------------|
     * |  clear     | 1 byte      |
     * |--------------------------|
     * |  title     | 32 bytes    |
     * |--------------------------|
     * |  content   |             |
     * |--------------------------|
     */
    private byte[] buildNotificationCommandPayload(int notificationId, int msgId, boolean withData, byte[] title, byte[] content) {
        // The id is written big-endian in bytes 1 to 4, e.g. 0x01020304 gives 01 02 03 04. Byte 5
        // is 0 when data is attached and 1 for a clear.
        byte b0 = (byte) msgId;
        byte b1 = (byte) ((notificationId & 0xFF000000) >> 24);
        byte b2 = (byte) ((notificationId & 0x00FF0000) >> 16);
        byte b3 = (byte) ((notificationId & 0x0000FF00) >> 8);
        byte b4 = (byte) ((notificationId & 0x000000FF));
        byte b5 = (byte) (withData ? 0 : 1);
        // The size is 6 header bytes plus whatever title and content are given, so null parts
        // simply take no room.
        byte[] b = new byte[1 + 4 + 1 + (title == null ? 0 : title.length) + (content == null ? 0 : content.length)];

        b[0] = b0;
        b[1] = b1;
        b[2] = b2;
        b[3] = b3;
        b[4] = b4;
        b[5] = b5;

        int offset = 6;

        if (title != null && title.length != 0) {
            System.arraycopy(title, 0, b, offset, title.length);
            offset += title.length;
        }

        if (content != null && content.length != 0) {
            System.arraycopy(content, 0, b, offset, content.length);
        }
        return b;
    }

    private void sendNotification(byte[] notification) {
        // Wraps the payload first in a key packet with MSG_KEY, then in a command packet with
        // PHONE_CMD, before passing it to sendData.
        byte[] b = L2CMDPacket.preparePacket(PHONE_CMD, L2KeyPacket.preparePacket(MSG_KEY, notification));
        Logger.d(TAG, "send notification: " + DataConverter.bytes2Hex(b));
        sendData(b);
    }

    /**
     * The call payload is the bytes 1, the flag, 1, followed by the name or number in the default
     * charset; a null string is not sent. For example, flag 0 and "123" give 01 00 01 31 32 33.
     */
    private void sendCallRing(String string, byte rejectAccept) {
        if (!mIsConnected) {
            Logger.d(TAG, "onNotificationPosted:bluetooth not connected.");
            return;
        }
        if (string == null) {
            return;
        }
        byte[] b = L2CMDPacket.preparePacket(PHONE_CMD, L2KeyPacket.preparePacket(PHONE_KEY,
                concat(new byte[]{1, rejectAccept, 1}, string.getBytes())));
        Logger.d(TAG, "sendCallRing: " + DataConverter.bytes2Hex(b));
        sendData(b);
    }

    /**
     * True only for a non-null, non-empty number.
     */
    private boolean checkCondition(String number) {
        if (!TextUtils.isEmpty(number)) {
            return true;
        } else {
            Logger.d(TAG, "checkCondition phoneNum is null ");
        }
        return false;
    }

}
