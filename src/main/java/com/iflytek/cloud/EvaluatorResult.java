package com.iflytek.cloud;

import android.os.Parcel;
import android.os.Parcelable;

public class EvaluatorResult implements Parcelable {

    public String a = "";

    public static final Parcelable.Creator<EvaluatorResult> CREATOR = new Parcelable.Creator<EvaluatorResult>() {
        public EvaluatorResult a(Parcel parcel) {
            return new EvaluatorResult(parcel);
        }

        @Override
        public EvaluatorResult createFromParcel(Parcel parcel) {
            return a(parcel);
        }

        @Override
        public EvaluatorResult[] newArray(int size) {
            return a(size);
        }

        public EvaluatorResult[] a(int size) {
            return new EvaluatorResult[size];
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

    private EvaluatorResult(Parcel parcel) {
        this.a = parcel.readString();
    }

    public EvaluatorResult(String result) {
        if (result != null)
            this.a = result;
    }
}
