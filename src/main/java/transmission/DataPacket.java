/*
 * Pairs a UUID string with the bytes that TransmissionImpl's sender writes to it through the GATT
 * client.
 */
package transmission;

public class DataPacket {

    public String uuid;

    public byte[] data;

    public DataPacket(String uuid, byte[] data) {
        this.uuid = uuid;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public String getUuid() {
        return uuid;
    }
}
