/*
 * Holds an email address and a mobile number and lets Android pass the pair between components
 * through a Parcel.
 */
package com.netease.mpay.server.response.urslogin;

import android.os.Parcel;
import android.os.Parcelable;

public class EmailRelatedMobile implements Parcelable {
    public String email;
    public String mobile;

    public EmailRelatedMobile(Parcel parcel) {
        // Reads in the same order that writeToParcel writes, email then mobile. Swapping the order
        // on either side would swap the two values.
        email = parcel.readString();
        mobile = parcel.readString();
    }

    public EmailRelatedMobile(String email, String mobile) {
        this.email = email;
        this.mobile = mobile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(email);
        parcel.writeString(mobile);
    }

    /**
     * Android looks up this static field to rebuild instances, and newArray sizes the arrays used
     * for parcelled lists.
     */
    public static final Creator<EmailRelatedMobile> CREATOR = new Creator<EmailRelatedMobile>() {
        @Override
        public EmailRelatedMobile createFromParcel(Parcel source) {
            return new EmailRelatedMobile(source);
        }

        @Override
        public EmailRelatedMobile[] newArray(int size) {
            return new EmailRelatedMobile[size];
        }
    };
}
