/*
 * Holds one Wi-Fi network's SSID, key, security code, signal, connection state and network id,
 * builds an Android WifiConfiguration from them, orders entries for display and packs an entry
 * into a compact byte record. The constructor strips quotes from the SSID and builds a
 * configuration only for open networks or when a key is given. compareTo ranks networks by state,
 * visibility, saved id, signal and name, and updateFrom merges a newer sighting of the same
 * network into an existing entry. encode writes each field as a length byte plus value behind a
 * total-length byte, and decode reads that exact layout back, so the field order in both must stay
 * in step.
 */
package com.elsavia.net.wifi;

import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.nio.ByteBuffer;

/**
 * compareTo casts its argument, so comparing with any other type throws ClassCastException.
 */
public class WifiAccessPoint implements Comparable {

    public enum PskType {
        UNKNOWN,
        WPA,
        WPA2,
        WPA_WPA2
    }

    public String ssid;
    public String preSharedKey;
    /**
     * Security code switched on in createConfiguration; encode stores it in a single byte.
     */
    public int security;
    /**
     * Integer.MAX_VALUE marks a network not currently seen: getLevel returns -1 for it and
     * compareTo sorts it after seen networks.
     */
    public int rssi;
    public ScanResult scanResult;
    public WifiConfiguration configuration;
    public PskType pskType = PskType.UNKNOWN;
    public NetworkInfo.DetailedState state;
    /**
     * Compared against WifiConfiguration.INVALID_NETWORK_ID by compareTo and
     * clearStateIfNetworkChanged.
     */
    public int networkId;

    public WifiAccessPoint(String ssid, String preSharedKey, int security) {
        // A null SSID becomes empty so later equals, compareToIgnoreCase and getBytes calls have a
        // string to work on; "\"Home\"" is stored as Home.
        this.ssid = (ssid == null) ? "" : stripQuotes(ssid);
        this.security = security;
        // 非开放网络且没有密码时不生成配置
        if (preSharedKey == null && security != 0) {
            this.preSharedKey = null;
            configuration = null;
        } else {
            this.preSharedKey = preSharedKey;
            // Passes the already unquoted SSID so quote in createConfiguration adds exactly one
            // pair of quotes.
            configuration = createConfiguration(this.ssid, preSharedKey, security);
        }
    }

    public final WifiConfiguration createConfiguration(String ssid, String preSharedKey, int security) {
        // 下面是接连到wifi的配置信息
        WifiConfiguration config = new WifiConfiguration();
        // Android API，是加双引号的
        config.SSID = WifiAccessPoint.quote(ssid);
        // Marks the SSID hidden, which makes the platform probe for it by name instead of waiting
        // for a broadcast.
        config.hiddenSSID = true;
        // 设定指定网络配置是否为可用
        config.status = WifiConfiguration.Status.ENABLED;
        // Codes other than 0 to 3 leave every key management bit unset.
        switch (security) {
            case 0: // 开放网络
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case 1: // WEP
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                if ((preSharedKey != null) && !preSharedKey.equals("")) {
                    int length = preSharedKey.length();
                    // WEP-40, WEP-104, and 256-bit WEP (WEP-232?)
                    if ((length == 10 || length == 26 || length == 58) &&
                            preSharedKey.matches("[0-9A-Fa-f]*")) {
                        config.wepKeys[0] = preSharedKey;
                    } else {
                        config.wepKeys[0] = '"' + preSharedKey + '"';
                    }
                }
                break;
            case 2: // WPA/WPA2 PSK
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                if ((preSharedKey != null) && !preSharedKey.equals("")) {
                    // Exactly 64 hex digits are a raw PSK; any other text, such as "password1", is
                    // quoted as a passphrase, and a null or empty key leaves preSharedKey unset.
                    if (preSharedKey.matches("[0-9A-Fa-f]{64}")) {
                        config.preSharedKey = preSharedKey;
                    } else {
                        config.preSharedKey = '"' + preSharedKey + '"';
                    }
                }
                break;
            case 3: // EAP
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                break;
        }
        return config;
    }

    public int getLevel() {
        if (rssi == Integer.MAX_VALUE) return -1;
        // Five levels yield 0 to 4, so -1 stays distinct for an unseen network.
        return WifiManager.calculateSignalLevel(rssi,5);
    }

    @Override
    public int compareTo(Object o) {
        WifiAccessPoint other = (WifiAccessPoint) o;
        // 比较WiFi各种状态
        if ((this.state == null) != (other.state == null)) {
            return (this.state != null) ? -1 : 1;
        }
        // 根据是否能找到WiFi,比较两个结果的排序
        if ((this.rssi ^ other.rssi) < 0) {
            return (this.rssi != Integer.MAX_VALUE) ? -1 : 1;
        }
        // 有networkId的排在前面
        if ((this.networkId ^ other.networkId) < 0) {
            return (this.networkId != WifiConfiguration.INVALID_NETWORK_ID) ? -1 : 1;
        }
        // 比较两个WiFi的信号强度
        int result = WifiManager.compareSignalLevel(other.rssi, this.rssi);
        if (result != 0) {
            return result;
        }
        // 如果实在不能说明差异的话,就使用判断ssid的大小
        return ssid.compareToIgnoreCase(other.ssid);
    }

    public String getPreSharedKey() {
        return preSharedKey;
    }

    public int getSecurity() {
        return security;
    }

    public String getSsid() {
        return ssid;
    }

    public NetworkInfo.DetailedState getState() {
        return state;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public String toString() {
        Object details = (scanResult == null) ? configuration : scanResult;
        return (details == null) ? ssid : details.toString();
    }

    public static int parseHexInt(String hexString) {
        try {
            // "1f" gives 31, while unparsable input such as "zz" or null falls back to 2 instead
            // of throwing.
            return Integer.parseInt(hexString, 16);
        } catch (NumberFormatException nfex) {
            return 2;
        }
    }

    public static String stripQuotes(String str) {
        int length = str.length();
        // The length check keeps a lone quote from reaching substring(1, 0), which would throw;
        // "\"ab\"" becomes ab and "\"" is returned unchanged.
        if (length > 1 && str.charAt(0) == '"' && str.charAt(length - 1) == '"') {
            return str.substring(1, length - 1);
        }
        return str;
    }

    public static String quote(String str) {
        // Adds no escaping; a null argument yields "\"null\"".
        return "\"" + str + "\"";
    }

    public int getNetworkId() {
        return networkId;
    }

    public final int writeSsid(ByteBuffer byteBuffer) {
        return writeString(byteBuffer, ssid);
    }

    public final int writePreSharedKey(ByteBuffer byteBuffer) {
        return writeString(byteBuffer, preSharedKey);
    }

    public final int writeNetworkId(ByteBuffer byteBuffer) {
        return writeInt(byteBuffer, getNetworkId());
    }

    public final int writeRssi(ByteBuffer byteBuffer) {
        return writeInt(byteBuffer, getRssi());
    }

    public final int writeSecurity(ByteBuffer byteBuffer) {
        return writeByte(byteBuffer, (byte) security);
    }

    public final int writeState(ByteBuffer byteBuffer) {
        // Writes -1 for no state; decode maps any out-of-range ordinal, -1 included, back to null.
        if (state == null) {
            return writeByte(byteBuffer, (byte) -1);
        }
        String stateStr = "addState: " + state + " ordinal" + state.ordinal();
        return writeByte(byteBuffer, (byte) state.ordinal());
    }

    public final int writeString(ByteBuffer byteBuffer, String value) {
        // Uses the platform default charset, as does new String in decode, so both ends must share
        // it; returns the length byte plus the encoded bytes.
        byte[] bytes = value.getBytes();
        byteBuffer.put((byte) bytes.length);
        byteBuffer.put(bytes);
        return bytes.length + 1;
    }

    public final int writeByte(ByteBuffer byteBuffer, byte value) {
        // Every field carries a length byte first, and each writer returns its byte count so
        // encode can add them up.
        byteBuffer.put((byte) 1);
        byteBuffer.put(value);
        return 2;
    }

    public final int writeInt(ByteBuffer byteBuffer, int value) {
        // ByteBuffer writes the int big-endian by default; four bytes plus the length byte make
        // five.
        byteBuffer.put((byte) Integer.BYTES);
        byteBuffer.putInt(value);
        return 1 + Integer.BYTES;
    }


    public boolean updateFrom(WifiAccessPoint that) {
        // A network matches only on both SSID and security code, so the same name with different
        // security stays a separate entry.
        if (this.ssid.equals(that.getSsid()) && this.security == that.security) {
            // Only a stronger reading replaces rssi; a weaker sighting keeps the old value.
            if (WifiManager.compareSignalLevel(that.getRssi(), this.rssi) > 0) {
                int speed = this.getLevel();
                this.rssi = that.getRssi();
                int diff = speed - this.getLevel();
            }
            // WPA 安全类型时同步 PSK 类型
            if (this.security == 2) {
                this.pskType = that.pskType;
            }
            // On a match networkId and state are always taken from the other entry, even a null
            // state.
            this.networkId = that.getNetworkId();
            this.state = that.getState();
            return true;
        }
        return false;
    }

    public void clearStateIfNetworkChanged(int newNetworkId) {
        // With networkId 3, a new id of 3 keeps the state while 5 clears it; an entry with no
        // saved id always loses it.
        if ((this.networkId == WifiConfiguration.INVALID_NETWORK_ID) ||
                (this.networkId != newNetworkId)) {
            state = null;
        }
    }

    public void setPreSharedKey(String psk) {
        this.preSharedKey = psk;
    }

    public ByteBuffer encode() {

        // 199 bytes of fields plus the leading total-length byte fit the 200-byte buffer built
        // below.
        ByteBuffer byteBuffer = ByteBuffer.allocate(199);

        int bufLen;
        if (preSharedKey == null) {
            // Order must match decode; SSID "Home" gives 5 + 2 + 5 + 2 + 5 = 19 bytes, and a key
            // "abc12345" adds 9 for 28.
            bufLen = writeSsid(byteBuffer) + writeSecurity(byteBuffer) + writeRssi(byteBuffer) + writeState(byteBuffer)
                    + writeNetworkId(byteBuffer);
        } else {
            bufLen = writeSsid(byteBuffer) + writeSecurity(byteBuffer) + writeRssi(byteBuffer) + writeState(byteBuffer)
                    + writeNetworkId(byteBuffer) + writePreSharedKey(byteBuffer);

        }

        // Flipping limits the copy into finalBuffer to the bytes actually written.
        byteBuffer.flip();


        String decode = "code: length:" + bufLen;

        // 首字节为内容长度
        ByteBuffer finalBuffer = ByteBuffer.allocate(200);
        // decode compares this total with its own computed sum to tell whether a key follows.
        finalBuffer.put((byte) bufLen);
        finalBuffer.put(byteBuffer);
        // Leaves the buffer readable from the start with limit bufLen + 1.
        finalBuffer.flip();
        return finalBuffer;
    }

    public static WifiAccessPoint decode(byte[] bytes) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
        // At least the total-length and SSID-length bytes must be present.
        if (byteBuffer.remaining() < 2) {
            return null;
        }
        byte bufLen = byteBuffer.get();
        byte ssidLen = byteBuffer.get();
        // ssid 之后固定字段共 14 字节
        if (ssidLen < 0 || byteBuffer.remaining() < ssidLen + 14) {
            return null;
        }
        byte[] ssidByte = new byte[ssidLen];
        byteBuffer.get(ssidByte);
        byte securityLen = byteBuffer.get();
        byte security = byteBuffer.get();
        byte levelLen = byteBuffer.get();
        // Field widths are read as fixed 1 and 4 bytes; the length bytes are kept only for the sum
        // below.
        int rssi = byteBuffer.getInt();
        byte StateOrdinalLen = byteBuffer.get();
        byte StateOrdinal = byteBuffer.get();
        byte networkIdLen = byteBuffer.get();
        int networkId = byteBuffer.getInt();
        String wifi_decode = "decode: " +
                "bufLen:" + bufLen
                + " ssidLen:" + ssidLen + " ssid:" + new String(ssidByte)
                + " securityLen:" + securityLen + " security:" + security
                + " levelLen" + levelLen + " rssi" + rssi
                + " StateOrdinalLen:" + StateOrdinalLen + " StateOrdinal " + StateOrdinal
                + " networkIdLen " + networkIdLen + " networkId " + networkId;
        // 不含密码时的内容长度
        int sumLen = ssidLen + securityLen + levelLen + StateOrdinalLen + networkIdLen + 5;
        // The added 5 counts the five length bytes; for "Home" 4 + 1 + 4 + 1 + 4 + 5 = 19, equal
        // to encode's keyless total, so a larger total means a key follows.
        if (bufLen > sumLen) {
            if (!byteBuffer.hasRemaining()) {
                return null;
            }
            byte keyLen = byteBuffer.get();
            if (keyLen < 0 || byteBuffer.remaining() < keyLen) {
                return null;
            }
            byte[] key = new byte[keyLen];
            byteBuffer.get(key);
            // Going through the constructor rebuilds the WifiConfiguration from the decoded key.
            WifiAccessPoint accessPoint = new WifiAccessPoint(new String(ssidByte), new String(key), security);
            accessPoint.rssi = rssi;
            NetworkInfo.DetailedState[] detailedStates = NetworkInfo.DetailedState.values();
            // Ordinals outside DetailedState, including the -1 written for no state, decode to
            // null.
            if (StateOrdinal < 0 || StateOrdinal > (detailedStates.length - 1)) {
                accessPoint.state = null;
            } else {
                accessPoint.state = detailedStates[StateOrdinal];
                String stateStr = "with pwd decode: " + accessPoint.state;
            }

            accessPoint.networkId = networkId;
            return accessPoint;
        } else if (bufLen == sumLen) {
            // With a null key the constructor builds a configuration only when security is 0.
            WifiAccessPoint accessPoint = new WifiAccessPoint(new String(ssidByte), null, security);
            accessPoint.rssi = rssi;
            NetworkInfo.DetailedState[] detailedStates = NetworkInfo.DetailedState.values();
            if (StateOrdinal < 0 || StateOrdinal > (detailedStates.length - 1)) {
                accessPoint.state = null;
            } else {
                accessPoint.state = detailedStates[StateOrdinal];
                String stateStr = "decode: " + accessPoint.state;
            }

            accessPoint.networkId = networkId;
            return accessPoint;
        } else {
            // A total smaller than the fields read means a malformed record, so nothing is
            // returned.
            return null;
        }
    }

}
