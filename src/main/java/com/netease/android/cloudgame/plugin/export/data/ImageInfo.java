/*
 * Carries one image's local path, remote url and save path, plus its thumbnail's own paths, size
 * and position, and passes it between Android components as a Parcelable. Callers build it with
 * the empty constructor and then set the public fields. writeToParcel and the Parcel constructor
 * must stay in step field for field. After any mismatch, every later value is read into the wrong
 * field.
 */
package com.netease.android.cloudgame.plugin.export.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模型类，包含图片的本地路径、网络路径、缩略图位置、大小等信息。
 */

public final class ImageInfo implements Parcelable {
    /**
     * Android finds this static field by the name CREATOR when unmarshalling, so it must keep that
     * name.
     */
    public static final Creator CREATOR = new Creator();

    public String imageId;

    public String path;

    public String url;

    public String savePath;

    public String thumb;

    public String thumbUrl;

    public String thumbSavePath;

    /**
     * mediaSize and mediaType are parcelled but left out of toString.
     */
    public int mediaSize;

    public int mediaType;

    public int thumbWidth;

    public int thumbHeight;

    public int thumbX;

    public int thumbY;

    public ImageInfo() {
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * The output omits mediaSize and mediaType. For example, a 100x80 thumbnail at 10,20 appears
     * as thumbSize:(100,80), thumbPos(10,20).
     */
    public final String toString() {
        StringBuilder builder = new StringBuilder("{id:");
        builder.append(this.imageId);
        builder.append(", path:");
        builder.append(this.path);
        builder.append(", url:");
        builder.append(this.url);
        builder.append(", savePath:");
        builder.append(this.savePath);
        builder.append(',');
        builder.append("thumb:");
        builder.append(this.thumb);
        builder.append(", thumbUrl:");
        builder.append(this.thumbUrl);
        builder.append(", thumbSavePath:");
        builder.append(this.thumbSavePath);
        builder.append(',');
        builder.append("thumbSize:(");
        builder.append(this.thumbWidth);
        builder.append(',');
        builder.append(this.thumbHeight);
        builder.append("), thumbPos(");
        builder.append(this.thumbX);
        builder.append(',');
        builder.append(this.thumbY);
        builder.append(")}");
        return builder.toString();
    }

    /**
     * Writes seven strings and then six ints. Nothing is written when parcel is null.
     */
    public final void writeToParcel(Parcel parcel, int i) {
        if (parcel != null) {
            parcel.writeString(this.imageId);
        }
        if (parcel != null) {
            parcel.writeString(this.path);
        }
        if (parcel != null) {
            parcel.writeString(this.url);
        }
        if (parcel != null) {
            parcel.writeString(this.savePath);
        }
        if (parcel != null) {
            parcel.writeString(this.thumb);
        }
        if (parcel != null) {
            parcel.writeString(this.thumbUrl);
        }
        if (parcel != null) {
            parcel.writeString(this.thumbSavePath);
        }
        if (parcel != null) {
            // mediaType goes before mediaSize, the reverse of their declaration order, and the
            // constructor reads them in this same order.
            parcel.writeInt(this.mediaType);
        }
        if (parcel != null) {
            parcel.writeInt(this.mediaSize);
        }
        if (parcel != null) {
            parcel.writeInt(this.thumbWidth);
        }
        if (parcel != null) {
            parcel.writeInt(this.thumbHeight);
        }
        if (parcel != null) {
            parcel.writeInt(this.thumbX);
        }
        if (parcel != null) {
            parcel.writeInt(this.thumbY);
        }
    }

    public static final class Creator implements Parcelable.Creator<ImageInfo> {
        public Creator() {
        }

        public ImageInfo createFromParcel(Parcel parcel) {
            return new ImageInfo(parcel);
        }

        public ImageInfo[] newArray(int i) {
            return new ImageInfo[i];
        }
    }

    /**
     * Reads mirror writeToParcel exactly. A new field must be added at the same position in both
     * methods.
     */
    public ImageInfo(Parcel parcel) {
        this.imageId = parcel.readString();
        this.path = parcel.readString();
        this.url = parcel.readString();
        this.savePath = parcel.readString();
        this.thumb = parcel.readString();
        this.thumbUrl = parcel.readString();
        this.thumbSavePath = parcel.readString();
        this.mediaType = parcel.readInt();
        this.mediaSize = parcel.readInt();
        this.thumbWidth = parcel.readInt();
        this.thumbHeight = parcel.readInt();
        this.thumbX = parcel.readInt();
        this.thumbY = parcel.readInt();
    }
}
