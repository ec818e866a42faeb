/*
 * Writes one media file through a MediaWriter and picks the route by API level. Before Q it writes
 * a plain file under the external storage root, then inserts a MediaStore row and sends a scan
 * broadcast. From Q on it creates a pending MediaStore entry and fills it through a file
 * descriptor. save logs every exception and returns false for it, so callers only see success or
 * failure.
 */
package com.netease.mpay.storage.media;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.netease.mpay.Logger;
import com.netease.mpay.widget.PermissionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class MediaSaver {

    public Context context;
    public MediaWriter writer;
    public String directory;
    public String fileName;

    public MediaSaver(Context context, MediaWriter writer, String directory, String fileName) {
        this.context = context;
        this.writer = writer;
        this.directory = directory;
        this.fileName = fileName;
    }

    public boolean save() {
        try {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                    ? saveToExternal() : saveToMediaStore();
        } catch (IOException ie) {
            Logger.error(ie);
        } catch (Throwable t) {
            Logger.error(t);
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.Q)
    public final boolean saveToMediaStore() throws IOException {
        ContentResolver resolver = context.getContentResolver();
        // createImageUri sets IS_PENDING, which keeps the entry hidden until the update below.
        Uri uri = new MediaStoreHelper(resolver).createImageUri(directory, fileName, writer.store);
        ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "w", null);
        FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor());

        if (writer.write(fos)) {
            // Closing the descriptor before clearing IS_PENDING finishes the file before the image
            // becomes visible.
            pfd.close();

            //更新文件状态–>已处理完成
            ContentValues values = new ContentValues();
            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            resolver.update(uri, values, null, null);
            Logger.log("saveMediaInQ succeed: " + uri);
            return true;
        } else {
            Logger.log("saveMediaInQ failed: " + uri);
        }
        return false;
    }

    public final boolean saveToExternal() throws IOException {
        // Returns false without touching storage when the write permission is missing.
        if (!PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            return false;

        File dir = new File(Environment.getExternalStorageDirectory(), directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);

        FileOutputStream fos = new FileOutputStream(file);
        if (writer.write(fos)) {

            ContentResolver resolver = context.getContentResolver();
            long timestamp = new Date().getTime();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp);
            values.put(MediaStore.MediaColumns.MIME_TYPE, writer.store.getMimeType());
            values.put(MediaStore.MediaColumns.DATA, file.getPath());
            // Registers the written path in the images collection and asks the media scanner to
            // index it.
            Uri savedUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", savedUri);
            context.sendBroadcast(intent);
            return true;
        } else {
            return false;
        }
    }

}
