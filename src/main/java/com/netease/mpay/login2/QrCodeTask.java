/*
 * Requests a signing QR code for the logged-in user and loads its image from the image cache. With
 * no qrCode set it sends the plain apply request, otherwise the apply-and-pay request carrying
 * that code. withQrCode has to be called before execution to select the second request. The result
 * bundles uid, url and bitmap for the callback.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.ContractApplyAndPayRequest;
import com.netease.mpay.server.request.ContractApplyRequest;
import com.netease.mpay.server.response.SignUrlResponse;

public class QrCodeTask extends AbstractLoginTask {

    public String qrCode;
    public int width;
    public int height;

    /**
     * Adds the loaded bitmap to the sign result; the constructor takes uid first but passes url
     * first to the parent constructor.
     */
    public static class QrCodeResult extends SignUrlResponse.QrcodeSignResult {
        public Bitmap bitmap;

        public QrCodeResult(String uid, String url, Bitmap bitmap) {
            super(url, uid);
            this.bitmap = bitmap;
        }
    }

    public QrCodeTask(Activity activity, String userId, String gameGoal, int width, int height, TaskCallback<QrCodeResult> callback) {
        super(activity, userId, gameGoal, callback);
        this.width = width;
        this.height = height;
        showProgress();
    }

    public QrCodeTask withQrCode(String qrCode) {
        this.qrCode = qrCode;
        return this;
    }

    @Override
    public Object doRequest(TaskContext taskContext) throws ServerException {

        // width goes into either request, while height is used only when loading the bitmap.
        SignUrlResponse response = new ServerRequestExecutor<SignUrlResponse>(activity, gameId, userId).execute(
            TextUtils.isEmpty(qrCode)
                ? new ContractApplyRequest(taskContext.getUserAccount().deviceId, this.userInfo.uid, this.userInfo.token, width)
                : new ContractApplyAndPayRequest(taskContext.getUserAccount().deviceId, this.userInfo.uid, this.userInfo.token, width, qrCode)
        );

        // A missing response or empty uid is raised as a server error with the network error text,
        // because the uid is the key used to load the image below.
        if (response == null || TextUtils.isEmpty(response.getUid())) {
            throw new ServerException.ErrorBuilder()
                .withMessage(activity.getString(R.string.netease_mpay__network_err_server));
        }

        String uid = response.getUid();
        String url = response.getUrl();

        // the QR code image is square, both sides use the height
        Bitmap bitmap = new AccountCacheStore(activity, userId).getImageCache()
            .loadBitmap(response.getUid(), height, height, false, true);

        return new QrCodeResult(uid, url, bitmap);
    }
}
