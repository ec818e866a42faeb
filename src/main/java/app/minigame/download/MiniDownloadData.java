/*
 * Immutable description of one mini-game APK download: the package it should install, where to
 * fetch it, an optional MD5 and the expected size in bytes. MiniDownloadImpl uses it to decide
 * whether to skip, resume or verify a download, and equality covers all four fields.
 */
package app.minigame.download;

import kotlin.jvm.internal.Intrinsics;

public final class MiniDownloadData {
    /**
     * Android package name the APK must declare. It is also used for the installed and launch
     * checks.
     */
    public final String appId;

    public final String downloadUrl;

    /**
     * May be empty. onCheck then verifies the download by package name alone.
     */
    public final String md5;

    public final long size;

    public MiniDownloadData(String appId, String downloadUrl, String md5, long size) {
        this.appId = appId;
        this.downloadUrl = downloadUrl;
        this.md5 = md5;
        this.size = size;
    }

    /**
     * md5 is not required here. appId and downloadUrl must be non-null, since length() is called
     * on both.
     */
    public final boolean isValid() {
        return appId.length() > 0 && downloadUrl.length() > 0 && size > 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MiniDownloadData) {
                MiniDownloadData other = (MiniDownloadData) obj;
                if (!Intrinsics.areEqual(appId, other.appId) || !Intrinsics.areEqual(downloadUrl, other.downloadUrl) || !Intrinsics.areEqual(md5, other.md5) || size != other.size) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = appId;
        // Combines the fields with the usual multiplier of 31. A null string counts as 0, which
        // matches the null-tolerant Intrinsics.areEqual used in equals.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = downloadUrl;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = md5;
        return ((hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31) + Long.hashCode(size);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("MiniDownloadData(appid=");
        builder.append(appId);
        builder.append(", downloadUrl=");
        builder.append(downloadUrl);
        builder.append(", md5=");
        builder.append(md5);
        builder.append(", size=");
        builder.append(size);
        builder.append(")");
        return builder.toString();
    }
}
