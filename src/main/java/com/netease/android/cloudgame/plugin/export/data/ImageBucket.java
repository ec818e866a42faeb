/*
 * Groups images under a bucket id and name with a count, and can travel in a Parcel. Equality and
 * hashing use bucketId alone. writeToParcel writes id, name and count in the same order the Parcel
 * constructor reads them.
 */
package com.netease.android.cloudgame.plugin.export.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.webrtc.camera.ViewUtils;

/**
 * 图片分组，用于对图片分组显示。
 */

public final class ImageBucket implements Parcelable {

    /**
     * Android looks up this static field by the name CREATOR when unmarshalling, so it must keep
     * that name.
     */
    public static final Creator CREATOR = new Creator();

    public String bucketId;

    public String bucketName;

    public int count;

    /**
     * count starts at 0 here and is set by the caller afterwards.
     */
    public ImageBucket(String bucketId, String bucketName) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
    }

    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        // Only bucketId is compared, so two buckets with id "a" but counts 3 and 5 are equal.
        return ViewUtils.isEqual(this.bucketId, obj != null ? ((ImageBucket) obj).bucketId : null);
    }

    public final int hashCode() {
        // This matches equals by hashing bucketId only, and a null id hashes to 0.
        return this.bucketId != null ? this.bucketId.hashCode() : 0;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("{id:");
        builder.append(this.bucketId);
        builder.append(", name:");
        builder.append(this.bucketName);
        builder.append(", count:");
        builder.append(this.count);
        builder.append('}');
        return builder.toString();
    }

    public final void writeToParcel(Parcel parcel, int i) {
        // Each write is skipped when parcel is null. The order id, name, count must match the
        // reads in the Parcel constructor.
        if (parcel != null) {
            parcel.writeString(this.bucketId);
        }
        if (parcel != null) {
            parcel.writeString(this.bucketName);
        }
        if (parcel != null) {
            parcel.writeInt(this.count);
        }
    }

    public static final class Creator implements Parcelable.Creator<ImageBucket> {
        public Creator() {
        }

        public ImageBucket createFromParcel(Parcel parcel) {
            return new ImageBucket(parcel);
        }

        public ImageBucket[] newArray(int i) {
            return new ImageBucket[i];
        }
    }

    /**
     * Reads must stay in writeToParcel's order: id, name, count.
     */
    public ImageBucket(Parcel parcel) {
        this.bucketId = parcel.readString();
        this.bucketName = parcel.readString();
        this.count = parcel.readInt();
    }
}
