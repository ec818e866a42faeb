/*
 * Downloads images from network URLs to local files and keeps a bookkeeping list in an encrypted
 * "cache.xml" store. getCachedFile names each file by an encoded hash of its URL and places it
 * either in an "images" directory from StorageDirs or in the app cache dir. For external files it
 * records name plus length as a signature through saveImageInfo. On the next lookup it reuses the
 * file only when that signature still matches, and otherwise deletes both the file and its record.
 * loadBitmap decodes the file and deletes it afterwards unless cacheToExternal was requested.
 */
package com.netease.mpay.data.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.URLUtil;

import com.netease.mpay.Logger;
import com.netease.mpay.data.account.ConfigResult;
import com.netease.mpay.data.account.StringPair;
import com.netease.mpay.data.account.StringPairList;
import com.netease.mpay.data.storage.picture.EncryptedFileStore;
import com.netease.mpay.data.storage.picture.StorageDirs;
import com.netease.mpay.error.MessageException;
import com.netease.mpay.widget.BitmapDecoder;
import com.netease.mpay.widget.ByteEncoder;
import com.netease.mpay.widget.http.DownloadException;
import com.netease.mpay.widget.http.Request;
import com.netease.mpay.widget.http.HttpTransportHolder;

import java.io.File;
import java.util.ArrayList;

public class ImageCache extends EncryptedFileStore {
    public ImageCache(Context context, String product) {
        super(context, product, "cache.xml", false, false);
    }

    @Override
    public ConfigResult createEmpty() {
        return new StringPairList();
    }

    /**
     * Creates the images directory when it is absent and returns its path string.
     */
    public static String getImageDir(Context context) {
        String path = StorageDirs.dirPath(context, new String[]{"images"}, false);
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return path;
    }

    // Maps the url to a local file and downloads it there when shouldDownload is set.
    public final File getCachedFile(String url, boolean cacheToExternal, boolean shouldDownload) {
        File file = null;
        // URLs that URLUtil does not treat as http or https give null without touching disk.
        if (!URLUtil.isNetworkUrl(url)) {
            return null;
        }
        try {
            // The name is the encoded hash of the URL bytes, so one URL always maps to the same
            // file name.
            String fileName = ByteEncoder.encode(ByteEncoder.hash(url.getBytes()));
            // External caching falls back to the app cache dir when external storage is not
            // mounted.
            boolean useExternal = cacheToExternal && isExternalStorageMounted();
            if (useExternal) {
                String imageDir = getImageDir(this.context);
                file = new File(imageDir + fileName);
            } else {
                File cacheDir = this.context.getCacheDir();
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                file = new File(cacheDir, ByteEncoder.encode(ByteEncoder.hash(url.getBytes())));
            }
            // Only external files have a cache.xml record; internal files get no validation and,
            // with shouldDownload, are fetched again on every call.
            if (useExternal) {
                StringPair info = getImageInfo(fileName);
                if (info != null) {
                    if (file.exists() && file.isFile()) {
                        // The signature is the name followed by the byte length, so a 2048-byte
                        // file named abc gives "abc2048". It must equal the value saveImageInfo
                        // stored after the download.
                        String signature = file.getName() + file.length();
                        if (!info.value.equals(signature) || !file.exists() || !file.isFile()) {
                            file.delete();
                        } else {
                            return file;
                        }
                    }
                    // Reached when the file is missing or its signature is stale; dropping the
                    // record lets the download below write a fresh one.
                    removeImageInfo(info);
                }
            }
            // Without shouldDownload the caller gets the target File even if nothing exists there
            // yet.
            if (!shouldDownload) {
                return file;
            }
            // If the download throws, the error is logged below and the same File object is still
            // returned, even though it may not exist.
            HttpTransportHolder.getHttpTransport().download(new Request(0, url, null, null), file);
            if (useExternal) {
                StringPair stringPair = new StringPair();
                stringPair.key = fileName;
                // Stored in the same name-plus-length form that the signature check above compares
                // against.
                stringPair.value = fileName + file.length();
                saveImageInfo(stringPair);
            }
            return file;
        } catch (DownloadException e) {
            Logger.log(e);
        } catch (Exception e2) {
            Logger.log(e2);
        }
        return file;
    }

    /**
     * Returns null for a non-network URL; width and height go to BitmapDecoder, and the shorter
     * overload passes -1 for both.
     */
    public Bitmap loadBitmap(String url, int width, int height, boolean cacheToExternal, boolean shouldDownload) {
        File cachedFile = getCachedFile(url, cacheToExternal, shouldDownload);
        Bitmap bitmap = cachedFile != null ? BitmapDecoder.decode(cachedFile, width, height) : null;

        // Files fetched without cacheToExternal are single-use and deleted after decoding, so the
        // next call downloads again.
        if (cachedFile != null && !cacheToExternal) {
            try {
                cachedFile.delete();
            } catch (SecurityException e) {
                Logger.log(e);
            } catch (Exception e2) {
                Logger.log(e2);
            }
        }

        return bitmap;
    }

    public Bitmap loadBitmap(String url, boolean cacheToExternal, boolean shouldDownload) {
        return loadBitmap(url, -1, -1, cacheToExternal, shouldDownload);
    }

    /**
     * Warms the external cache by downloading the URL unless a valid external copy already exists.
     */
    public void preload(String url) {
        getCachedFile(url, true, true);
    }

    /**
     * Replaces any record with the same key and writes the list back; it does nothing when
     * external storage is not mounted.
     */
    public final void saveImageInfo(StringPair pair) {
        if (!isExternalStorageMounted()) {
            return;
        }
        try {
            StringPairList list = (StringPairList) readStore(true);
            if (list == null || list.pairs == null) {
                list = new StringPairList();
                list.pairs = new ArrayList<StringPair>();
            } else {
                for (StringPair record : list.pairs) {
                    if (record.key.equals(pair.key)) {
                        // Breaking right after remove stops the for-each loop from continuing over
                        // a list it has just modified.
                        list.pairs.remove(record);
                        break;
                    }
                }
            }

            list.pairs.add(pair);
            writeStore(list);
        } catch (MessageException e) {
            Logger.log(e);
        }
    }

    /**
     * Removes a record only when both key and value match, so a record whose signature has since
     * changed is kept.
     */
    public final void removeImageInfo(StringPair pair) {
        if (!isExternalStorageMounted()) {
            return;
        }
        try {
            StringPairList list = (StringPairList) readStore(true);
            if (list != null && list.pairs != null) {
                for (StringPair record : list.pairs) {
                    if (record.key.equals(pair.key) && record.value.equals(pair.value)) {
                        list.pairs.remove(record);
                        // The write happens inside the loop just before the break, so at most one
                        // record is removed per call and nothing is written when none matches.
                        writeStore(list);
                        break;
                    }
                }
            }
        } catch (MessageException e) {
            Logger.log(e);
        }
    }

    /**
     * Returns a copy of the first record with this name, or null when storage is unmounted, the
     * store cannot be read, or no record matches.
     */
    public final StringPair getImageInfo(String name) {
        if (!isExternalStorageMounted()) {
            return null;
        }

        StringPairList list = null;
        try {
            list = (StringPairList) readStore(true);
        } catch (MessageException e) {
            Logger.log(e);
        }

        if (list != null && list.pairs != null) {
            for (StringPair record : list.pairs) {
                if (record.key.equals(name)) {
                    StringPair validRecord = new StringPair();
                    validRecord.key = record.key;
                    validRecord.value = record.value;
                    Logger.log("getImageInfo", new Object[]{validRecord});
                    return validRecord;
                }
            }
        }
        return null;
    }
}
