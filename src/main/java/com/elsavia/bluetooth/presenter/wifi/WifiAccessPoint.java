/*
 * Represents one Wi-Fi network (SSID, security code, optional key, RSSI, connection state and
 * network id) and converts it to and from a compact byte record. encode writes a total-length
 * byte, then fields that each carry their own length byte: SSID, security, level, state ordinal,
 * network id and, only when a key is present, the key. decode reads the same order and detects the
 * key by comparing the total with the fixed fields. createConfiguration builds a
 * WifiConfiguration, while compareTo and mergeFrom let WifiList sort entries and fold duplicates
 * together.
 */
package com.elsavia.bluetooth.presenter.wifi;

import android.net.NetworkInfo.DetailedState;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.utils.ByteUtils;

import java.nio.ByteBuffer;

public class WifiAccessPoint implements Comparable{

    public static enum PskType { UNKNOWN, WPA, WPA2, WPA_WPA2 }

    public int networkId;
    /**
     * Integer.MAX_VALUE marks an unreachable network in compareTo and getSignalLevel.
     */
    public int level;//RSSI
    public DetailedState state;
    /**
     * Security code as createConfiguration reads it: 0 open, 1 WEP, 2 WPA/WPA2 PSK, 3 EAP.
     */
    public int security;
    public boolean flagged = false;
    public String ssid;
    public PskType pskType = PskType.UNKNOWN;

    public ScanResult scanResult;
    public String psk;
    public WifiConfiguration configuration;

    public WifiAccessPoint(String ssid,String psk,int security){

        // The field is unquoted first. createConfiguration receives that ssid and adds its own
        // quotes.
        this.ssid = (ssid == null) ? "" : unquote(ssid);
        this.security = security;
        // Without a key, only an open network (security 0) gets a configuration; a secured one
        // keeps psk and configuration null, and encode then leaves out the key field.
        if(psk == null
                && security != 0){
            this.psk = null;
            configuration = null;
        }else{
            this.psk = psk;
            configuration = createConfiguration(this.ssid,psk,security);
        }
    }

    public static WifiAccessPoint decode(byte[] buffer) {

        try {
            Logger.d("iflynet-WifiAccessPoint","decode bytes:"+ByteUtils.byteArrToHexString(buffer));
            ByteBuffer wrap = ByteBuffer.wrap(buffer);
            // Byte count that follows this byte, as encode writes it. It is read as a signed byte,
            // so a total above 127 is negative and decode returns null.
            byte bufLen = wrap.get();
            byte ssidLen = wrap.get();
            Logger.d("iflynet-WifiAccessPoint","decode bufLen:"+bufLen+" ssidLen:"+ssidLen);

            // A length byte above 127 reads as negative, so this allocation throws and the catch
            // returns null.
            byte[] bytes = new byte[ssidLen];
            wrap.get(bytes);

            byte securityLen = wrap.get();
            byte security = wrap.get();

            byte levelLen = wrap.get();
            int rssi = wrap.getInt();

            byte StateOrdinalLen = wrap.get();
            byte StateOrdinal = wrap.get();

            byte networkIdLen = wrap.get();
            int networkId = wrap.getInt();
            Logger.d("iflynet-WifiAccessPoint", "decode: bufLen:" + bufLen+" ssidLen:"+ssidLen+" ssid:"+new String(bytes)+
                    " securityLen:"+securityLen+" security:"+security+" levelLen"+levelLen+" rssi"+rssi+
                    " StateOrdinalLen:"+StateOrdinalLen+" StateOrdinal "+StateOrdinal+" networkIdLen "+networkIdLen+" networkId "+networkId);
            // Fixed fields plus their five length bytes. For SSID home: 4+1+4+1+4+5 = 19, the
            // total encode writes without a key. With key pass1234 it writes 19+1+8 = 28, and 28 >
            // 19 selects the key branch.
            int size = ssidLen + securityLen + levelLen + StateOrdinalLen + networkIdLen + 5;

            if(bufLen > size){
                byte len = wrap.get();
                byte[] pskBytes = new byte[len];
                wrap.get(pskBytes);
                // SSID and key bytes are decoded with the platform default charset, the same one
                // getBytes uses in encode.
                WifiAccessPoint pwifi = new WifiAccessPoint(new String(bytes),new String(pskBytes),security);
                pwifi.level = rssi;



                DetailedState states[] = DetailedState.values();
                // -1 is what encodeState writes for a null state (255 cast to byte); that value,
                // and any ordinal past the end of the enum, leave state null.
                if(StateOrdinal == (byte) -1 || StateOrdinal > states.length - 1){
                    pwifi.state = null;
                }else{
                    pwifi.state = states[StateOrdinal];
                    Logger.d("iflynet-WifiAccessPoint", "with pwd decode: " + pwifi.state);
                }
                pwifi.networkId = networkId;

                return pwifi;
            }else if( bufLen == size){
                WifiAccessPoint pwifi = new WifiAccessPoint(new String(bytes),null,security);
                pwifi.level = rssi;

                DetailedState states[] = DetailedState.values();
                if(StateOrdinal == (byte) -1 ||  StateOrdinal > states.length - 1){
                    pwifi.state = null;
                }else{
                    pwifi.state = states[StateOrdinal];
                    Logger.d("iflynet-WifiAccessPoint", "decode: " + pwifi.state);
                }
                pwifi.networkId = networkId;

                return pwifi;
            }else{
                return null;
            }


        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Strips one pair of surrounding double quotes when both ends have one: "home" in quotes
     * becomes home, while a lone quote character is left unchanged.
     */
    public static String unquote(String paramString) {
        int i = paramString.length();
        if ((i > 1) && (paramString.charAt(0) == '"') && (paramString.charAt(i - 1) == '"')) {
            paramString = paramString.substring(1, i - 1);
        }
        return paramString;
    }

    @Override
    public int compareTo(Object other) {
        WifiAccessPoint wifi = (WifiAccessPoint) other;

        if ((state == null) != (wifi.state == null)) {
            return (state != null) ? -1 : 1;
        }

        // Reachable one goes before unreachable one.
        if ((level ^ wifi.level) < 0) {
            return (level != Integer.MAX_VALUE) ? -1 : 1;
        }

        // Same sign test on network ids: an id other than -1 sorts before -1.
        if ((networkId ^ wifi.networkId) < 0) {
            return (networkId != -1) ? -1 : 1;
        }

        // The arguments are swapped so the stronger signal sorts first; equal strength falls back
        // to case-insensitive SSID order.
        int flag = WifiManager.compareSignalLevel(wifi.level, level);
        if (flag != 0) return flag;

        return ssid.compareToIgnoreCase(wifi.ssid);
    }

    /**
     * Writes the enum ordinal, or 255 (the byte -1) for a null state, which decode reads back as
     * null; returns 2.
     */
    public final int encodeState(ByteBuffer buffer){
        int length = 0;
        if(state == null){
            length += putByteField(buffer,(byte)255);

        }else {
            Logger.d("iflynet-WifiAccessPoint","addState: "+state +" ordinal"+state.ordinal());
            length += putByteField(buffer,(byte)(state.ordinal()));
        }
        return length;
    }

    /**
     * Writes a one-byte length (always 1) followed by the value; returns the number of bytes written.
     * */
    public final int putByteField(ByteBuffer buffer,byte data){
        int i = 0;
        buffer.put((byte) 1); //byeArray.lenth
        buffer.put(data);//1 bytearray
        i += (byte) 1 + 1;
        return i;
    }

    /**
     * Writes the byte count as one byte, then the bytes, and returns 1 plus the count; null data
     * throws, so encode writes the key only when psk is set.
     */
    public final int putStringField(ByteBuffer buffer,String data){
        int i = 0;
        byte[] pskArray = data.getBytes();
        buffer.put((byte)pskArray.length); //byeArray.lenth
        buffer.put(pskArray);
        i += (byte) 1 + pskArray.length;
        return i;
    }

    public final int putSsidField(ByteBuffer buffer){
        return putStringField(buffer,ssid);
    }

    public final int putSecurityField(ByteBuffer buffer){
        return putByteField(buffer,(byte)security);
    }

    public final int putPskField(ByteBuffer buffer) {
        return putStringField(buffer,psk);
    }
    /**
     * Writes a length byte of 4, then the int in big-endian order; returns 5.
     */
    public final int putIntField(ByteBuffer buffer,int data){
        int i = 0;
        buffer.put((byte) 4); //intArray.lenth
        buffer.putInt(data);//4 bytearray
        i += (byte) 1 + 4;
        return i;
    }
    public final int putLevelField(ByteBuffer buffer) {
        return putIntField(buffer,getLevel());
    }

    public final int putNetworkIdField(ByteBuffer buffer){
        return putIntField(buffer,getNetworkId());
    }

    /**
     * Fields go into a 199-byte scratch buffer while i sums their sizes. The result is a 200-byte
     * buffer holding i as one byte, then the fields, flipped for reading. A record over 199 bytes
     * makes put throw BufferOverflowException, and decode accepts i only up to 127.
     */
    public ByteBuffer encode() {
		int i = 0;

        ByteBuffer buffer = ByteBuffer.allocate(199);
        if(psk == null){

            i += putSsidField(buffer);

            i += putSecurityField(buffer);

            i += putLevelField(buffer);
            i += encodeState(buffer);

            i += putNetworkIdField(buffer);
        }else{
            i += putSsidField(buffer);

            i += putSecurityField(buffer);

            i += putLevelField(buffer);
            i += encodeState(buffer);
            i += putNetworkIdField(buffer);
            i += putPskField(buffer);

        }
        
		buffer.flip();
        Logger.d("iflynet-WifiAccessPoint", "code: length:" + i);

        ByteBuffer buf = ByteBuffer.allocate(200);
        buf.put((byte)i);
        buf.put(buffer);
        buf.flip();

        return buf;
    }

    public int getSignalLevel() {
        // An unreachable network reports -1 instead of a bar count; any other RSSI maps to 0
        // through 4.
        if (level == Integer.MAX_VALUE) {
            return -1;
        }
        return WifiManager.calculateSignalLevel(level, 5);
    }

    @Override
    public String toString() {
        return String.valueOf(this.scanResult==null?(this.configuration):(this.scanResult));

    }

    public final WifiConfiguration createConfiguration(String ssid,String preSharedKey,int security){
        WifiConfiguration configuration = new WifiConfiguration();
        configuration.SSID = quote(ssid);
        configuration.hiddenSSID = true;
        configuration.status = WifiConfiguration.Status.ENABLED;

        switch (security){
            case 0: // open
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case 1: // WEP
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                // Bits 0 and 1 of allowedAuthAlgorithms are the OPEN and SHARED algorithms.
                configuration.allowedAuthAlgorithms.set(0);
                configuration.allowedAuthAlgorithms.set(1);
                if(preSharedKey !=null
                        && !preSharedKey.equals("")){
                    int length = preSharedKey.length();
                    // Keys of 10, 26 or 58 hex digits are stored raw; any other key is quoted as
                    // text, so abcdef0123 stays raw while secret12 is stored with quotes.
                    if((length == 10 || length == 26 || length == 58 )
                            && preSharedKey.matches("[0-9A-Fa-f]*")){
                        configuration.wepKeys[0] = preSharedKey;
                    }else{
                        configuration.wepKeys[0] = '"' + preSharedKey + '"';
                    }

                }

                break;
            case 2: // WPA/WPA2 PSK
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                if(preSharedKey !=null
                        && !preSharedKey.equals("")){
                    // Exactly 64 hex digits is kept raw; any other key is quoted as a passphrase.
                    if (preSharedKey.matches("[0-9A-Fa-f]{64}")) {
                        configuration.preSharedKey = preSharedKey;
                    } else {
                        configuration.preSharedKey = '"' + preSharedKey + '"';
                    }
                }
                break;
            // EAP sets key management only and adds no credentials. A security value outside 0 to
            // 3 leaves key management empty.
            case 3: // EAP
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                break;
        }
        return configuration;
    }

    /**
     * Keeps the state only when this entry has a real id (not -1) equal to the given one; every
     * other entry loses its state.
     */
    public void resetStateForNetwork(int networkId) {
        if (this.networkId == -1 || this.networkId != networkId) {
            state = null;
        }
    }

    /**
     * Matches on SSID and security. The stronger level wins, and pskType is copied only for
     * security 2. Network id and state are always taken from other, even when its signal is
     * weaker; psk is not merged.
     */
    public boolean mergeFrom(WifiAccessPoint other) {
        if (ssid.equals(other.getSsid()) && security == other.security) {
            if (WifiManager.compareSignalLevel(other.level, this.level) > 0) {
                getSignalLevel();
                this.level = other.level;
                getSignalLevel();
            }
            if (this.security == 2) {
                pskType = other.pskType;
            }
            this.networkId = other.getNetworkId();
            this.state = other.getState();
            return true;
        }
        return false;
    }

    public static String quote(String paramString) {
        return '"' + paramString + '"';
    }



    /**
     * Parses a hex string, so ff gives 255; unparsable input, including null, returns 2.
     */
    public static int parseHex(String str) {
        int retval = 2;
        try {
            retval = Integer.parseInt(str, 16);
        } catch (NumberFormatException e) {
        }
        return retval;
    }

    public int getNetworkId(){
        return networkId;
    }

    public String getPsk(){
        return psk;
    }

    public int getSecurity() {
        return security;
    }

    public String getSsid() {
        return ssid;
    }

    public DetailedState getState(){
        return state;
    }

    public int getLevel() {
        return level;
    }

    public void setPsk(String psk) {
        this.psk = psk;
    }
}
