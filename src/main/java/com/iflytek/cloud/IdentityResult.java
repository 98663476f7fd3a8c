/*
 * Holds one result string and makes it Parcelable, writing and reading that string alone.
 */
package com.iflytek.cloud;

import android.os.Parcel;
import android.os.Parcelable;

public class IdentityResult implements Parcelable {

    /**
     * Defaults to the empty string, which the public constructor keeps when it is passed null.
     */
    public String resultString = "";

    public static final Parcelable.Creator<IdentityResult> CREATOR = new Parcelable.Creator<IdentityResult>() {
        public IdentityResult create(Parcel parcel) {
            return new IdentityResult(parcel);
        }

        @Override
        public IdentityResult createFromParcel(Parcel parcel) {
            return create(parcel);
        }

        @Override
        public IdentityResult[] newArray(int size) {
            return createArray(size);
        }

        public IdentityResult[] createArray(int size) {
            return new IdentityResult[size];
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
     * Used only by CREATOR; it reads the one string that writeToParcel wrote, so writes and reads
     * must stay in the same order if fields are added.
     */
    private IdentityResult(Parcel parcel) {
        this.resultString = parcel.readString();
    }

    public IdentityResult(String result) {
        if (result != null)
            this.resultString = result;
    }
}
