/*
 * Carries one result string and makes it Parcelable, writing and reading only that string.
 */
package com.iflytek.cloud;

import android.os.Parcel;
import android.os.Parcelable;

public class EvaluatorResult implements Parcelable {

    /**
     * Starts as the empty string, so the public constructor given null still leaves a non-null
     * value.
     */
    public String resultString = "";

    public static final Parcelable.Creator<EvaluatorResult> CREATOR = new Parcelable.Creator<EvaluatorResult>() {
        public EvaluatorResult create(Parcel parcel) {
            return new EvaluatorResult(parcel);
        }

        @Override
        public EvaluatorResult createFromParcel(Parcel parcel) {
            return create(parcel);
        }

        @Override
        public EvaluatorResult[] newArray(int size) {
            return createArray(size);
        }

        public EvaluatorResult[] createArray(int size) {
            return new EvaluatorResult[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public String getResultString() {
        return this.resultString;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.resultString);
    }

    /**
     * Reachable only through CREATOR; it reads back the single string writeToParcel wrote, and any
     * further field must be written and read in the same order.
     */
    private EvaluatorResult(Parcel parcel) {
        this.resultString = parcel.readString();
    }

    public EvaluatorResult(String result) {
        if (result != null)
            this.resultString = result;
    }
}
