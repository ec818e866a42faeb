/*
 * Carries a prefetch result between components as a Parcelable. The parcel constructor reads the
 * url, the tag and the success byte in the same order that writeToParcel writes them.
 */
package com.netease.mpay.intent;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A phone-number prefetch's answer handed to the login page: the carrier's address and tag, and
 * whether the prefetch succeeded.
 */
public class ExtraOnePass implements Parcelable {
    public String url;
    public String tag;
    public boolean success;

    public ExtraOnePass(String url, String tag, boolean success) {
        this.url = url;
        this.tag = tag;
        this.success = success;
    }

    protected ExtraOnePass(Parcel in) {
        url = in.readString();
        tag = in.readString();
        // Any nonzero byte reads as true, although writeToParcel only ever writes 1 or 0.
        success = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the parcel constructor's read order; reordering one side
        // alone would swap url and tag, or misread the success byte, on the receiving side.
        dest.writeString(url);
        dest.writeString(tag);
        dest.writeByte((byte) (success ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExtraOnePass> CREATOR = new Creator<ExtraOnePass>() {
        @Override
        public ExtraOnePass createFromParcel(Parcel in) {
            return new ExtraOnePass(in);
        }

        @Override
        public ExtraOnePass[] newArray(int size) {
            return new ExtraOnePass[size];
        }
    };
}
