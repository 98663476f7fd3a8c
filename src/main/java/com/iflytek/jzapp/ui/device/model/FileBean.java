/*
 * Tracks one file from the device through transfer, decoding and transcription. It holds the name,
 * local path, an id, the format, transfer progress for the OPUS and PCM streams, decode status,
 * progress and per-stream offsets, transcription status and a remote-deletion flag. Status fields
 * take the int constants declared below. As a Parcelable it can be passed in a Bundle or Intent,
 * with writeToParcel and the Parcel constructor forming a matching pair.
 */
package com.iflytek.jzapp.ui.device.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class FileBean implements Parcelable {
    private String filename;
    private String path;
    private String id;
    private int fileFormat; // 0:OPUS 1 PCM 2:LOG
    private boolean isOpusTrasferring;
    private int opusTransferProgress;
    private boolean isPcmTransferring;
    private int pcmTransfeProgress;
    private int decodingStatus;
    private int decodeProgress;
    private int transcribeStatus;
    private long opusDecodeOffset;
    private long pcmDecodeOffset;
    private boolean remoteDeleted;

    /**
     * Values for decodingStatus, read and written through getDecodeStatus and setDecodeStatus.
     */
    public static final int DECODE_NONE = 0;
    public static final int DECODE_WAITING = 1;
    public static final int DECODE_IN_PROGRESS = 2;
    public static final int DECODE_FINISH = 3;

    /**
     * Values for transcribeStatus; 0 also serves as the default for a new bean.
     */
    public static final int TRANSCRIBE_WAITING = 0;
    public static final int TRANSCRIBE_PROCESSING = 1;
    public static final int TRANSCRIBE_FINISH = 2;
    public static final int TRANSCRIBE_FAIL = 3;

    public static final int FILE_FORMAT_OPUS = 0;
    public static final int FILE_FORMAT_PCM = 1;
    public static final int FILE_FORMAT_LOG = 2;

    /**
     * Fields not set here start at Java defaults. path and id are null, fileFormat 0 is
     * FILE_FORMAT_OPUS, decodeProgress is 0, and transcribeStatus 0 is TRANSCRIBE_WAITING;
     * decodingStatus 0 set here is DECODE_NONE.
     */
    public FileBean(@NonNull String filename){
        this.filename = filename;
        isPcmTransferring = false;
        isOpusTrasferring = false;
        pcmTransfeProgress = 0;
        opusTransferProgress = 0;
        decodingStatus = 0;
        pcmDecodeOffset = 0;
        opusDecodeOffset = 0;
        remoteDeleted = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor exactly, because a Parcel is read back by
        // position. A new field has to be written and read at the same place in both.
        dest.writeString(this.filename);
        dest.writeString(this.path);
        dest.writeString(this.id);
        dest.writeInt(this.fileFormat);
        // Booleans travel as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte((byte) (this.isOpusTrasferring ? 1 : 0));
        dest.writeInt(this.opusTransferProgress);
        dest.writeByte((byte) (this.isPcmTransferring ? 1 : 0));
        dest.writeInt(this.pcmTransfeProgress);
        dest.writeInt(this.decodingStatus);
        dest.writeInt(this.decodeProgress);
        dest.writeInt(this.transcribeStatus);
        dest.writeLong(this.opusDecodeOffset);
        dest.writeLong(this.pcmDecodeOffset);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them.
     */
    public FileBean(Parcel in) {
        this.filename = in.readString();
        this.path = in.readString();
        this.id = in.readString();
        this.fileFormat = in.readInt();
        this.isOpusTrasferring = in.readByte() != 0;
        this.opusTransferProgress = in.readInt();
        this.isPcmTransferring = in.readByte() != 0;
        this.pcmTransfeProgress = in.readInt();
        this.decodingStatus = in.readInt();
        this.decodeProgress = in.readInt();
        this.transcribeStatus = in.readInt();
        this.opusDecodeOffset = in.readLong();
        this.pcmDecodeOffset = in.readLong();
    }

    /**
     * Identifies a file by name plus format only, so path, id and progress are ignored. The same
     * filename in OPUS and in PCM counts as two files, and the name comparison is case-sensitive.
     */
    public boolean equalsTo(FileBean other) {
        if (this.filename.equals(other.getFilename()) && this.fileFormat == other.getFileFormat()) {
            return true;
        }
        return false;
    }

    public int getDecodeProgress() {
        return decodeProgress;
    }

    public int getDecodeStatus() {
        return decodingStatus;
    }

    public int getFileFormat() {
        return fileFormat;
    }

    public String getFilename() {
        return filename;
    }

    public String getId() {
        return id;
    }

    public long getOpusDecodeOffset() {
        return opusDecodeOffset;
    }

    public int getOpusTransferProgress() {
        return opusTransferProgress;
    }

    public String getPath() {
        return path;
    }

    public long getPcmDecodeOffset() {
        return pcmDecodeOffset;
    }

    public int getPcmTransfeProgress() {
        return pcmTransfeProgress;
    }

    public boolean getRemoteDeleted() {
        return remoteDeleted;
    }

    public int getTranscribeStatus() {
        return transcribeStatus;
    }

    /**
     * Finished means not transferring and progress exactly 100. A progress of 100 while the flag
     * is still set returns false, as does any other progress value.
     */
    public boolean isOpsTransferFinish() {
        return !isOpusTrasferring && opusTransferProgress == 100;
    }

    public boolean isOpusTrasferring() {
        return isOpusTrasferring;
    }

    public boolean isPcmTransferFinish() {
        return !isPcmTransferring && pcmTransfeProgress == 100;
    }

    public boolean isPcmTransferring() {
        return isPcmTransferring;
    }

    /**
     * Case-sensitive suffix test on the name: "REC.OPS" matches, "rec.ops" does not.
     */
    public boolean isShorthandFile() {
        return filename.endsWith(".OPS");
    }

    public void setDecodeProgress(int value) {
        this.decodeProgress = value;
    }

    public void setDecodeStatus(int value) {
        this.decodingStatus = value;
    }

    public void setFileFormat(int value) {
        fileFormat = value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOpusDecodeOffset(long opusDecodeOffset) {
        this.opusDecodeOffset = opusDecodeOffset;
    }

    public void setOpusTransferProgress(int value) {
        this.opusTransferProgress = value;
    }

    public void setOpusTransferring(boolean value) {
        isOpusTrasferring = value;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPcmDecodeOffset(long pcmDecodeOffset) {
        this.pcmDecodeOffset = pcmDecodeOffset;
    }

    public void setPcmTransfeProgress(int value) {
        this.pcmTransfeProgress = value;
    }

    public void setPcmTransferring(boolean value) {
        isPcmTransferring = value;
    }

    public void setRemoteDeleted(boolean remoteDeleted) {
        this.remoteDeleted = remoteDeleted;
    }

    public void setTranscribeStatus(int transcribeStatus) {
        this.transcribeStatus = transcribeStatus;
    }

    /**
     * Parcelable requires this static field. createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel source) {
            return new FileBean(source);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };

    @Override
    public String toString() {
        return "FileBean{" +
                "filename='" + filename + '\'' +
                ", path='" + path + '\'' +
                ", id='" + id + '\'' +
                ", fileFormat=" + fileFormat +
                ", isOpusTrasferring=" + isOpusTrasferring +
                ", opusTransferProgress=" + opusTransferProgress +
                ", isPcmTransferring=" + isPcmTransferring +
                ", pcmTransfeProgress=" + pcmTransfeProgress +
                ", decodingStatus=" + decodingStatus +
                ", decodeProgress=" + decodeProgress +
                ", transcribeStatus=" + transcribeStatus +
                ", opusDecodeOffset=" + opusDecodeOffset +
                ", pcmDecodeOffset=" + pcmDecodeOffset +
                '}';
    }
}
