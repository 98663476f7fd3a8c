/*
 * Carries a picture's id, url and load state between components as a Parcelable; the parcel
 * constructor reads id, url and state in exactly the order writeToParcel writes them, so the two
 * must change together.
 */
package com.iflytek.jzapp.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a picture pager: its id (or index) and url. state is the load state the pager
 * sets: 2 failed, 3 loaded (0 not loaded yet).
 */
public class PictureInfo implements Parcelable {
    private String id;
    private String url;
    private int state;

    /**
     * state is left at 0, the not-loaded value, until the pager reports a result.
     */
    public PictureInfo(String id, String url) {
        this.id = id;
        this.url = url;
    }

    /**
     * Order must match writeToParcel; swapping the two reads would exchange id and url.
     */
    protected PictureInfo(Parcel in) {
        id = in.readString();
        url = in.readString();
        state = in.readInt();
    }

    /**
     * Used by Android to rebuild instances from a parcel and to allocate arrays of them.
     */
    public static final Creator<PictureInfo> CREATOR = new Creator<PictureInfo>() {
        @Override
        public PictureInfo createFromParcel(Parcel in) {
            return new PictureInfo(in);
        }

        @Override
        public PictureInfo[] newArray(int size) {
            return new PictureInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeInt(state);
    }
}
