/*
 * Shrinks a Bitmap passed as the first task argument into a 120×120 PNG byte array on a background
 * thread, then hands the bytes to the data callback on the main thread unless the task was
 * cancelled. The owner handler given to the constructor is not stored.
 */
package app.enhance.share;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.netease.android.cloudgame.enhance.share.ShareStruct;

import java.io.ByteArrayOutputStream;

public class PosterCompressTask extends AsyncTask<Object, Boolean, byte[]> {
    public final ShareStruct.DataCallback callback;

    public PosterCompressTask(ShareImpl.WeChatShareHandler owner, ShareStruct.DataCallback callback) {
        this.callback = callback;
    }

    @Override
    public byte[] doInBackground(Object[] objects) {
        byte[] result = null;

        // Any other argument, including none or a null array, yields null, and that null is still
        // delivered to the callback.
        if (null != objects && objects.length >= 1 && objects[0] instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) objects[0];
            // Scaling ignores aspect ratio, so a 1080×1920 poster becomes a square 120×120
            // thumbnail.
            bitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            bitmap.recycle();

            result = baos.toByteArray();

            try {
                baos.close();
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public void onPostExecute(byte[] result) {
        super.onPostExecute(result);
        if (!isCancelled()) {
            callback.onData(result);
        }
    }
}
