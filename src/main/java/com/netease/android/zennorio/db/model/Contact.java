/*
 * Parcelable contact record holding two ids, display names, avatar data, a relation code and a
 * timestamp. Two contacts count as equal when either id matches under ViewUtils.equalsNonEmpty,
 * and hashCode is constant to stay consistent with that. Parcel writing and reading must use the
 * same field order.
 */
package com.netease.android.zennorio.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.webrtc.camera.ViewUtils;

public final class Contact implements Parcelable {
    /**
     * Used by Android to rebuild contacts and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        public Contact createFromParcel(Parcel parcel) {
            return new Contact(parcel);
        }

        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    public long dbId;

    public String userId;

    public String yunxinId;

    public String nickName;

    public String nickNameAlias;

    public int relation;
    
    public long timestamp;

    public String avatar;

    public String avatarFrame;

    public boolean equals(Object obj) {
        // Either id pair alone decides equality; a non-Contact argument passes null as the other
        // id.
        return ViewUtils.equalsNonEmpty(this.userId, obj instanceof Contact ? ((Contact)obj).userId : null) || ViewUtils.equalsNonEmpty(this.yunxinId, obj instanceof Contact ? ((Contact)obj).yunxinId : null);
    }

    /**
     * Equality may rest on either id alone, so no single field can drive the hash; a constant keeps
     * equal contacts in the same bucket.
     */
    public int hashCode() {
        return 0;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // The order here (dbId, userId, yunxinId, nickName, avatar, avatarFrame, nickNameAlias,
        // relation, timestamp) differs from field declaration order; a new field must be written
        // and read at the same position.
        parcel.writeLong(this.dbId);
        parcel.writeString(this.userId);
        parcel.writeString(this.yunxinId);
        parcel.writeString(this.nickName);
        parcel.writeString(this.avatar);
        parcel.writeString(this.avatarFrame);
        parcel.writeString(this.nickNameAlias);
        parcel.writeInt(this.relation);
        parcel.writeLong(this.timestamp);
    }

    public Contact() {}

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any mismatch shifts every later
     * value.
     */
    public Contact(Parcel parcel) {
        this.dbId = parcel.readLong();
        this.userId = parcel.readString();
        this.yunxinId = parcel.readString();
        this.nickName = parcel.readString();
        this.avatar = parcel.readString();
        this.avatarFrame = parcel.readString();
        this.nickNameAlias = parcel.readString();
        this.relation = parcel.readInt();
        this.timestamp = parcel.readLong();
    }

    /**
     * Leaves out dbId and timestamp; the alias appears in parentheses after the nickname.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("user_id:");
        builder.append(this.userId);
        builder.append(", yunxin_id:");
        builder.append(this.yunxinId);
        builder.append(", nick_name:");
        builder.append(this.nickName);
        builder.append(" (");
        builder.append(this.nickNameAlias);
        builder.append("), relation:");
        builder.append(this.relation);
        builder.append(", avatar:");
        builder.append(this.avatar);
        builder.append(", avatar_frame:");
        builder.append(this.avatarFrame);
        return builder.toString();
    }
}
