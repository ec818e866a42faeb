/*
 * Besides its server fields, the order implements Parcelable by hand. The protected constructor is
 * the reading half of writeToParcel. CREATOR lets Android rebuild an order, or an array of orders,
 * from a Parcel.
 */
package com.netease.mpay.server.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A deposit order the server created: its id, the pay channels offered for it (in server order),
 * the channel chosen by default, the e-card balance and how many channels show before "more".
 * Travels between pages as a Parcelable; fields are written and read in the same order.
 */
public class DepositOrder extends BaseResponse2 implements Parcelable {
    public String id;
    public String defaultPayMethod;
    public int balance;
    /**
     * Starts as an empty list. After a parcel round trip it holds whatever createTypedArrayList
     * returns, which is null if a null list was written.
     */
    public ArrayList<OrderInit.PayChannel> channels = new ArrayList<>();
    public int defaultShowSize;

    public DepositOrder() {
    }

    /**
     * A new field needs its read added here and its write in writeToParcel at the same position;
     * any mismatch shifts every later read.
     */
    protected DepositOrder(Parcel in) {
        id = in.readString();
        defaultPayMethod = in.readString();
        balance = in.readInt();
        channels = in.createTypedArrayList(OrderInit.PayChannel.CREATOR);
        defaultShowSize = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(defaultPayMethod);
        dest.writeInt(balance);
        dest.writeTypedList(channels);
        dest.writeInt(defaultShowSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DepositOrder> CREATOR = new Creator<DepositOrder>() {
        @Override
        public DepositOrder createFromParcel(Parcel in) {
            return new DepositOrder(in);
        }

        @Override
        public DepositOrder[] newArray(int size) {
            return new DepositOrder[size];
        }
    };
}
