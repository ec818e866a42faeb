/*
 * Holds the sign methods offered by the server and picks one by type code or by whether its app is
 * installed. Each SignMethod is Parcelable; it writes its channel as a string value and restores
 * it through AppModes.ResponseType.fromValue. The static icon helpers map type codes to drawables.
 */
package com.netease.mpay.server.response;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.mpay.PackageUtils;
import com.netease.mpay.R;
import com.netease.mpay.server.AppModes;

import java.util.ArrayList;

public class SignMethods extends BaseResponse2 {
    /**
     * Starts as an empty list. Both finders also handle it being set to null, and they skip null
     * entries.
     */
    public ArrayList<SignMethod> methods = new ArrayList<>();

    /**
     * Returns the first non-null method with the given type, so list order wins when types repeat;
     * returns null when none match.
     */
    public SignMethod findByType(int type) {
        if (methods != null) {
            for(SignMethod method : methods) {
                if(method != null && method.type == type) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first method that needs no package, meaning packageName is null or empty, or
     * whose package is installed on the device. The server's list order therefore sets the
     * priority, and null comes back when no method qualifies.
     */
    public SignMethod findAvailable(Activity activity){
        if (methods != null) {
            for (SignMethod method : methods) {
                if (method != null && (TextUtils.isEmpty(method.packageName) || PackageUtils.isPackageInstalled(activity, method.packageName))) {
                    return method;
                }
            }
        }
        return null;
    }

    public static class SignMethod implements Parcelable {
        public int id;
        public String name;
        public int type;
        public String title;
        public String subtitle;
        public String description;
        public boolean selected;
        public AppModes.ResponseType channel;
        public String packageName;

        public SignMethod(int id, String name, int type, String title, String subtitle, String description, boolean selected, AppModes.ResponseType channel, String packageName) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.title = title;
            this.subtitle = subtitle;
            this.description = description;
            this.selected = selected;
            this.channel = channel;
            this.packageName = packageName;
        }

        /**
         * Must read in the same order writeToParcel writes. selected is one byte, and channel is
         * rebuilt from its string value.
         */
        public SignMethod(Parcel in) {
            id = in.readInt();
            name = in.readString();
            type = in.readInt();
            title = in.readString();
            subtitle = in.readString();
            description = in.readString();
            selected = in.readByte() != 0;
            channel = AppModes.ResponseType.fromValue(in.readString());
            packageName = in.readString();
        }

        public static final Creator<SignMethod> CREATOR = new Creator<SignMethod>() {
            @Override
            public SignMethod createFromParcel(Parcel in) {
                return new SignMethod(in);
            }

            @Override
            public SignMethod[] newArray(int size) {
                return new SignMethod[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(type);
            dest.writeString(title);
            dest.writeString(subtitle);
            dest.writeString(description);
            dest.writeByte((byte) (selected ? 1 : 0));
            // A null channel is written as a null string.
            dest.writeString(channel != null ? channel.getValue() : null);
            dest.writeString(packageName);
        }

        /**
         * Types 1 to 4 map to the alipay, alipay scan, wechatpay and wechatpay scan icons. Any
         * other type gives -1, which is not a drawable id, so callers need to check for it before
         * using the result.
         */
        public static int getIconResId(int type) {
            switch (type) {
                case 1:
                    return R.drawable.netease_mpay__img_src_icon_alipay;
                case 2:
                    return R.drawable.netease_mpay__img_src_icon_alipay_scan;
                case 3:
                    return R.drawable.netease_mpay__img_src_icon_wechatpay;
                case 4:
                    return R.drawable.netease_mpay__img_src_icon_wechatpay_scan;
                default:
                    return -1;
            }
        }

        /**
         * Uses its own numbering: type 2 gives the wechatpay icon here, while getIconResId gives
         * that icon for type 3. Types other than 1 and 2 give -1.
         */
        public static int getSimpleIconResId(int type) {
            switch (type) {
                case 1:
                    return R.drawable.netease_mpay__img_src_icon_alipay;
                case 2:
                    return R.drawable.netease_mpay__img_src_icon_wechatpay;
                default:
                    return -1;
            }
        }
    }
}
