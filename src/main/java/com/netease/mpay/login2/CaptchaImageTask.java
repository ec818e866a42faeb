/*
 * Gets a captcha image as a Bitmap, first asking the server for the image URL when none was given.
 * runInBackground may fill captchaUrl with the token from a CaptchaTokenRequest, then loads that
 * URL through the context's image cache. handleResult swaps in its own TaskCallback that turns the
 * result into BitmapCallback calls: a bitmap goes to onBitmap, a null bitmap falls back to onUrl
 * with the URL, and errors go to onError.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.netease.mpay.data.storage.ImageCache;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login.base.BaseTask.TaskParams;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.CaptchaTokenRequest;
import com.netease.mpay.server.response.TokenResponse;

public class CaptchaImageTask extends BaseTask {
    public interface BitmapCallback {
        void onUrl(String imageUrl);

        void onBitmap(Bitmap bitmap);

        void onError(TaskCallback.ErrorCode errorCode, String reason);
    }

    public String imageUrl;
    public String token;
    public String code;
    public String captchaUrl;
    public int width;
    public BitmapCallback bitmapCallback;

    public CaptchaImageTask(Activity activity, String gameId, String gameKey, String imageUrl, String token, String code, String captchaUrl, int width, BitmapCallback callback) {
        // A null TaskCallback is passed because handleResult supplies its own, which leaves
        // BitmapCallback as the only listener.
        super(activity, gameId, gameKey, null);
        this.imageUrl = imageUrl;
        this.token = token;
        this.code = code;
        this.captchaUrl = captchaUrl;
        this.width = width;
        this.bitmapCallback = callback;
        // started once its fields are set: the background work reads them
        execute();
    }

    @Override
    public void handleResult(TaskParams params, TaskCallback callback) {
        // The callback argument is ignored; results are reported only through bitmapCallback, and
        // a null bitmapCallback drops them.
        super.handleResult(params, new TaskCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (CaptchaImageTask.this.bitmapCallback == null) {
                    return;
                }
                if (bitmap == null) {
                    // captchaUrl here is the field, so it holds the URL fetched in runInBackground
                    // whenever one was fetched.
                    CaptchaImageTask.this.bitmapCallback.onUrl(captchaUrl);
                } else {
                    CaptchaImageTask.this.bitmapCallback.onBitmap(bitmap);
                }
            }

            @Override
            public void onError(TaskCallback.ErrorCode errorCode, String reason) {
                if (CaptchaImageTask.this.bitmapCallback != null) {
                    CaptchaImageTask.this.bitmapCallback.onError(errorCode, reason);
                }
            }
        });

    }

    @Override
    public Object runInBackground(TaskContext ctx) throws ServerException {
        // The fetched token is written back into the field, so a later read sees the resolved URL
        // rather than the empty one.
        if (TextUtils.isEmpty(captchaUrl)) {
            captchaUrl = new ServerRequestExecutor<TokenResponse>(activity, gameId, userId)
                    .execute(new CaptchaTokenRequest(gameId, ctx.getUserAccount().userId, imageUrl, token, code)).token;
        }

        ImageCache store = ctx.cacheStore.getImageCache();
        // The bitmap is requested at width by width, and the two flags are passed unchanged to
        // loadBitmap.
        return store.loadBitmap(captchaUrl, width, width, false, true);
    }

}
