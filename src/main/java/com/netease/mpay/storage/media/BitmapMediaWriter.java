/*
 * Compresses a bitmap for MediaSaver, and can combine the compressed image with a key payload
 * through Cipher2.embed.
 */
package com.netease.mpay.storage.media;

import android.graphics.Bitmap;

import com.netease.mpay.widget.Cipher2;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapMediaWriter extends MediaWriter {

    public byte[] key;
    public Bitmap bitmap;

    public BitmapMediaWriter(MediaType store, Bitmap bitmap) {
        super(store);
        this.bitmap = bitmap;
    }

    public BitmapMediaWriter setKey(byte[] key) {
        this.key = key;
        return this;
    }

    @Override
    public boolean write(FileOutputStream fos) throws IOException {
        // With a non-empty key the image is compressed into memory, combined with the key and
        // written in one call; otherwise it is compressed straight into fos.
        if (key != null && key.length > 0) {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            if (writeBitmap(os)) {
                byte[] data = Cipher2.embed(os.toByteArray(), key);
                fos.write(data);
                fos.close();
                return true;
            } else {
                return false;
            }
        } else {
            return writeBitmap(fos);
        }
    }

    /**
     * JPEG uses quality 70 and PNG 100; the stream is flushed and closed here, so it cannot be
     * written to afterwards.
     */
    public final boolean writeBitmap(OutputStream fos) throws IOException {
        switch (store) {
            case IMAGE_JPEG:
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                break;
            case IMAGE_PNG:
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                break;
            default:
                return false;
        }

        fos.flush();
        fos.close();
        return true;
    }

}
