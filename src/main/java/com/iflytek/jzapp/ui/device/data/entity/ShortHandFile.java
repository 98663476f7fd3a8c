/*
 * Room entity for one file record, keyed by id and name, holding its lengths, transfer state and
 * decode progress. The argument constructor sets toDelete to false, transferResult to empty and
 * the transferred, syncDuration and decodeOffset counters to zero. Room rebuilds rows through the
 * no-argument constructor instead. getFilePath and isDecodeDone derive a storage path and a
 * finished flag from the stored fields.
 */
package com.iflytek.jzapp.ui.device.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

@Entity(tableName = "ShortHandFile", primaryKeys = {"id", "name"})
public class ShortHandFile {
    @NonNull
    public String id;
    @NonNull
    public Long timestamp;
    @NonNull
    public String name;
    @NonNull
    public Integer offset;
    @NonNull
    public Long length;
    @NonNull
    public Long opsLength;
    @NonNull
    public Long wavLength;
    @NonNull
    public Boolean isTransferFinish;
    @NonNull
    public Boolean toDelete;
    @NonNull
    public String transferResult;
    @NonNull
    public Integer transferred;
    @NonNull
    public Long syncDuration;
    @NonNull
    public Integer decodeOffset;

    @Ignore
    public ShortHandFile(@NonNull String id,
                         @NonNull Long timestamp,
                         @NonNull String name,
                         @NonNull Integer offset,
                         @NonNull Long length,
                         @NonNull Long opsLength,
                         @NonNull Long wavLength,
                         @NonNull Boolean isTransferFinish) {
        this.id = id;
        this.timestamp = timestamp;
        this.name = name;
        this.offset = offset;
        this.length = length;
        this.opsLength = opsLength;
        this.wavLength = wavLength;
        this.isTransferFinish = isTransferFinish;
        this.toDelete = false;
        this.transferResult = "";
        this.transferred = 0;
        this.syncDuration = 0L;
        this.decodeOffset = 0;
    }

    // Swaps colons in id for hyphens and places the file under an ops directory. For example, id
    // "AA:BB" and name "n1" give "/AA-BB/ops/n1".
    public String getFilePath() {
        return String.format("/%s/ops/%s", new String(id).replace(":", "-"), name);
    }

    public ShortHandFile() {
    }

    // Compares decodeOffset with length as int values, so the result is true only at exact
    // equality, for example 2048 and 2048L. opsLength and wavLength play no part, and a null on
    // either side throws on unboxing.
    public boolean isDecodeDone() {
        return decodeOffset.intValue() == length.intValue();
    }

    @Override
    public String toString() {
        return "ShortHandFile{" +
                "id='" + id + '\'' +
                ", timestamp=" + timestamp +
                ", name='" + name + '\'' +
                ", offset=" + offset +
                ", length=" + length +
                ", offset=" + offset +
                ", length=" + length +
                ", isTransferFinish=" + isTransferFinish +
                '}';
    }
}
