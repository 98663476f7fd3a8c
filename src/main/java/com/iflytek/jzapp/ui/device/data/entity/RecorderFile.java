/*
 * Room entity tracking one recording file, keyed by id and file name, with separate progress for
 * its opus and pcm forms: byte lengths and offsets, transfer-finished flags, decode offsets, sync
 * durations and upload times. The argument constructor starts a record with isNew true, every
 * counter at 0L, every other flag false and the text extras empty. Room instead uses the
 * no-argument constructor and the public fields. The path helpers derive where each form lives,
 * and the decode checks compare a decode offset against the matching length.
 */
package com.iflytek.jzapp.ui.device.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

@Entity(tableName = "RecorderFile", primaryKeys = {"id", "name"})
public class RecorderFile {
    @NonNull
    public String id;
    @NonNull
    public Long timestamp;
    @NonNull
    public String name;
    @NonNull
    public Long opusLength;
    @NonNull
    public Long opusOffset;
    public Long offset;
    @NonNull
    public Long length;
    @NonNull
    public Boolean isNew;
    @NonNull
    public Boolean isOpusTransferFinish;
    @NonNull
    public Boolean toDelete;
    @NonNull
    public Boolean isTransferFinish;
    @NonNull
    public long opusSyncDuration;
    @NonNull
    public long pcmSyncDuration;
    public String reFileName;
    @NonNull
    public Long pcmDecodeOffset;
    @NonNull
    public Long opusDecodeOffset;
    @NonNull
    public Long startUpload;
    @NonNull
    public Long finishUpload;
    @NonNull
    public Long transferSuccess;
    @NonNull
    public Boolean remoteDelete;
    public String reserve;
    public String languageCode;
    public String industry;
    public boolean isReadUpload;
    public String estimateTime;

    @Ignore
    public RecorderFile(@NonNull String id,
                        @NonNull Long timestamp,
                        @NonNull String name,
                        Long offset,
                        @NonNull Long length,
                        @NonNull Long OpusLength,
                        @NonNull Long OpusOffset,
                        @NonNull String reFileName) {
        this.id = id;
        this.timestamp = timestamp;
        this.name = name;
        this.offset = offset;
        this.length = length;
        this.opusLength = OpusLength;
        this.opusOffset = OpusOffset;
        this.isNew = true;
        this.isOpusTransferFinish = false;
        this.toDelete = false;
        this.isTransferFinish = false;
        this.opusSyncDuration = 0L;
        this.pcmSyncDuration = 0L;
        this.pcmDecodeOffset = 0L;
        this.opusDecodeOffset = 0L;
        this.startUpload = 0L;
        this.finishUpload = 0L;
        this.transferSuccess = 0L;
        this.remoteDelete = false;
        reserve = "";
        languageCode = "";
        industry = "";
        isReadUpload = false;
        this.reFileName = reFileName;
    }

    // Replaces each colon in id with a hyphen. For example, id "AA:BB" and name "r1" give
    // "/AA-BB/rec_ops/r1". getPcmFilePath differs only in using the rec_pcm directory.
    public String getOpusFilePath() {
        return String.format("/%s/rec_ops/%s", new String(id).replace(":", "-"), name);
    }

    public String getPcmFilePath() {
        return String.format("/%s/rec_pcm/%s", new String(id).replace(":", "-"), name);
    }

    public RecorderFile() {
    }

    // True only when opusDecodeOffset equals opusLength exactly, for example 4096 of 4096. An
    // offset past the length also gives false, and a null on either side throws on unboxing.
    public boolean isOpusDecodeDone() {
        return opusDecodeOffset.longValue() == opusLength.longValue();
    }

    // Same check for pcm, but measured against length, not opusLength or offset.
    public boolean isPcmDecodeDone() {
        return pcmDecodeOffset.longValue() == length.longValue();
    }

    @Override
    public String toString() {
        return "RecorderFile{" +
                "id='" + id + '\'' +
                ", timestamp=" + timestamp +
                ", name='" + name + '\'' +
                ", offset=" + offset +
                ", length=" + length +
                ", OpusOffset=" + opusOffset +
                ", OpusLength=" + opusLength +
                ", OpusTransferred=" + isOpusTransferFinish +
                ", PcmTransferred=" + isTransferFinish +
                '}';
    }
}
