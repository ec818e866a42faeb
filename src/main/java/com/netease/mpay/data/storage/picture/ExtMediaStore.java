/*
 * Stores a serialized account record inside a JPEG in the shared images collection, so it can be
 * read back through the MediaStore. Saving serializes the record and seals it through
 * SecureStorage with a key derived from storeKey. It then deletes every earlier matching image and
 * writes a new one named "<current millis>.<displayNamePrefix>" with the sealed bytes embedded by
 * Cipher2. Loading finds the preferred matching image through MediaStoreHelper and
 * TimestampFilter, extracts and unseals its payload, and hands the result to a CacheLoader. The
 * constructor builds displayNamePrefix and filter, and every lookup and deletion matches on both.
 */
package com.netease.mpay.data.storage.picture;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.data.account.CacheLoader;
import com.netease.mpay.data.account.ConfigResult;
import com.netease.mpay.data.account.GuestRecord;
import com.netease.mpay.storage.media.BitmapMediaWriter;
import com.netease.mpay.storage.media.MediaSaver;
import com.netease.mpay.storage.media.MediaStoreHelper;
import com.netease.mpay.storage.media.MediaType;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.Cipher2;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.Q)
public abstract class ExtMediaStore<T extends ConfigResult> extends SecureStorage {

    /**
     * Filled from the package manager in the constructor; stays null if that lookup throws, and is
     * then left out of the prefix.
     */
    public String packageName;
    /**
     * Text that every stored image name must contain; module "m", package "p" and an encoded tag
     * digest "d" give "m.p.d".
     */
    public String displayNamePrefix;
    /**
     * Age limit applied to every default lookup, built from the install time given to the
     * constructor.
     */
    public TimestampFilter filter;

    /**
     * Any failure while finding or reading the image is logged and leaves bytes null, which still
     * goes through decryptBytes and the loader; isSaveToSystem is passed straight to
     * CacheLoader.load.
     */
    public T loadStore(boolean isSaveToSystem) {
        byte[] bytes = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            MediaStoreHelper.FoundImage found = new MediaStoreHelper(resolver).queryImage(displayNamePrefix, filter);
            ParcelFileDescriptor pfd = null;
            if (found != null && found.uri != null) {
                pfd = resolver.openFileDescriptor(found.uri, "r", null);
            }
            if (pfd != null) {
                FileDescriptor fd = pfd.getFileDescriptor();
                FileInputStream fis = new FileInputStream(fd);
                byte[] raw = new byte[fis.available()];
                fis.read(raw);
                fis.close();
                // Pulls the sealed payload back out of the image bytes that BitmapMediaWriter
                // combined with Cipher2.embed.
                bytes = Cipher2.extract(raw);
            }
        } catch (IOException | NullPointerException e) {
            Logger.error(e);
        } catch (Throwable t) {
            Logger.error(t);
        }
        bytes = decryptBytes(bytes);
        // The anonymous loader's create supplies a new GuestRecord, cast to T, whenever load asks
        // for an instance.
        T s = (T) new CacheLoader<T>() {
            @Override
            public T create(CacheLoader.LoadContext loadContext) {
                return (T) new GuestRecord();
            }
        }.load(bytes, new CacheLoader.LoadContext(context, storeKey), isSaveToSystem);
        Logger.log("getStore from ExtMedia", new Object[]{s});
        return s;
    }

    /**
     * The record is serialized and sealed first, but nothing is written and no old image is
     * removed when imageData or its bitmap is null.
     */
    public void saveStore(T s, ImageData imageData) {
        Logger.log("saveStore to ExtMedia", new Object[]{s});
        byte[] bytes = encryptBytes(s.toBytes());
        if (imageData != null && imageData.bitmap != null) {
            // Deletes each image the current prefix and filter match before the new one is
            // written, so later lookups do not find the old copies.
            clearFiles();
            // An empty directory puts the file straight under Pictures; the name starts with the
            // current millis, which TimestampFilter ranks later.
            new MediaSaver(context, new BitmapMediaWriter(MediaType.IMAGE_JPEG, imageData.bitmap).setKey(bytes), "", NameTimestamp.buildName(displayNamePrefix)).save();
        }
    }

    /**
     * The prefix is contentModule, then "." and the package name if known, then "." and the
     * encoded digest of tag if tag is non-empty.
     */
    public ExtMediaStore(Context context, String tag, String contentModule, long timestampSinceLastInstall) {
        super(context, tag);
        StringBuffer nameBuffer = new StringBuffer(contentModule);
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            packageName = pkgInfo.packageName;
        } catch (Throwable t) {
            Logger.error(t);
        }
        if (!TextUtils.isEmpty(packageName)) {
            nameBuffer.append(".").append(packageName);
        }
        if (!TextUtils.isEmpty(tag)) {
            nameBuffer.append(".").append(ByteEncoder.encode(ByteEncoder.digest(tag.getBytes())));
        }
        displayNamePrefix = nameBuffer.toString();
        filter = new TimestampFilter(timestampSinceLastInstall);
    }

    /**
     * Takes the install time from an earlier display name via NameTimestamp; a name it cannot
     * parse yields 0, so no image is rejected by age.
     */
    public ExtMediaStore(Context context, String tag, String contentModule, String contentDisplayNameOfLastInstall) {
        this(context, tag, contentModule, new NameTimestamp(contentDisplayNameOfLastInstall).timestamp);
        Logger.log("init ExtMedia with contentDisplayNameOfLastInstall - " + contentDisplayNameOfLastInstall);
    }

    /**
     * An empty targetName uses the same filter as loadStore; otherwise only images with exactly
     * that display name are accepted.
     */
    public MediaStoreHelper.FoundImage findImage(String targetName) {
        return new MediaStoreHelper(context.getContentResolver()).queryImage(displayNamePrefix, TextUtils.isEmpty(targetName)
                ? filter : new MediaStoreHelper.MediaMatchFilter() {

            @Override
            public int compare2(String l, String r) {
                // Every accepted name equals targetName, so this returns -1 each time and each
                // later row replaces the pick; with rows in DATE_ADDED order the last added copy
                // wins.
                return TextUtils.equals(targetName, r) ? -1 : 1;
            }

            @Override
            public boolean accept(String imageName) {
                return TextUtils.equals(targetName, imageName);
            }
        });
    }

    /**
     * Returns null when Cipher2 cannot decrypt, the payload is empty, or the stored digest does
     * not match.
     */
    public byte[] decryptBytes(byte[] bytes) {
        return unseal(bytes, ByteEncoder.encode(ByteEncoder.digest(storeKey.getBytes())));
    }

    /**
     * Queries again after every delete, so each pass removes the current preferred match until
     * none is found; errors end the loop and are only logged.
     */
    public final void clearFiles() {
        try {
            ContentResolver resolver = context.getContentResolver();
            for (MediaStoreHelper.FoundImage info = new MediaStoreHelper(resolver).queryImage(displayNamePrefix, filter);
                    info != null && info.uri != null;
                    info = new MediaStoreHelper(resolver).queryImage(displayNamePrefix, filter)) {
                int del = resolver.delete(info.uri, null, null);
                Logger.log(String.format("removeFile in ExtMedia: %s, (%d)", info.uri, del));
            }
        } catch (NullPointerException e) {
            Logger.error(e);
        } catch (Throwable t) {
            Logger.error(t);
        }

    }

    /**
     * Must derive its key the same way as decryptBytes, or saved records could not be loaded back.
     */
    public byte[] encryptBytes(byte[] bytes) {
        return seal(bytes, ByteEncoder.encode(ByteEncoder.digest(storeKey.getBytes())));
    }

    /**
     * Parses and builds the timestamped display names used for stored images.
     */
    public static class NameTimestamp {

        public long timestamp;

        public NameTimestamp(String name) {
            try {
                // Takes the first dot-separated segment, drops its first character and parses the
                // rest, so "a123.m.p" gives 123; a null name, no dot, or a non-numeric segment
                // leaves timestamp at 0.
                String[] ary = name.split("\\.");
                if (ary.length > 1) {
                    timestamp = Long.valueOf(ary[0].substring(1));
                }
            } catch (NullPointerException | NumberFormatException e) {
                Logger.error(e);
            }
        }

        /**
         * Prepends the current millis and a dot, so 1000 and "m.p" give "1000.m.p".
         */
        public static String buildName(String displayName) {
            return new StringBuffer("").append(System.currentTimeMillis()).append(".").append(displayName).toString();
        }
    }

    /**
     * Ranks names by their parsed timestamp and rejects names older than the install time.
     */
    public static class TimestampFilter implements MediaStoreHelper.MediaMatchFilter {

        public long installTime;

        public TimestampFilter(long installTime) {
            this.installTime = installTime;
        }

        @Override
        public int compare2(String l, String r) {
            if (TextUtils.isEmpty(l)) {
                Logger.log(String.format("compare(%s, %s) = -1", l, r));
                return -1;
            }
            NameTimestamp lnt = new NameTimestamp(l);
            NameTimestamp rnt = new NameTimestamp(r);
            if (lnt.timestamp > rnt.timestamp) {
                Logger.log(String.format("compare(%s, %s) = 1", l, r));
                return 1;
            } else if (lnt.timestamp == rnt.timestamp) {
                Logger.log(String.format("compare(%s, %s) = 0", l, r));
                return 0;
            } else {
                Logger.log(String.format("compare(%s, %s) = -1", l, r));
                return -1;
            }
        }

        @Override
        public boolean accept(String name) {
            // With installTime 0 or less every name passes; with 500, "x400.m" is rejected,
            // "x600.m" kept, and any name that parses to 0 rejected.
            boolean result = !(installTime > 0 && new NameTimestamp(name).timestamp < installTime);
            Logger.log(String.format("%s (timestampSinceLastInstall = %d) is valid ? %b", name, installTime, result));
            return result;
        }

    }

}
