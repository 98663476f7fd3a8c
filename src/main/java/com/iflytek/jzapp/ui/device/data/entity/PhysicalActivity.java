/*
 * Room entity for activity totals (steps, calories and distances, all kept as strings), one row
 * per id and timestamp. Both argument constructors carry @Ignore, so Room builds rows through the
 * public no-argument constructor and fills the public fields directly. The five-argument
 * constructor does not assign syncTime; the six-argument one sets every column. toString prints
 * every column.
 */
package com.iflytek.jzapp.ui.device.data.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * table_columns (id, timestamp, syncTime, currentSteps, currentCalories, currentDistances)
 */
@Entity(tableName = "PhysicalActivity", primaryKeys = {"id", "timestamp"})
public class PhysicalActivity {
    // Together with timestamp this forms the composite primary key, so rows may share an id as
    // long as their timestamps differ.
    @NonNull public String id;
    @NonNull public Long timestamp;
    @NonNull public Long syncTime;
    @NonNull public String currentSteps;
    @NonNull public String currentCalories;
    @NonNull public String currentDistances;

    @Ignore
    public PhysicalActivity(@NonNull String id,
                            @NonNull Long timestamp,
                            @NonNull String currentSteps,
                            @NonNull String currentCalories,
                            @NonNull String currentDistances) {
        this.id = id;
        this.timestamp = timestamp;
        this.currentSteps = currentSteps;
        this.currentCalories = currentCalories;
        this.currentDistances = currentDistances;
    }

    @Ignore
    public PhysicalActivity(@NonNull String id,
                            @NonNull Long timestamp,
                            @NonNull Long syncTime,
                            @NonNull String currentSteps,
                            @NonNull String currentCalories,
                            @NonNull String currentDistances) {
        this.id = id;
        this.timestamp = timestamp;
        this.syncTime = syncTime;
        this.currentSteps = currentSteps;
        this.currentCalories = currentCalories;
        this.currentDistances = currentDistances;
    }

    // Room uses this constructor; every field stays null until Room or the caller assigns it.
    public PhysicalActivity() {
    }

    @Override
    public String toString() {
        return "PhysicalActivity{" +
                "id='" + id + '\'' +
                ", timestamp=" + timestamp +
                ", syncTime=" + syncTime +
                ", currentSteps='" + currentSteps + '\'' +
                ", currentCalories='" + currentCalories + '\'' +
                ", currentDistances='" + currentDistances + '\'' +
                '}';
    }
}
