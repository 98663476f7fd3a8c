/*
 * Wraps a detail response so it can travel through a Parcel: a success flag, one DetailObject, one
 * DetailData and a list of DetailItem. writeToParcel and the Parcel constructor handle the four
 * fields in the same order: flag, object, data, list. Changing the order in one method but not the
 * other misreads every later field.
 */
package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;

public class DetailBiz implements Parcelable {
    private DetailData data;
    private DetailObject object;
    private List<DetailItem> list;
    private boolean success;

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public DetailBiz(Parcel in) {
        // Any nonzero byte means true, matching the 1 or 0 written by writeToParcel.
        success = in.readByte() != 0;
        object = in.readParcelable(DetailObject.class.getClassLoader());

        data = in.readParcelable(DetailData.class.getClassLoader());
        // In a fresh instance list is still null here, so a new empty ArrayList is always created.
        // readParcelableList fills that list and returns it.
        if (list==null) {
            list=new ArrayList<>();
        }
        list = in.readParcelableList(list, DetailItem.class.getClassLoader());
    }

    public static final Creator<DetailBiz> CREATOR = new Creator<DetailBiz>() {
        @RequiresApi(api = Build.VERSION_CODES.Q)
        @Override
        public DetailBiz createFromParcel(Parcel in) {
            return new DetailBiz(in);
        }

        @Override
        public DetailBiz[] newArray(int size) {
            return new DetailBiz[size];
        }
    };

    @Override
    @SuppressLint("NewApi")
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeParcelable(object, flags);
        dest.writeParcelable(data, flags);
        dest.writeParcelableList(list, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DetailData getData() {
        return data;
    }

    public List<DetailItem> getList() {
        return list;
    }

    public DetailObject getObject() {
        return object;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(DetailData data) {
        this.data = data;
    }

    public void setList(List<DetailItem> list) {
        this.list = list;
    }

    public void setObject(DetailObject object) {
        this.object = object;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
