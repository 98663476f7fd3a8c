package com.iflytek.jzapp.cloud.entity;

import androidx.annotation.NonNull;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.room.Entity;

import com.iflytek.jzapp.BR;

/**
 * One search-history entry of a user. A keyword is stored once per user; searching it again only
 * renews its time, which orders the history newest first.
 */
@Entity(primaryKeys = {"name", "userId"})
public class Keyword extends BaseObservable {
    @NonNull
    private String name = "";
    private long time;
    @NonNull
    private String userId = "";

    public Keyword() {
    }

    public Keyword(String name, long time, String userId) {
        this.name = name == null ? "" : name;
        this.time = time;
        this.userId = userId == null ? "" : userId;
    }

    @Bindable
    @NonNull
    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
        notifyPropertyChanged(BR.name);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @NonNull
    public String getUserId() {
        return userId;
    }

    public void setUserId(@NonNull String userId) {
        this.userId = userId;
    }
}
