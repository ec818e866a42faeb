/*
 * Loads a captcha and its images in one task. runInBackground uses the given CaptchaResponse or
 * fetches one, then asks the server for the image URL for that captcha's uuid. It then loads the
 * main image, and a thumbnail when the captcha has its own imageUrl, through the account image
 * cache. The result always holds the captcha, and its bitmaps stay null if loading them fails.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.storage.ImageCache;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.CaptchaRequest;
import com.netease.mpay.server.request2.QrcodeImageRequest;
import com.netease.mpay.server.response.CaptchaResponse;

public class ImageLoadTask extends BaseTask {
    /**
     * Carries the captcha with optional bitmaps; both bitmaps start null and are set only by a
     * successful load.
     */
    public static class CaptchaResult {
        public CaptchaResponse captcha;
        public Bitmap image;
        public Bitmap thumbnail;

        public CaptchaResult(CaptchaResponse captcha) {
            this.captcha = captcha;
            this.image = null;
            this.thumbnail = null;
        }
    }

    public CaptchaResponse captcha;
    public int width;
    public int height;

    public ImageLoadTask(Activity activity, String gameId, String gameKey, CaptchaResponse captcha, int width, int height, TaskCallback<CaptchaResult> callback) {
        super(activity, gameId, gameKey, callback);
        this.captcha = captcha;
        this.width = width;
        this.height = height;
        execute();
    }

    @Override
    public Object runInBackground(TaskContext ctx) throws ServerException {
        // The captcha fetch sits outside the try, so a server failure here ends the task with an
        // error instead of an empty result.
        CaptchaResult result = new CaptchaResult(captcha != null ? captcha :
                new ServerRequestExecutor<CaptchaResponse>(activity, gameId, userId)
                        .execute(new CaptchaRequest(gameId, ctx.getUserAccount().userId)));
        // Any exception from the URL request or the image loads is logged and swallowed, and the
        // captcha still comes back with whatever bitmaps were loaded before the failure.
        try {

            String imageUrl = new ServerRequestExecutor<>(activity, gameId, userId)
                    .executeRaw(new QrcodeImageRequest(gameId, result.captcha.uuid)).url;

            AccountCacheStore accountStore = new AccountCacheStore(activity, gameId);
            ImageCache imageStore = accountStore.getImageCache();

            // The main image is square at width by width, while the thumbnail uses height for both
            // sides.
            result.image = imageStore.loadBitmap(imageUrl, width, width, false, true);
            if (!TextUtils.isEmpty(result.captcha.imageUrl)) {
                result.thumbnail = imageStore.loadBitmap(result.captcha.imageUrl, height, height, true, true);
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return result;
    }

}
