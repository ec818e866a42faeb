/*
 * Glide target that writes a loaded poster Bitmap into the device gallery through MediaStore, asks
 * the media scanner to index the new entry and shows a saved toast. It then reports an OK result
 * on the save-image channel. The poster URL is kept only to build a title from its hash code, and
 * the owner handler argument is not stored. Clearing the load does nothing.
 */
package app.enhance.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.android.cloudgame.enhance.R;
import com.netease.android.cloudgame.enhance.share.ShareStruct;

import common.util.ToastUtils;
import app.core2.UpgradeManager;
import app.xlog.XLogFileUtil;

public class PosterSaveTarget extends CustomTarget<Bitmap> {
    public final Activity activity;
    public final String posterKey;
    public final ShareStruct.ShareCallback callback;

    public PosterSaveTarget(ShareImpl.SaveImageHandler owner, String url, Activity activity, ShareStruct.ShareCallback callback) {
        this.posterKey = url;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        final Bitmap resourceBitmap = resource;
        // The title is the fixed prefix plus the URL's hash code, so one URL always gets the same
        // title, while different URLs can share a hash and so a title.
        final String title = "Vendor-CG-Poster" + posterKey.hashCode();
        try {
            // insertImage returns the new image's content URI as a string, or null when the image
            // could not be stored.
            String urlInserted = android.provider.MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                    resourceBitmap, title, title);

            if (TextUtils.isEmpty(urlInserted)) {
                return;
            }

            // 广播通知系统更新图库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(urlInserted));
            UpgradeManager.getContext().sendBroadcast(intent);

            ToastUtils.showToast(R.string.enhance_poster_save);
        } catch (Throwable err) {
            XLogFileUtil.logThrowable(err);
            return;
        }
        // Reached only after a successful save. An empty insert result or an exception
        // returns above, and then no result is reported.
        if (null != callback) {
            // The arguments are the result code, the channel tag that identifies the save action
            // to the callback, and an empty error message.
            ShareStruct.ShareResult res = new ShareStruct.ShareResult("OK", "CGPosterCGSaveImage", "");
            callback.onResult(res);
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
