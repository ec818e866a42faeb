/*
 * Writes a Base64 picture to the device's media store. The caller sets the data with setImageData
 * or setBitmap, then calls execute. execute runs save on a new thread and posts its boolean
 * outcome to the main looper, where the Callback hears onSuccess or onFailure. save accepts raw
 * Base64 or a data: URL and picks the file type and name from the prefix.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import com.netease.mpay.Logger;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.storage.media.MediaStoreHelper;
import com.netease.mpay.storage.media.MediaType;

import java.io.OutputStream;

/**
 * Saves a picture a web page hands over (Base64, optionally as a data: URL) into the device's
 * photo album; the callback hears the outcome on the main thread.
 */
public class ImageSaver {

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    public final Activity activity;
    public final String gameId;
    public final Callback callback;
    /**
     * Either raw Base64 or a data: URL; null makes save return false.
     */
    public String imageData;

    public ImageSaver(Activity activity, String gameId, String userType, MpayConfig config, Callback callback) {
        this.activity = activity;
        this.gameId = gameId;
        this.callback = callback;
    }

    public ImageSaver setImageData(String base64) {
        imageData = base64;
        return this;
    }

    /** The picture to save, as a PNG; null saves nothing. */
    public ImageSaver setBitmap(android.graphics.Bitmap bitmap) {
        if (bitmap == null) {
            imageData = null;
            return this;
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // The bytes are encoded without line breaks and given a PNG data: prefix, so save strips
        // the prefix and picks the PNG type.
        imageData = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        return this;
    }

    public void execute() {
        // The handler is bound to the main looper, so the callback runs on the main thread
        // whichever thread calls execute.
        final Handler main = new Handler(Looper.getMainLooper());
        // Every execute starts its own thread, so decoding and writing never block the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean saved = save();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    boolean save() {
        if (imageData == null) {
            return false;
        }
        try {
            String data = imageData;
            // Only a data: URL has its prefix cut. For "data:image/jpeg;base64,AAAA" the comma is
            // at 22 and "AAAA" is decoded. Plain Base64 gets -1, so substring(0) keeps it whole. A
            // data: URL with no comma is decoded whole, fails in decode, and ends in false.
            int comma = data.startsWith("data:") ? data.indexOf(',') : -1;
            byte[] bytes = Base64.decode(data.substring(comma + 1), Base64.DEFAULT);
            // Only a JPEG prefix gives a JPEG; plain Base64 and any other data: type are stored as
            // PNG.
            MediaType type = data.startsWith("data:image/jpeg") ? MediaType.IMAGE_JPEG : MediaType.IMAGE_PNG;
            String name = gameId + "_" + System.currentTimeMillis() + (type == MediaType.IMAGE_JPEG ? ".jpg" : ".png");
            MediaStoreHelper store = new MediaStoreHelper(activity.getContentResolver());
            Uri uri = store.createImageUri("", name, type);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                out.write(bytes);
            }
            ContentValues done = new ContentValues();
            // Clearing IS_PENDING once the bytes are written lets the item be seen by other apps.
            done.put(MediaStore.Images.Media.IS_PENDING, 0);
            activity.getContentResolver().update(uri, done, null, null);
            return true;
        } catch (Exception e) {
            Logger.error(e);
            return false;
        }
    }
}
