package com.iflytek.cloud;

import android.os.Parcel;
import android.os.Parcelable;

public class IdentityResult implements Parcelable {

    public String a = "";

    public static final Parcelable.Creator<IdentityResult> CREATOR = new Parcelable.Creator<IdentityResult>() {
        public IdentityResult a(Parcel parcel) {
            return new IdentityResult(parcel);
        }

        @Override
        public IdentityResult createFromParcel(Parcel parcel) {
            return a(parcel);
        }

        @Override
        public IdentityResult[] newArray(int size) {
            return a(size);
        }

        public IdentityResult[] a(int size) {
            return new IdentityResult[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public String getResultString() {
        return this.a;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.a);
    }

    private IdentityResult(Parcel parcel) {
        this.a = parcel.readString();
    }

    public IdentityResult(String result) {
        if (result != null)
            this.a = result;
    }
}
